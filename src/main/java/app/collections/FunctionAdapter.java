/*
 * Packs many single-argument callbacks into one Function1. kind picks a branch that casts target
 * and argument to the types that branch needs, and returns a value (a string for kind 0, an HTTP
 * client for kind 7) or Unit. The branches describe a list element, kill a process and its process
 * group using a pid file, post update work, show update state, deliver a JSON result, build and
 * load a media source, open a trailer, choose an HTTP client per host, and post a Runnable to a
 * Handler. Kind 5 gets its HTTP client by invoking another FunctionAdapter taken from the player's
 * media factory, passing it the URL host. Any throwable, checked or not, leaves invoke unchanged.
 */
package app.collections;

import android.net.Uri;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;

import app.core2.AppUtils;
import app.core2.CloseUtil;
import kotlin.jvm.functions.Function1;
import app.media.TrackHolder;
import app.media2.YtDlpRuntime;
import app.net.SecureHttpClient;
import app.playback.CallbackAdapter;
import app.playback.TimeoutDataSourceFactory;
import app.playback.LiveSkip;
import app.playback.LoadEventTracker;
import app.playback.LoadRequest;
import app.playback.MediaKind;
import app.playback.PlayerHost;
import app.playback.PlayerValueSupplier;
import app.playback.RequestBuilder;
import app.playback.StreamPlayer;
import app.playback.TrailerRequest;
import app.result.ResultSink;
import app.stream.HlsRequestSource;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import app.update.UpdateState;
import app.update2.UpdateManager;
import app.update2.UpdateTask;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import net.telrodex.go.update.UpdaterActivity;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Single Function1 that dispatches on kind; each kind expects its own target and argument types, and
 * a wrong pairing fails with a ClassCastException.
 */
public final class FunctionAdapter implements Function1 {
    /**
     * Values 0 to 7 each select a branch; any other value falls to the default, which posts to a
     * Handler.
     */
    public final int kind;
    /**
     * Its type depends on kind, e.g. a pid File for kind 1 and a Handler for the default.
     */
    public final Object target;

    public FunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the process-cleanup callback (kind 1) around the given pid file.
     */
    public FunctionAdapter(File file, YtDlpRuntime runtime) {
        this.kind = 1;
        this.target = file;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        try {
            switch (this.kind) {
                case 0: {
                    kotlin.collections.AbstractList self = (kotlin.collections.AbstractList) this.target;
                    // Compared by identity, because printing the list itself would recurse through
                    // its own toString, so a placeholder is returned instead.
                    if (argument != self) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(argument);
                        return sb.toString();
                    }
                    return "(this Collection)";
                }
                case 1: {
                    File pidFile = (File) this.target;
                    Process process = (Process) argument;
                    process.getClass();
                    // A missing or non-regular pid file skips the group kill and goes straight to
                    // destroy.
                    if (!pidFile.isFile()) {
                        pidFile = null;
                    }
                    if (pidFile != null) {
                        Charset charset = Charsets.UTF_8;
                        FileInputStream fileInputStream = new FileInputStream(pidFile);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
                        String text;
                        try {
                            text = AppUtils.readFully(inputStreamReader);
                        } catch (Throwable th) {
                            // Closes the reader with the failure recorded as suppressed, then
                            // rethrows the original failure.
                            CloseUtil.closeSuppressed(inputStreamReader, th);
                            throw th;
                        }
                        inputStreamReader.close();
                        // The trimmed text is parsed as a long, e.g. "1234\n" gives 1234; text
                        // that is not a number gives null and no signal is sent.
                        Number pid = StringsKt.toLongOrNull(StringsKt.trim(text).toString());
                        if (pid != null) {
                            int intValue = pid.intValue();
                            // Excludes 0 and 1, since kill(-0) and kill(-1) would reach the
                            // caller's own process group or every process it may signal.
                            if (intValue > 1) {
                                try {
                                    // A negative pid addresses the whole process group.
                                    Os.kill(-intValue, OsConstants.SIGKILL);
                                } catch (ErrnoException e) {
                                    // The process group may already be gone.
                                }
                            }
                        }
                    }
                    // destroy runs whether or not the group kill happened.
                    process.destroy();
                    return Unit.INSTANCE;
                }
                case 2: {
                    UpdateManager updateManager = (UpdateManager) this.target;
                    ((Boolean) argument).booleanValue();
                    // Posts UpdateTask code 5 onto the manager's handler, so the work runs on that
                    // handler's thread rather than on the caller's.
                    updateManager.handler.post(new UpdateTask(updateManager, 5));
                    return Unit.INSTANCE;
                }
                case 3: {
                    UpdaterActivity updaterActivity = (UpdaterActivity) this.target;
                    UpdateState updateState = (UpdateState) argument;
                    // A null state throws NullPointerException before showState is reached.
                    updateState.getClass();
                    updaterActivity.showState(updateState);
                    return Unit.INSTANCE;
                }
                case 4:
                    ((ResultSink) this.target).deliver((JSONObject) argument);
                    return Unit.INSTANCE;
                case 5: {
                    LoadRequest loadRequest = (LoadRequest) this.target;
                    PlayerHost playerHost = (PlayerHost) argument;
                    playerHost.getClass();
                    // Only StreamPlayer is accepted here; any other PlayerHost throws
                    // ClassCastException.
                    StreamPlayer streamPlayer = (StreamPlayer) playerHost;
                    // The request is registered with the player before its media source is built.
                    streamPlayer.openSource(loadRequest, null);
                    TrackHolder trackHolder = streamPlayer.mediaFactory;
                    PlayerValueSupplier playerValueSupplier = new PlayerValueSupplier(streamPlayer, 2);
                    CallbackAdapter callbackAdapter = new CallbackAdapter(1, streamPlayer, StreamPlayer.class, "kindOf", "kindOf(I)Lnet/telrodex/go/player/LoadKind;", 0);
                    // Combines the value supplier and a kindOf callback. Every branch below uses
                    // the result as its load error handling policy.
                    TrackHolder errorPolicy = new TrackHolder(playerValueSupplier, callbackAdapter);
                    LiveSkip liveSkip = streamPlayer.liveSkip;
                    FunctionAdapter clientLookup = (FunctionAdapter) trackHolder.primary;
                    String url = loadRequest.url;
                    // The HTTP client is chosen from the URL's host, so different hosts can get
                    // different clients.
                    OkHttpClient httpClient = (OkHttpClient) clientLookup.invoke(Uri.parse(url).getHost());
                    Object headers = loadRequest.headers;
                    String userAgent = (String) trackHolder.secondary;
                    LoadEventTracker loadEventTracker = (LoadEventTracker) trackHolder.tertiary;
                    // Bundles the client, request headers, user agent and tracker. Its fields are
                    // then read back as data source factories that differ by stream kind.
                    RequestBuilder requestBuilder = new RequestBuilder(httpClient, (Map) headers, userAgent, loadEventTracker);
                    Uri uri = Uri.parse(url);
                    // The media id is the request number in decimal, e.g. 42 gives "42".
                    String mediaId = String.valueOf(loadRequest.requestNumber);
                    mediaId.getClass();
                    MediaItem mediaSpec = new MediaItem.Builder().setMediaId(mediaId).setUri(uri).build();
                    // Ordinal 0 builds an HLS source, 1 a DASH source and 2 a progressive source.
                    int ordinal = loadRequest.kind.ordinal();
                    MediaSource mediaSource;
                    if (ordinal == 0) {
                        HlsRequestSource hlsRequestSource = new HlsRequestSource(requestBuilder, loadRequest, liveSkip);
                        // Chunkless preparation on; CEA-608 captions only when the playlist declares them.
                        mediaSource = new HlsMediaSource.Factory(hlsRequestSource).setLoadErrorHandlingPolicy(errorPolicy)
                                .setAllowChunklessPreparation(true).setExtractorFactory(new DefaultHlsExtractorFactory(0, false))
                                .createMediaSource(mediaSpec);
                    } else if (ordinal == 1) {
                        // Segments through the long-deadline factory, the manifest through the short one.
                        DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory((TimeoutDataSourceFactory) requestBuilder.headers);
                        TimeoutDataSourceFactory manifestClients = (TimeoutDataSourceFactory) requestBuilder.url;
                        mediaSource = new DashMediaSource.Factory(chunkSourceFactory, manifestClients).setLoadErrorHandlingPolicy(errorPolicy)
                                .createMediaSource(mediaSpec);
                    } else if (ordinal == 2) {
                        // Progressive media is read through the body factory with the default
                        // extractors.
                        DataSource.Factory upstreamFactory = (DataSource.Factory) requestBuilder.body;
                        mediaSource = new ProgressiveMediaSource.Factory(upstreamFactory, new DefaultExtractorsFactory())
                                .setLoadErrorHandlingPolicy(errorPolicy).createMediaSource(mediaSpec);
                    } else {
                        // Any further enum constant fails here instead of loading nothing.
                        throw new NoWhenBranchMatchedException();
                    }
                    // The flag is true for live streams and for any start time of zero or below; the
                    // start time is passed on unchanged.
                    streamPlayer.loadMediaItem(mediaSource, loadRequest.live || loadRequest.startAt <= 0.0, loadRequest.startAt);
                    return Unit.INSTANCE;
                }
                case 6: {
                    TrailerRequest trailerRequest = (TrailerRequest) this.target;
                    PlayerHost playerHost = (PlayerHost) argument;
                    playerHost.getClass();
                    StreamPlayer streamPlayer = (StreamPlayer) playerHost;
                    // Opens a PROGRESSIVE mp4 request with an empty URL and no headers, takes the
                    // other values from the trailer request plus two fixed values, and passes the
                    // trailer along; resolveStream is then called.
                    streamPlayer.openSource(new LoadRequest(trailerRequest.requestNumber, "", MediaKind.PROGRESSIVE, "mp4", kotlin.collections.MapsKt.emptyMap(), trailerRequest.startAtSeconds, trailerRequest.autoplay, trailerRequest.muted, trailerRequest.volume, 1.0f, false, trailerRequest.profile, trailerRequest.bufferSeconds), trailerRequest);
                    streamPlayer.resolveStream();
                    return Unit.INSTANCE;
                }
                case 7: {
                    SecureHttpClient secureHttpClient = (SecureHttpClient) this.target;
                    String host = (String) argument;
                    // Hosts matching the domain filter get getClient(); every other host gets the
                    // plain httpClient field.
                    return secureHttpClient.domainFilter.matches(host) ? secureHttpClient.getClient() : secureHttpClient.httpClient;
                }
                default:
                    ((Handler) this.target).post((Runnable) argument);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and the throw only satisfies the compiler. Checked
            // exceptions such as the IOException from reading the pid file leave unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
