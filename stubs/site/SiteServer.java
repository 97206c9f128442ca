// Stand-in for the servers the app reaches over the plain client (its site https://app.example/, updates.example, YouTube, the generate_204 checks): one local HTTPS server serving a folder.
package site;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The JVM reaches it as its HTTP(S) proxy (https.proxyHost/https.proxyPort), so every host name
 * the plain client asks for lands here: a CONNECT is answered, the tunnel becomes TLS with the
 * certificate in site.p12 (which the start command trusts), and the request for
 * https://HOST/PATH is served from folder/HOST/PATH. Any path ending in generate_204 answers 204.
 * Files: 200 with the whole file, or 206 for a "Range: bytes=a-b" request. Missing: 404.
 */
public final class SiteServer implements Runnable {
    public final File folder;
    public final ServerSocket socket;
    public final SSLContext tls;

    public SiteServer(File folder, int port, File keyStore, char[] password) throws Exception {
        this.folder = folder;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        this.tls = SSLContext.getInstance("TLS");
        this.tls.init(keys.getKeyManagers(), null, null);
        // JSSE loads its tables now, before Robolectric installs Conscrypt, whose EC parameters it
        // cannot load them with.
        this.tls.createSSLEngine();
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts serving on a daemon thread. */
    public SiteServer start() {
        Thread thread = new Thread(this, "site-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "site-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket raw) {
        try (Socket s = raw) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] head = readHead(in);
            if (head == null) {
                return;
            }
            String[] line = head[0].split(" ");
            if (line[0].equals("CONNECT")) {
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, in, true);
                secure.setUseClientMode(false);
                InputStream tin = new BufferedInputStream(secure.getInputStream());
                String[] request;
                while ((request = readHead(tin)) != null) {
                    skipBody(tin, request);
                    respond(request, host, secure.getOutputStream());
                }
            } else {
                // A plain http://HOST/PATH request through the proxy.
                String url = line[1];
                String rest = url.substring(url.indexOf("://") + 3);
                int slash = rest.indexOf('/');
                String host = slash < 0 ? rest : rest.substring(0, slash);
                head[0] = line[0] + " " + (slash < 0 ? "/" : rest.substring(slash)) + " " + line[2];
                skipBody(in, head);
                respond(head, host.split(":")[0], s.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void respond(String[] request, String host, OutputStream out) throws IOException {
        if (request[0].startsWith("HEAD ")) {
            out = new HeadOnly(out);
        }
        String path = request[0].split(" ")[1];
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith("generate_204")) {
            send(out, "204 No Content", null, new byte[0], "");
            return;
        }
        File file = new File(new File(folder, host), path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
            send(out, "404 Not Found", "text/plain", "no encontrado\n".getBytes(StandardCharsets.UTF_8), "");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String type = file.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
        for (int i = 1; i < request.length; i++) {
            String header = request[i].toLowerCase(Locale.ROOT);
            if (header.startsWith("range: bytes=")) {
                String[] range = header.substring(13).trim().split("-");
                long first = Long.parseLong(range[0]);
                long last = range.length > 1 && !range[1].isEmpty() ? Math.min(Long.parseLong(range[1]), data.length - 1) : data.length - 1;
                byte[] part = new byte[(int) (last - first + 1)];
                System.arraycopy(data, (int) first, part, 0, part.length);
                send(out, "206 Partial Content", type, part, "Content-Range: bytes " + first + "-" + last + "/" + data.length + "\r\n");
                return;
            }
        }
        send(out, "200 OK", type, data, "");
    }

    private static void send(OutputStream out, String status, String type, byte[] body, String extra) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "")
                + "Content-Length: " + body.length + "\r\n" + extra + "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** A request body (POST) is read and dropped. */
    private static void skipBody(InputStream in, String[] head) throws IOException {
        for (int i = 1; i < head.length; i++) {
            if (head[i].toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                in.skipNBytes(Long.parseLong(head[i].substring(15).trim()));
            }
        }
    }

    /** The answer to a HEAD request: the head of the GET answer, without its body. */
    private static final class HeadOnly extends OutputStream {
        final OutputStream out;
        boolean headDone;

        HeadOnly(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) {
        }

        @Override
        public void write(byte[] b) throws IOException {
            if (!headDone) {
                headDone = true;
                out.write(b);
            }
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }
    }

    /** The request line and headers, or null at the end of the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int c;
        int matched = 0;
        while ((c = in.read()) != -1) {
            text.write(c);
            matched = (c == '\r' || c == '\n') ? matched + 1 : 0;
            if (matched == 4) {
                break;
            }
        }
        String head = text.toString(StandardCharsets.US_ASCII).trim();
        return c == -1 || head.isEmpty() ? null : head.split("\r\n");
    }
}
