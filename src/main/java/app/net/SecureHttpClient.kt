package app.net

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.emoji2.text.n_2
import app.dns.ConnectivityProvider
import app.dns.DnsPinGuard
import app.dns.DohResolver
import app.dns.DomainFilter
import app.dns.PrefsStore
import app.media.io.MediaHandler
import app.update.TrustManagerSource
import java.io.ByteArrayInputStream
import java.net.Inet6Address
import java.net.InetAddress
import java.net.Proxy
import java.security.KeyFactory
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Arrays
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import net.telrodex.go.security.NativeGuard
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Protocol

class SecureHttpClient(context: Context) {

    /**
     * This is volatile because the DoH resolver reads it through neutralResolves from executor
     * threads.
     */
    @Volatile var neutralDns: Boolean = false

    // Cliente con mTLS y pinning; se recrea cuando cambia el estado del pinning.
    @Volatile @JvmField var cachedClient: OkHttpClient? = null
    // Estado del pinning (activo o no) con el que se construyó cachedClient.
    @Volatile private var cachedPinningOn: Boolean = false

    // Set when a pinned call failed on a certificate outside its validity period (a wrong clock).
    @Volatile @JvmField var certTimeError: Boolean = false

    private var clientCertificate: MediaHandler? = null

    private val appContext = context.applicationContext
    /**
     * Daemon threads keep idle pool workers from holding the process open.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable).apply { isDaemon = true }
    }

    @JvmField val domainFilter = DomainFilter()
    // The same filter under the name the pinning listener reads it by.
    @JvmField val pinnedHosts = domainFilter
    private val certificatePins = PinningPolicy(
        domainFilter,
        PinParser.splitPins("mEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c=,hxqRlPTu1bMS/0DITB1SSu0vd4u/8l8TjPgfaAp63Gc=,Vfd95BwDeSQo+NUYxVEEIlvkOlWY2SalKK1lPhzOx78=,QXnt2YHvdHR3tJYmQIr0Paosp6t/nggsEGD4QJZ3Q0g="),
        PinParser.splitPins("C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=,diGVwiVYbubAI3RW4hB9xU8e/CH2GnkuvVFZE8zmgzI=,K89VOmb1cJAN3TK6bf4ezAbJGC1mLcG2Dh97dnwr3VQ=,G/ANXI8TwJTdF+AFBM8IiIUPEv0Gf6H5LA/b9guG4yE=,0cRTd+vc1hjNFlHcLgLCHXUeWqn80bNDH/bs9qMTSPo=,oyD01TTXvpfBro3QSZc1vIlcMjrdLTiL/M9mLCPX+Zo="),
    )
    @JvmField val pinGuard = DnsPinGuard(
        PrefsStore(appContext, "xgo.pins"),
        1,
    )
    /**
     * createClient derives from this through newBuilder, inheriting these timeouts and sharing its
     * connection pool.
     */
    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(6, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
    }.build()
    // Resolutor DoH.
    @JvmField val dohResolver = DohResolver(
        domainFilter,
        n_2(executor),
        MediaHandler(httpClient),
        executor,
        DnsPinGuard(PrefsStore(appContext, "xgo.dns"), 0),
        DiagnosticTask(0, ConnectivityProvider(appContext), ConnectivityProvider::class.java, "current", "current()Ljava/lang/String;", 0),
        Build.VERSION.SDK_INT,
        DiagnosticTask(0, this, SecureHttpClient::class.java, "neutralResolves", "neutralResolves()Z", 1),
    )

    // Solo las CA del sistema (alias "system:" del AndroidCAStore); si no hay ninguna o falla, la fuente por defecto.
    private val trustManager: X509TrustManager = run {
        val fallback = TrustManagerSource(1)
        try {
            val androidStore = KeyStore.getInstance("AndroidCAStore")
            androidStore.load(null)
            val systemStore = KeyStore.getInstance(KeyStore.getDefaultType())
            systemStore.load(null, null)
            var systemCount = 0
            for (alias in androidStore.aliases()) {
                if (alias.startsWith("system:")) {
                    val certificate = androidStore.getCertificate(alias)
                    if (certificate != null) {
                        systemStore.setCertificateEntry(alias, certificate)
                        systemCount++
                    }
                }
            }
            // An empty system alias set uses the fallback source instead of a trust manager that
            // accepts nothing.
            if (systemCount == 0) {
                fallback.invoke() as X509TrustManager
            } else {
                val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                tmf.init(systemStore)
                // first() throws if no X509TrustManager exists, and the catch then uses the
                // fallback.
                tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
            }
        } catch (e: Exception) {
            fallback.invoke() as X509TrustManager
        }
    }

    private fun neutralResolves(): Boolean = neutralDns

    /** The plain client (no pins, system DNS), under the name the update and trailer code call. */
    fun httpClient(): OkHttpClient = httpClient

    private fun createClient(): OkHttpClient {
        // Inicializa el guardián nativo antes de leer el certificado de cliente.
        NativeGuard.INSTANCE.initialize(appContext)

        var keyManagers: Array<KeyManager>? = null
        if (!NativeGuard.isIntegrityOk()) {
            Log.w("xgo.net", "build sin certificado de cliente: sin mTLS")
            keyManagers = null
        } else {
            val bytes = NativeGuard.getKeyBytes()
            val certs = NativeGuard.getCertificates()
            // When integrity passes but the key or chain is missing, this throws instead of
            // falling back to no mTLS as the branch above does.
            if (bytes == null || certs.isEmpty()) {
                throw IllegalStateException("certificado de cliente embebido ilegible")
            }
            try {
                val cf = CertificateFactory.getInstance("X.509")
                // Cadena X.509: la hoja primero, luego los intermedios.
                val chain = ArrayList<X509Certificate>(certs.size)
                for (derCertificate in certs) {
                    chain.add(cf.generateCertificate(ByteArrayInputStream(derCertificate)) as X509Certificate)
                }
                // Clave privada: PKCS#8 DER, con el algoritmo de la clave pública de la hoja.
                val privateKey = KeyFactory.getInstance(chain[0].publicKey.algorithm)
                    .generatePrivate(PKCS8EncodedKeySpec(bytes))
                // Keystore PKCS#12 en memoria, sin contraseña y sin fichero en disco.
                val password = CharArray(0)
                val keyStore = KeyStore.getInstance("PKCS12")
                keyStore.load(null, null)
                // The empty password here must match the one given to kmf.init below, or the key
                // cannot be recovered.
                keyStore.setKeyEntry("xgo", privateKey, password, chain.toTypedArray())
                clientCertificate = MediaHandler(privateKey, chain, 14)
                val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                kmf.init(keyStore, password)
                keyManagers = kmf.keyManagers
            } catch (e: Exception) {
                throw IllegalStateException("certificado de cliente embebido inválido", e)
            } finally {
                // The raw key bytes are zeroed whether parsing succeeded or threw.
                Arrays.fill(bytes, 0, bytes.size, 0.toByte())
            }
        }
        val sslContext = SSLContext.getInstance("TLS")
        // With null key managers no client certificate is offered, and the handshake is plain
        // server-authenticated TLS.
        sslContext.init(keyManagers, arrayOf<TrustManager>(this.trustManager), null)

        val builder = httpClient.newBuilder().apply {
            proxy(Proxy.NO_PROXY)
            dns(SecureDns(this@SecureHttpClient))
            // The same trust manager is passed to OkHttp so its chain cleaning matches what the
            // SSLContext validates.
            sslSocketFactory(sslContext.socketFactory, trustManager)
            protocols(listOf(Protocol.HTTP_1_1))
            eventListener(PinningEventListener(this@SecureHttpClient))

            // User-Agent con la versión de la app y la release de Android saneadas.
            val versionName = "1.0.5-direct"
            // This throws IllegalArgumentException at client build time. "1.0.5-direct" passes
            // because it starts with '1'.
            require(versionName[0].isDigit()) { "versionName tiene que empezar con un dígito: $versionName" }
            val userAgent = "DemoPlayer/" + UserAgentSanitizer.sanitize(versionName) +
                " (Linux; Android " + UserAgentSanitizer.sanitize(Build.VERSION.RELEASE) + ")"
            val userAgentShort = "DemoPlayer/" + UserAgentSanitizer.sanitize(versionName)
            addInterceptor(UserAgentInterceptor(userAgent, userAgentShort))
            addInterceptor(AttestationInterceptor(1))
            addNetworkInterceptor(AttestationInterceptor(0))

            if (!pinGuard.isPinOff()) {
                val domain = certificatePins.hostRule.domain
                // Los pins solo se aplican hasta este instante (ms); después, el pinner por defecto.
                val pinner = if (System.currentTimeMillis() < 1824681600000L) {
                    // OkHttp expects the "sha256/" prefix on each base64 pin. The apex and "**."
                    // entries cover the domain and subdomains at any depth.
                    val pins = certificatePins.allPins.map { "sha256/$it" }.toTypedArray()
                    CertificatePinner.Builder()
                        .add(domain, *pins)
                        .add("**.$domain", *pins)
                        .build()
                } else {
                    CertificatePinner.DEFAULT
                }
                certificatePinner(pinner)
            }
        }
        return builder.build()
    }

    /**
     * Configuración para el resolutor: el host, los mapeos MAP de los hosts resueltos vía DoH,
     * los pins vigentes y el certificado de cliente.
     */
    fun buildResolverConfig(): PinConfig {
        // Asegura que el cliente (y con él el certificado de cliente) esté construido.
        client
        val host = domainFilter.domain
        // The set is copied while holding its monitor so iteration below cannot race with resolver
        // writes.
        val viaDoh = synchronized(dohResolver.viaDohHosts) { dohResolver.viaDohHosts.toSet() }
        val resolved = LinkedHashMap<String, List<InetAddress>>()
        for ((name, addresses) in dohResolver.responseCache.getValidEntries() as Map<String, List<InetAddress>>) {
            if (name in viaDoh) resolved[name] = addresses
        }
        // Por host, la primera IPv4; si no hay, la primera dirección.
        val mappings = TreeMap(resolved).entries
            .mapNotNull { (name, addresses) ->
                val address = addresses.firstOrNull { it !is Inet6Address }
                    ?: addresses.firstOrNull()
                    ?: return@mapNotNull null
                val hostAddress = address.hostAddress ?: return@mapNotNull null
                // The zone suffix is dropped and IPv6 is bracketed, so "fe80::1%wlan0" becomes
                // "[fe80::1]".
                val literal = if (address is Inet6Address) "[${hostAddress.substringBefore('%')}]" else hostAddress
                "MAP $name $literal"
            }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(", ")

        // Pins are empty when the guard is off or the cutoff has passed, matching what
        // createClient applies.
        val pins: List<String> = if (!pinGuard.isPinOff()) {
            if (System.currentTimeMillis() < 1824681600000L) certificatePins.allPins as List<String> else emptyList()
        } else {
            emptyList()
        }
        // El certificado de cliente solo se entrega si el guardián nativo lo confirma.
        val certificate = if (NativeGuard.libraryLoaded && NativeGuard.initStatus == 1511506921) {
            clientCertificate
        } else {
            null
        }
        // The fallback gives the engine the native guard's fingerprint for the domain, asked when
        // the engine needs it.
        return PinConfig(host, mappings, pins, certificate, DeferredTask(1, this))
    }

    val client: OkHttpClient
        get() {
            val current = cachedClient
            // The fast path reads without the lock and returns the cached client only if it was
            // built under the current pinning state. Otherwise it falls through and rebuilds.
            if (current != null && cachedPinningOn == !pinGuard.isPinOff()) return current
            return synchronized(this) {
                var built = cachedClient
                // This check is repeated under the lock so that concurrent callers build only one
                // client per pinning-state change.
                if (built == null || cachedPinningOn != !pinGuard.isPinOff()) {
                    built = createClient()
                    cachedClient = built
                    // This records the state the new client was built for, so a later toggle of
                    // the pin guard forces another rebuild.
                    cachedPinningOn = !pinGuard.isPinOff()
                }
                built
            }
        }

}
