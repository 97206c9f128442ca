// Stand-in for Guava's ByteStreams null output stream.
package app.bytes;

public class NullOutputStream extends java.io.OutputStream {
    public void write(int p0) {
    }
}
