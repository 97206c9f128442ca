// Stand-in for Android's AndroidCAStore KeyStore (the system's trusted CA certificates), which the JVM under Robolectric lacks.
package ytdlp;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Read-only: the JVM's trusted CA certificates under "system:" aliases, as Android names its own. */
public final class AndroidCAStore extends KeyStoreSpi {
    private final Map<String, Certificate> certificates = new LinkedHashMap<>();

    /** Makes KeyStore.getInstance("AndroidCAStore") answer with this store. */
    public static synchronized void register() {
        if (Security.getProvider("AndroidCAStoreStandIn") != null) {
            return;
        }
        Security.addProvider(new Provider("AndroidCAStoreStandIn", "1.0", "AndroidCAStore stand-in") {
            {
                putService(new Service(this, "KeyStore", "AndroidCAStore", AndroidCAStore.class.getName(), null, null) {
                    @Override
                    public Object newInstance(Object parameter) {
                        return new AndroidCAStore();
                    }
                });
            }
        });
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        try {
            // Reads the JVM's default trusted CAs rather than a device's system and user
            // certificate folders, so no user: aliases appear.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    for (X509Certificate certificate : ((X509TrustManager) manager).getAcceptedIssuers()) {
                        // The hex part is Java's hashCode of the subject and the suffix is the
                        // running count, so each alias differs from a device's, where aliases name
                        // certificate files; a second load appends every certificate again under
                        // new suffixes.
                        certificates.put("system:" + Integer.toHexString(certificate.getSubjectX500Principal().hashCode()) + "." + certificates.size(), certificate);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(certificates.keySet());
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return certificates.get(alias);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return certificates.size();
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        // Null here, whereas Android's store gives the certificate file's modification time.
        return null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        for (Map.Entry<String, Certificate> entry : certificates.entrySet()) {
            if (entry.getValue().equals(certificate)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException();
    }
}
