package app.collections;

import android.net.Uri;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import androidx.media3.exoplayer.dash.DashMediaSource$Factory;
import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;

import app.core2.AppUtils;
import app.core2.CloseUtil;
import functions.Mapper;
import app.http.HttpClient;
import app.media.TrackHolder;
import app.media.chunk.ChunkSourceFactory;
import app.media.extractor.DefaultExtractors;
import app.media.load.LoadErrorHandler;
import app.media.load.ManifestParser;
import app.media.parser.DashManifestReader;
import app.media.parser.ParserWrapper;
import app.media.playlist.PlaylistParser;
import app.media.playlist.SourceFactory;
import app.media.policy.DefaultLoadPolicy;
import app.media.source.DashSource;
import app.media.spec.ListHolder;
import app.media.spec.ListStore;
import app.media.spec.MediaSpec;
import app.media.spec.MediaTags;
import app.media.spec.MetaBuilder;
import app.media.spec.MetaHolder;
import app.media.spec.PlayStoreFlavor;
import app.media.spec.UriSpec;
import app.media.upstream.UpstreamFactory;
import app.media2.YtDlpRuntime;
import app.net.SecureHttpClient;
import app.playback.CallbackAdapter;
import app.playback.ClientFactory;
import app.playback.LiveSkip;
import app.playback.LoadEventTracker;
import app.playback.LoadRequest;
import app.playback.MediaKind;
import app.playback.PlayerHost;
import app.playback.PlayerValueSupplier;
import app.playback.RequestBuilder;
import app.playback.StreamPlayer;
import app.playback.TrailerRequest;
import app.result.HlsSource;
import app.result.PlaylistFactory;
import app.result.ResultSink;
import app.startup.BaseSource;
import app.startup.ProgressiveSource;
import app.stream.DispatchCallback;
import app.stream.HlsRequestSource;
import errors.EncodingException;
import kotlin.Unit;
import app.update.UpdateState;
import app.update2.UpdateManager;
import app.update2.UpdateTask;
import collect.FrozenList;
import kotlin.text.Charsets;
import app.text.LongParser;
import text.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import net.telrodex.go.update.UpdaterActivity;

import org.json.JSONObject;

/**
 * Single Mapper that dispatches on kind; each kind expects its own target and argument types, and
 * a wrong pairing fails with a ClassCastException.
 */
public final class FunctionAdapter implements Mapper {
    public final int kind;
    public final Object target;

    public FunctionAdapter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The runtime argument is ignored; this always builds the process-kill mapper (kind 1) around
     * the pid file.
     */
    public FunctionAdapter(File file, YtDlpRuntime runtime) {
        this.kind = 1;
        this.target = file;
    }

    @Override // app.func.Mapper
    public final Object map(Object obj) {
        // Checked exceptions from any branch, such as the pid file read, escape through
        // sneakyThrow without being wrapped.
        try {
            switch (this.kind) {
                case 0: {
                    ReadOnlyList self = (ReadOnlyList) this.target;
                    // An element that is the collection itself is printed as a marker, because
                    // appending it would call this collection's toString again and recurse without
                    // end.
                    if (obj != self) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(obj);
                        String sb2 = sb.toString();
                        return sb2;
                    }
                    return "(this Collection)";
                }
                case 1: {
                    File file = (File) this.target;
                    Process process = (Process) obj;
                    process.getClass();
                    File pidFile = file;
                    // A missing pid file or a directory skips the group kill, and only the process
                    // itself is destroyed.
                    if (!pidFile.isFile()) {
                        pidFile = null;
                    }
                    if (pidFile != null) {
                        Charset charset = Charsets.UTF_8;
                        FileInputStream fileInputStream = new FileInputStream(pidFile);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
                        String text;
                        // If reading fails, the reader is closed with the error attached as
                        // suppressed, then the original error is rethrown.
                        try {
                            text = AppUtils.readFully(inputStreamReader);
                        } catch (Throwable th) {
                            CloseUtil.closeSuppressed(inputStreamReader, th);
                            throw th;
                        }
                        inputStreamReader.close();
                        // Whitespace and newlines are trimmed before parsing. A null result
                        // (unparsable text) skips the kill.
                        Number pid = LongParser.parse(StringUtils.trim(text).toString());
                        if (pid != null) {
                            int intValue = pid.intValue();
                            // Values of 1 and below are refused: -1 would signal every process the
                            // app may signal, and -0 is 0, which targets the caller's own group.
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
                    // Runs even after the group kill, so the Process handle is always released.
                    process.destroy();
                    return Unit.INSTANCE;
                }
                case 2: {
                    UpdateManager updateManager = (UpdateManager) this.target;
                    ((Boolean) obj).booleanValue();
                    updateManager.handler.post(new UpdateTask(updateManager, 5));
                    return Unit.INSTANCE;
                }
                case 3: {
                    UpdaterActivity updaterActivity = (UpdaterActivity) this.target;
                    UpdateState updateState = (UpdateState) obj;
                    updateState.getClass();
                    updaterActivity.showState(updateState);
                    return Unit.INSTANCE;
                }
                case 4:
                    ((ResultSink) this.target).deliver((JSONObject) obj);
                    return Unit.INSTANCE;
                case 5: {
                    // Builds a media source for the request, choosing the pipeline by media kind,
                    // then hands it to the player.
                    LoadRequest loadRequest = (LoadRequest) this.target;
                    PlayerHost playerHost = (PlayerHost) obj;
                    playerHost.getClass();
                    StreamPlayer streamPlayer = (StreamPlayer) playerHost;
                    streamPlayer.openSource(loadRequest, null);
                    TrackHolder trackHolder = streamPlayer.mediaFactory;
                    PlayerValueSupplier playerValueSupplier = new PlayerValueSupplier(streamPlayer, 2);
                    // The "kindOf" name and signature strings identify the callback target for
                    // CallbackAdapter; they must stay in step with StreamPlayer.
                    CallbackAdapter callbackAdapter = new CallbackAdapter(1, streamPlayer, StreamPlayer.class, "kindOf", "kindOf(I)Lnet/telrodex/go/player/LoadKind;", 0);
                    TrackHolder errorPolicy = new TrackHolder(playerValueSupplier, callbackAdapter);
                    LiveSkip liveSkip = streamPlayer.urlCache;
                    FunctionAdapter clientLookup = (FunctionAdapter) trackHolder.primary;
                    String str = loadRequest.url;
                    // The HTTP client is chosen by the URL's host, so requests to different hosts
                    // may use different clients.
                    HttpClient httpClient = (HttpClient) clientLookup.map(Uri.parse(str).getHost());
                    Object headers = loadRequest.headers;
                    String str3 = (String) trackHolder.secondary;
                    LoadEventTracker loadEventTracker = (LoadEventTracker) trackHolder.tertiary;
                    RequestBuilder requestBuilder = new RequestBuilder(httpClient, (Map) headers, str3, loadEventTracker);
                    MetaBuilder metaBuilder = new MetaBuilder();
                    FrozenList emptyTracks = FrozenList.EMPTY;
                    ListStore listStore = new ListStore();
                    PlayStoreFlavor playStoreFlavor = PlayStoreFlavor.INSTANCE;
                    Uri parse = Uri.parse(str);
                    // The request number becomes the media id, e.g. request 42 becomes "42".
                    String valueOf = String.valueOf(loadRequest.requestNumber);
                    valueOf.getClass();
                    UriSpec uriSpec = parse != null ? new UriSpec(parse, emptyTracks, null) : null;
                    MediaSpec mediaSpec = new MediaSpec(valueOf, new MetaHolder(metaBuilder), uriSpec, new ListHolder(listStore), MediaTags.NONE, playStoreFlavor);
                    // Ordinals: 0 is HLS, 1 is DASH and 2 is progressive. Any other kind throws,
                    // so a new MediaKind needs a branch here.
                    int ordinal = loadRequest.mediaKind.ordinal();
                    BaseSource mediaSource;
                    if (ordinal == 0) {
                        HlsRequestSource hlsRequestSource = new HlsRequestSource(requestBuilder, loadRequest, liveSkip);
                        HlsMediaSource$Factory hlsMediaSource$Factory = new HlsMediaSource$Factory(hlsRequestSource);
                        hlsMediaSource$Factory.g = errorPolicy;
                        hlsMediaSource$Factory.h = true;
                        hlsMediaSource$Factory.a = new PlaylistFactory(false);
                        uriSpec.getClass();
                        if (hlsMediaSource$Factory.a == null) {
                            hlsMediaSource$Factory.a = new PlaylistFactory(true);
                        }
                        PlaylistFactory playlistFactory = hlsMediaSource$Factory.a;
                        playlistFactory.parserFactory = hlsMediaSource$Factory.b;
                        List tracks = uriSpec.tracks;
                        SourceFactory sourceFactory = hlsMediaSource$Factory.c;
                        // The playlist parser is wrapped only when the spec lists tracks.
                        if (!tracks.isEmpty()) {
                            sourceFactory = new ParserWrapper(sourceFactory, tracks, 4);
                        }
                        hlsMediaSource$Factory.f.B(mediaSpec);
                        LoadErrorHandler loadErrorHandler = hlsMediaSource$Factory.g;
                        hlsMediaSource$Factory.d.getClass();
                        PlaylistParser playlistParser = new PlaylistParser(hlsRequestSource, loadErrorHandler, sourceFactory);
                        mediaSource = new HlsSource(mediaSpec, hlsRequestSource, playlistFactory, hlsMediaSource$Factory.e, DefaultLoadPolicy.DEFAULT, loadErrorHandler, playlistParser, hlsMediaSource$Factory.j, hlsMediaSource$Factory.h, hlsMediaSource$Factory.i);
                    } else if (ordinal == 1) {
                        ChunkSourceFactory chunkSourceFactory = new ChunkSourceFactory((ClientFactory) requestBuilder.builder);
                        ClientFactory manifestClients = (ClientFactory) requestBuilder.url;
                        DashMediaSource$Factory dashMediaSource$Factory = new DashMediaSource$Factory(chunkSourceFactory, manifestClients);
                        dashMediaSource$Factory.c = errorPolicy;
                        uriSpec.getClass();
                        DashManifestReader manifestReader = new DashManifestReader();
                        List tracks = uriSpec.tracks;
                        // As for HLS, the manifest reader is wrapped only for a non-empty track
                        // list.
                        ManifestParser manifestParser = !tracks.isEmpty() ? new ParserWrapper(manifestReader, tracks, 9) : manifestReader;
                        dashMediaSource$Factory.a.B(mediaSpec);
                        mediaSource = new DashSource(mediaSpec, manifestClients, manifestParser, chunkSourceFactory, dashMediaSource$Factory.b, DefaultLoadPolicy.DEFAULT, dashMediaSource$Factory.c, dashMediaSource$Factory.d, dashMediaSource$Factory.e);
                    } else if (ordinal == 2) {
                        UpstreamFactory upstreamFactory = (UpstreamFactory) requestBuilder.upstreamFactory;
                        DefaultExtractors extractors = new DefaultExtractors();
                        DispatchCallback extractorFactory = new DispatchCallback(25, extractors);
                        uriSpec.getClass();
                        mediaSource = new ProgressiveSource(mediaSpec, upstreamFactory, extractorFactory, DefaultLoadPolicy.DEFAULT, errorPolicy);
                    } else {
                        throw new EncodingException();
                    }
                    // The flag is true for live streams and for any speed of zero or below; the
                    // speed is passed on unchanged.
                    streamPlayer.loadMediaItem(mediaSource, loadRequest.live || loadRequest.speed <= 0.0, loadRequest.speed);
                    return Unit.INSTANCE;
                }
                case 6: {
                    TrailerRequest trailerRequest = (TrailerRequest) this.target;
                    PlayerHost playerHost2 = (PlayerHost) obj;
                    playerHost2.getClass();
                    StreamPlayer streamPlayer2 = (StreamPlayer) playerHost2;
                    // The trailer opens as a progressive mp4 with an empty URL, a speed of 1.0 and
                    // live off; the stream is resolved only after the request is opened.
                    streamPlayer2.openSource(new LoadRequest(trailerRequest.requestNumber, "", MediaKind.PROGRESSIVE, "mp4", MapUtil.INSTANCE, trailerRequest.startAtSeconds, trailerRequest.autoplay, trailerRequest.muted, trailerRequest.volume, 1.0f, false, trailerRequest.profile, trailerRequest.bufferSeconds), trailerRequest);
                    streamPlayer2.resolveStream();
                    return Unit.INSTANCE;
                }
                case 7: {
                    SecureHttpClient secureHttpClient = (SecureHttpClient) this.target;
                    String str4 = (String) obj;
                    // Hosts present in the cookie store get the client from getClient(); every
                    // other host gets the plain httpClient.
                    return secureHttpClient.cookieStore.contains(str4) ? secureHttpClient.getClient() : secureHttpClient.httpClient;
                }
                // Every kind above 7 lands here and posts the Runnable to the target Handler.
                default:
                    ((Handler) this.target).post((Runnable) obj);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
