/*
 * Runs one of several deferred actions chosen by an integer kind, with a target and payload whose
 * types depend on that kind. Kinds 0 to 3 hand the payload to a consumer, a media controller or a
 * result callback. Kind 4 builds a pin configuration, turning any failure into null, and posts a
 * kind 5 task back through the bridge's handler. That task either injects an info script or
 * assembles engine security and command-line switches, then starts or queues an engine. The first
 * engine queued before initialization triggers a one-time command-line and browser startup
 * sequence, and later ones wait in a shared pending list.
 */
package startup.task;

import J.N;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;
import android.os.Trace;
import android.util.Log;
import androidx.media3.common.C;
import androidx.media3.common.util.Consumer;

import appcontext.AppContextHolder;
import app.bridge.NodeResult;
import app.bridge.StoreResult;
import kotlin.collections.CollectionsKt;
import app.core2.AppUtils;
import app.engine2.EngineBridge;
import app.engine2.EngineStarter;
import app.engine2.StringCallable;
import app.media.io.MediaHandler;
import app.net.PinConfig;
import app.net.SecureHttpClient;
import kotlin.Result;
import retry.StartupRetry;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekMap.Unseekable;
import org.chromium.base.task.TaskTraits;
import app.update.ResultCallback;
import kotlin.jvm.internal.Intrinsics;

import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.telrodex.engine.SecurityCallbacks;
import net.telrodex.engine.SwitchConfig;
import net.telrodex.engine.XaiEngineSecurity;

import org.chromium.base.CommandLine;
import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.task.PostTask;
import org.chromium.content.browser.BrowserStartupControllerImpl;
import org.chromium.content.browser.c_2;
import org.chromium.ui.base.DeviceFormFactor;

/**
 * Construction does no work; run casts target and payload according to kind, so a mismatched pair
 * fails with ClassCastException only when the task runs.
 */
public final class StartupTask implements Runnable {
    public final Object target;
    public final Object payload;
    /**
     * 0 is a consumer, 1 a media controller with a seek map, 2 and 3 result callbacks, 4 the pin
     * build, and any other value the engine start branch.
     */
    public final int kind;

    public StartupTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Consumer acceptor = (Consumer) this.target;
                acceptor.accept(this.payload);
                return;
            }
            case 1: {
                boolean isUnknown;
                MediaController controller = (MediaController)this.target;
                SeekMap seekMap = (SeekMap)this.payload;
                // With a pending source present, the controller gets an Unseekable of unset
                // duration instead of the supplied seek map, while durationUs below still comes
                // from the seek map.
                controller.activeSource = controller.pendingSource == null ? seekMap : new Unseekable(C.TIME_UNSET);
                controller.durationUs = seekMap.getDurationUs();
                // Duration counts as unknown only for non-live streams whose seek map reports
                // C.TIME_UNSET, so a live stream with unset duration still gets state 1.
                controller.unknownDuration = isUnknown = !controller.liveStream && seekMap.getDurationUs() == C.TIME_UNSET;
                controller.playState = isUnknown ? 7 : 1;
                // A ready controller passes the duration and seek map to its player; otherwise
                // playback is reset instead.
                if (controller.ready) {
                    controller.player.prepareSource(controller.durationUs, seekMap, isUnknown);
                    return;
                }
                controller.resetPlayback();
                return;
            }
            case 2: {
                ((ResultCallback) this.target).invoke((NodeResult) this.payload);
                break;
            }
            case 3: {
                ((ResultCallback) this.target).invoke((StoreResult) this.payload);
                break;
            }
            case 4: {
                EngineBridge bridge = (EngineBridge) this.target;
                SecureHttpClient client = (SecureHttpClient) this.payload;
                Object result;
                // Any failure becomes a Result.Failure, so a task is always posted back. A failed
                // build posts a null config, which makes the default branch inject the info script
                // instead of starting the engine.
                try {
                    result = client.buildResolverConfig();
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                // Only a Result.Failure yields an error to log; a successful value is cast to
                // PinConfig two lines below.
                Throwable err = (result instanceof Result.Failure) ? ((Result.Failure) result).exception : null;
                if (err != null) {
                    Log.e("XGO_ENGINE", "seguridad del motor: " + err);
                }
                PinConfig pinConfig = (result instanceof Result.Failure) ? null : (PinConfig) result;
                // The kind 5 follow-up runs on the bridge's handler, so the engine start branch
                // executes there rather than on the thread that built the config.
                bridge.handler.post(new StartupTask(bridge, pinConfig, 5));
                break;
            }
            default: {
                EngineBridge bridge = (EngineBridge) this.target;
                PinConfig pinConfig = (PinConfig) this.payload;
                // Once the bridge is released, a second result is ignored.
                if (bridge.released) {
                    return;
                }
                if (pinConfig == null) {
                    bridge.hostActivity.injectInfoScript();
                } else {
                    String domain = pinConfig.domain;
                    // The leading dot is prepended to the domain, so domain example.org becomes
                    // the single host .example.org given to SwitchConfig.
                    String host = "." + domain;
                    String[] initialHosts = Arrays.copyOf(new String[] { host }, 1);
                    Intrinsics.checkNotNull(initialHosts);
                    String[] hosts = Arrays.copyOf(initialHosts, initialHosts.length);
                    if (hosts.length == 0) {
                        throw new IllegalArgumentException("hace falta al menos un dominio");
                    }
                    SwitchConfig config = new SwitchConfig(new ArrayList<>(Arrays.asList(hosts)));
                    config.version = "MediaBox-TV/1.0.5-direct";
                    // Low-RAM bridges get mode 2 with embedding disabled, others mode 3 with
                    // embedding enabled; mode 2 later adds enable-low-end-device-mode, and
                    // disabled embedding omits xai-youtube-embed.
                    boolean lowMem = bridge.lowRamDevice;
                    config.mode = lowMem ? 2 : 3;
                    config.enabled = !lowMem;
                    XaiEngineSecurity security = new XaiEngineSecurity(domain);
                    security.endpoint = pinConfig.hostRules;
                    try {
                        String[] pins = (String[]) pinConfig.pins.toArray(new String[0]);
                        // If setPins rejects the pins with IllegalArgumentException, the engine
                        // continues with no pins and a zero expiry instead of failing startup.
                        security.setPins(pins, 1824681600000L);
                    } catch (IllegalArgumentException e) {
                        Log.w("XGO_ENGINE", "motor sin pins: " + e.getMessage());
                        security.setPins(new String[0], 0L);
                    }
                    security.fingerprintTask = new StringCallable(pinConfig);
                    MediaHandler clientCertificate = pinConfig.clientCertificate;
                    // The handler's target holds the private key and its state the certificate
                    // list; each certificate becomes its DER encoding, keeping list order for the
                    // chain.
                    if (clientCertificate != null) {
                        PrivateKey key = (PrivateKey) clientCertificate.target;
                        ArrayList certs = (ArrayList) clientCertificate.state;
                        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(certs, 10));
                        Iterator it = certs.iterator();
                        while (it.hasNext()) {
                            X509Certificate cert = (X509Certificate) it.next();
                            try {
                                list.add(cert.getEncoded());
                            } catch (CertificateEncodingException e) {
                                // An encoding failure escapes unchecked and aborts the whole
                                // branch, so neither key nor chain is set and no engine starts.
                                throw sneakyThrow(e);
                            }
                        }
                        byte[][] chainArray = (byte[][]) list.toArray(new byte[0][]);
                        security.clientKey = key;
                        security.clientChain = chainArray;
                        security.certHost = SwitchConfig.normalizeHost("certs.vendor.example");
                    }
                    config.security = security;
                    EngineStarter starter = new EngineStarter(bridge);
                    // There are three paths: start now if initialization has finished, append to
                    // the pending list if one exists, or create the list and run the one-time
                    // startup below. A non-null pendingEngines list marks startup as already
                    // underway.
                    if (AppUtils.initialized) {
                        starter.start();
                        return;
                    }
                    ArrayList<EngineStarter> pendingEngines = AppUtils.pendingEngines;
                    if (pendingEngines != null) {
                        pendingEngines.add(starter);
                        return;
                    }
                    ArrayList pending = new ArrayList();
                    AppUtils.pendingEngines = pending;
                    pending.add(starter);
                    if (CommandLine.a.get() == null) {
                        CommandLine.h(null);
                    }
                    CommandLine cmd = CommandLine.e();
                    // Security switches are applied only when the app is not debuggable.
                    if ((AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                        List securitySwitches = SwitchConfig.SECURITY_SWITCHES;
                        Iterator securityIt = securitySwitches.iterator();
                        while (securityIt.hasNext()) {
                            String securitySwitch = (String) securityIt.next();
                            cmd.i(securitySwitch);
                        }
                    }
                    AppUtils.logLevel = config.mode;
                    XaiEngineSecurity engineSecurity = config.security;
                    if (engineSecurity != null) {
                        // The security object is published globally before the switches are built.
                        XaiEngineSecurity.instance = engineSecurity;
                    }
                    Context context = AppContextHolder.context;
                    boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    // Each entry is a name and value pair; a null value marks a switch without a
                    // value, which the loop further down routes to a different CommandLine call.
                    ArrayList<String[]> args = new ArrayList();
                    args.add(new String[] { "xai-allowed-hosts", SwitchConfig.normalizeAll(config.args) });
                    ArrayList frameHosts = config.pendingHosts;
                    if (!frameHosts.isEmpty()) {
                        args.add(new String[] { "xai-allowed-frame-hosts", SwitchConfig.normalizeAll(frameHosts) });
                    }
                    if (config.enabled) {
                        args.add(new String[] { "xai-youtube-embed", null });
                    }
                    String agent = config.version;
                    if (agent != null) {
                        args.add(new String[] { "xai-user-agent-suffix", agent });
                    }
                    if (debuggable && config.strict) {
                        args.add(new String[] { "xai-devtools", null });
                    }
                    int level = config.mode;
                    // Mode 2 always adds low-end mode; mode 1 adds it only when total memory is at
                    // or below the byte threshold or the system reports a low-RAM device; other
                    // modes, such as 3, add nothing.
                    if (level != 2) {
                        if (level == 1) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                            activityManager.getMemoryInfo(info);
                            long totalMem = info.totalMem;
                            if (totalMem <= 1342177280L || activityManager.isLowRamDevice()) {
                                args.add(new String[] { "enable-low-end-device-mode", null });
                            }
                        }
                    } else {
                        args.add(new String[] { "enable-low-end-device-mode", null });
                    }
                    XaiEngineSecurity sec = config.security;
                    // Pins are emitted even when empty after the fallback above, joined into one
                    // value, with the expiry as decimal milliseconds.
                    if (sec != null) {
                        args.add(new String[] { "xai-protected-domain", sec.host });
                        List pinList = Arrays.asList(config.security.pins);
                        args.add(new String[] { "xai-pins", SwitchConfig.join(pinList) });
                        args.add(new String[] { "xai-pins-expire-ms", Long.toString(config.security.pinExpiryMs) });
                        String certHost = config.security.certHost;
                        if (certHost != null) {
                            args.add(new String[] { "xai-client-cert-host", certHost });
                        }
                        String endpoint = config.security.endpoint;
                        if (endpoint != null) {
                            args.add(new String[] { "host-resolver-rules", endpoint });
                        }
                    }
                    ArrayList extraSwitches = config.pendingFrameHosts;
                    Iterator extraIt = extraSwitches.iterator();
                    String disableFeatures = "NetworkErrorLogging,Reporting";
                    while (extraIt.hasNext()) {
                        String[] extraSwitch = (String[]) extraIt.next();
                        // Extra switches pass only in debuggable builds or when named in
                        // GPU_SWITCHES. A disable-features entry with a value is merged into one
                        // list, so an extra value Foo gives NetworkErrorLogging,Reporting,Foo; one
                        // with a null value is added as is.
                        if (debuggable || SwitchConfig.GPU_SWITCHES.contains(extraSwitch[0])) {
                            if (!"disable-features".equals(extraSwitch[0]) || extraSwitch[1] == null) {
                                args.add(extraSwitch);
                            } else {
                                disableFeatures = disableFeatures + "," + extraSwitch[1];
                            }
                        }
                    }
                    // Added after the loop so it carries every merged feature; all entries are
                    // then applied in list order.
                    args.add(new String[] { "disable-features", disableFeatures });
                    Iterator argIt = args.iterator();
                    while (argIt.hasNext()) {
                        String[] entry = (String[]) argIt.next();
                        if (entry[1] == null) {
                            cmd.a(entry[0]);
                        } else {
                            cmd.b(entry[0], entry[1]);
                        }
                    }
                    LibraryLoader libraryLoader = LibraryLoader.i;
                    // The same guard and call pair repeats inside the prepare step below, where it
                    // runs under a disk-read StrictMode allowance.
                    if (!libraryLoader.a || libraryLoader.b != 2) {
                        libraryLoader.a();
                        libraryLoader.e();
                    }
                    // The controller is created lazily once and shared through the static field.
                    if (BrowserStartupControllerImpl.k == null) {
                        BrowserStartupControllerImpl.k = new BrowserStartupControllerImpl();
                    }
                    BrowserStartupControllerImpl startupController = BrowserStartupControllerImpl.k;
                    SecurityCallbacks securityCallbacks = new SecurityCallbacks(sec);
                    startupController.getClass();
                    org.chromium.content.browser.u_2 processTypeHistogram = org.chromium.content.browser.u_2.c;
                    // The value is -1 when f is set, which skips recording; otherwise it is 1 or 0
                    // depending on i. When the histogram's b flag is clear, the value is counted
                    // in its array instead of being recorded.
                    int processUmaType = startupController.f ? -1 : startupController.i ? 1 : 0;
                    if (processUmaType >= 0) {
                        if (processTypeHistogram.b) {
                            AppUtils.recordEnumeratedHistogram(processUmaType, 4, "Servicification.Startup2");
                        } else {
                            int[] counts = processTypeHistogram.a;
                            counts[processUmaType] = counts[processUmaType] + 1;
                        }
                    }
                    // When f is clear, the callbacks are registered and the startup sequence runs
                    // at most once, guarded by c and again by d; when f is set, a StartupRetry
                    // carrying the callbacks is posted instead.
                    if (!startupController.f) {
                        startupController.a.add(securityCallbacks);
                        boolean retry = startupController.h;
                        startupController.h = retry;
                        if (!startupController.c) {
                            startupController.c = true;
                            BrowserStartupControllerImpl.l = true;
                            Runnable postLibraryTask = new c_2(startupController, 1);
                            if (!startupController.d) {
                                startupController.d = true;
                                Trace.beginSection("prepareToStartBrowserProcess");
                                try {
                                    // The previous thread policy is restored in finally, so the
                                    // disk-read allowance does not outlive this block.
                                    StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskReads();
                                    try {
                                        if (!libraryLoader.a || libraryLoader.b != 2) {
                                            libraryLoader.a();
                                            libraryLoader.e();
                                        }
                                    } finally {
                                        StrictMode.setThreadPolicy(oldThreadPolicy);
                                    }
                                    org.chromium.base.StrictModeContext strictModeContext = org.chromium.base.StrictModeContext.j();
                                    try {
                                        // Non-tablet devices get use-mobile-user-agent added to
                                        // the command line.
                                        if (!DeviceFormFactor.isTablet()) {
                                            CommandLine commandLine = CommandLine.e();
                                            commandLine.a("use-mobile-user-agent");
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            strictModeContext.close();
                                        } catch (Throwable suppressed) {
                                            th.addSuppressed(suppressed);
                                        }
                                        throw th;
                                    }
                                    strictModeContext.close();
                                    N.MwoPtAzD(false);
                                } catch (Throwable th) {
                                    try {
                                        Trace.endSection();
                                    } catch (Throwable suppressed) {
                                        th.addSuppressed(suppressed);
                                    }
                                    throw th;
                                }
                                Trace.endSection();
                                // postLibraryTask is posted only after the prepare step and trace
                                // section have finished without an exception.
                                PostTask.a(TaskTraits.STARTUP, postLibraryTask);
                                return;
                            }
                            return;
                        }
                        // When c was already set, a mode 2 c_2 task is posted only if i, the saved
                        // h value and a positive count from a() all hold.
                        if (startupController.i && retry && startupController.a() > 0) {
                            PostTask.a(TaskTraits.DEFAULT, new c_2(startupController, 2));
                            return;
                        }
                        return;
                    }
                    PostTask.a(TaskTraits.DEFAULT, new StartupRetry(startupController, securityCallbacks, 2));
                    return;
                }
                break;
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates; the
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}
