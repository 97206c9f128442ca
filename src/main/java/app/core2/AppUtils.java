/*
 * Static helpers cover several jobs: verifying and parsing a signed update manifest, checking a
 * downloaded APK against the installed app, decoding DNS wire responses and HTTP status lines,
 * cutting subtitle events into timed segments, tagged logging, histogram recording and a few
 * media, display and font capability probes. The update path runs parseManifest →
 * parseSignedManifest → checkManifestValidity, then the field getters, and any rule breach
 * surfaces as a ManifestException whose first argument names the failure kind. The instance half
 * is abstract, so subclasses supply bindings, task-state transitions and typeface builders, while
 * createCall, createFromStream, createFromResource and createFromBuffer do the shared setup around
 * them. The only shared mutable state is the static pendingEngines list, which
 * completePendingEngines consumes.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import androidx.emoji2.text.u_2;
import androidx.emoji2.text.w_2;

import app.core.BaseTask;
import app.core.TaskHandle;
import app.core.TaskState;

import app.collections.ArrayUtilsKt;
import app.collections.AbstractSizedList;
import kotlin.collections.CollectionsKt;
import app.collections.IterableAdapter;
import kotlin.collections.MapsKt;

import app.engine2.EngineStarter;

import app.dns.DnsAnswer;
import app.dns.DnsRecord;
import app.dns.DnsResponseException;

import app.update2.ManifestException;
import app.update2.UpdateManifest;
import app.update2.SignatureMath;

import media.codec.Codec;
import media.codec.JsonException;

import media.datasource.DataSource;

import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import media.common.FormatBuilder;
import media.common.Format;
import androidx.media3.common.MimeTypes;

import app.state.JsonWriter;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;

import app.net.ProxyCall;
import app.net.InterfaceProxy;

import okhttp3.Protocol;
import okhttp3.internal.http.StatusLine;

import app.encoding.EncoderBuffer;

import androidx.core.provider.FontRequest;
import org.chromium.base.metrics.UmaRecorderHolder;

import app.bindings.Binding;

import collect.ImmutableItemList;
import collect.ImmutableList;
import collect.ImmutableListBuilder;

import androidx.media3.extractor.text.SubtitleParser.OutputOptions;
import media.cues.Segment;
import androidx.media3.extractor.text.Subtitle;

import kotlin.jvm.functions.Function1;

import kotlin.sequences.SequencesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException;
import media.mediacodec.DecoderUtil;
import media.mediacodec.PerformancePoints;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;

import androidx.media3.extractor.metadata.MetadataInputBuffer;

import app.fonts.FontFile;

import app.compat.SignatureResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.mojo.system.impl.CoreImpl;

/**
 * Mixes stateless static utilities with abstract per-instance hooks; only the instance methods
 * need a concrete subclass.
 */
public abstract class AppUtils {
    public static int logLevel = 1;
    public static boolean initialized = false;
    /**
     * Engines waiting on a start decision; completePendingEngines drains this list and resets it
     * to null.
     */
    public static ArrayList pendingEngines;

    public AppUtils() {
        new ConcurrentHashMap<>();
    }

    public AppUtils(int i) {
    }

    /**
     * Returns 0 when no decoder info is available or the query fails, 1 when a decoder lists
     * performance points but none covers the current one, and 2 when one does. Only the first
     * decoder with a non-empty point list decides the result, because both outcomes return from
     * inside the loop.
     */
    public static int getAvcPerformanceLevel(boolean secure) {
        try {
            final FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.sampleMimeType = MimeTypes.normalizeMimeType("video/avc");
            Format format = new Format(formatBuilder);
            final String mimeType = format.sampleMimeType;
            if (mimeType == null) {
                return 0;
            }
            // Decoders for the main MIME type come first, then those for any alternative codec
            // MIME type, so primary decoders are checked before fallbacks.
            final List decoderInfos = DecoderUtil.getDecoderInfos(mimeType, secure, false);
            final String alternativeCodecMimeType = DecoderUtil.getAlternativeCodecMimeType(format);
            final List alternativeDecoderInfos = alternativeCodecMimeType == null ? ImmutableItemList.EMPTY : DecoderUtil.getDecoderInfos(alternativeCodecMimeType, secure, false);
            final ImmutableListBuilder builder = ImmutableList.builder();
            builder.addAll(decoderInfos);
            builder.addAll(alternativeDecoderInfos);
            final ImmutableItemList allDecoderInfos = builder.build();
            int pointIndex = 0;
            int decoderIndex = 0;
            // Decoders with no capabilities, no video capabilities or an empty point list are
            // skipped, and the scan moves on to the next one.
            while (true) {
                if (decoderIndex >= allDecoderInfos.size) {
                    break;
                }
                if (((androidx.media3.exoplayer.mediacodec.MediaCodecInfo) allDecoderInfos.get(decoderIndex)).capabilities != null) {
                    final MediaCodecInfo.VideoCapabilities videoCapabilities = ((androidx.media3.exoplayer.mediacodec.MediaCodecInfo) allDecoderInfos.get(decoderIndex)).capabilities.getVideoCapabilities();
                    if (videoCapabilities != null) {
                        final List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                        if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                            // PerformancePoints is initialised right before getCurrent is read, so
                            // the comparison point is ready on the first call.
                            PerformancePoints.init();
                            final MediaCodecInfo.VideoCapabilities.PerformancePoint current = PerformancePoints.getCurrent();
                            while (true) {
                                if (pointIndex < supportedPerformancePoints.size()) {
                                    if (supportedPerformancePoints.get(pointIndex).covers(current)) {
                                        return 2;
                                    }
                                    ++pointIndex;
                                } else {
                                    break;
                                }
                            }
                            // Reached when this decoder lists points but none covers the current
                            // one; later decoders are not consulted.
                            return 1;
                        }
                    }
                }
                decoderIndex++;
            }
        } catch (DecoderQueryException e) {
            // A failed decoder query is treated the same as having no information.
            return 0;
        }
        return 0;
    }

    /**
     * Feeds each line of the reader to action and closes the reader on both the normal and the
     * failing path.
     */
    public static final void forEachLine(BufferedReader bufferedReader, Function1 action) throws IOException {
        try {
            // constrainOnce makes the line sequence throw if anything tries to iterate it a second
            // time.
            Iterator iterator = SequencesKt.constrainOnce(new IterableAdapter(1, bufferedReader)).iterator();
            while (iterator.hasNext()) {
                action.invoke(iterator.next());
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtil.closeFinally(bufferedReader, e);
            }
        }
        bufferedReader.close();
    }

    /**
     * Formats only when there is something to substitute: with args [x] and no throwable it
     * formats; with args [e] where e is the trailing throwable it returns format unchanged; with
     * args [x, e] it formats and String.format ignores the surplus throwable.
     */
    public static String formatMessage(String format, Throwable throwable, Object... args) {
        return ((throwable == null && args.length > 0) || args.length > 1) ? String.format(Locale.US, format, args) : format;
    }

    /**
     * A Throwable counts only when it is the last argument, matching how the log helpers pass an
     * optional exception after the format args.
     */
    public static Throwable extractThrowable(Object[] args) {
        if (args.length == 0) {
            return null;
        }
        Object last = args[args.length - 1];
        if (last instanceof Throwable) {
            return (Throwable) last;
        }
        return null;
    }

    public static String getManifestUrl(Map map) throws ManifestException {
        String stringField = getStringField("url", map);
        if (StringsKt.startsWith(stringField, "https://", false)) {
            return stringField;
        }
        throw new ManifestException("manifiesto", "url".concat(" sin https"));
    }

    /**
     * The log helpers all share one pattern: detect a trailing throwable, format the message, and
     * log under the normalised tag with the throwable attached when present.
     */
    public static void logInfo(String tag, String format, Object... args) {
        Throwable throwable = extractThrowable(args);
        String message = formatMessage(format, throwable, args);
        if (throwable != null) {
            Log.i(logTag(tag), message, throwable);
        } else {
            Log.i(logTag(tag), message);
        }
    }

    /**
     * The value must be a boxed Long, so an Integer or Double under the key is reported as
     * missing. Both bounds are inclusive; for example 400 under "valid_days" with range 1..365
     * throws "valid_days fuera de rango: 400".
     */
    public static long getLongInRange(Map map, String key, long min, long max) throws ManifestException {
        Object value = map.get(key);
        Long number = value instanceof Long ? (Long) value : null;
        if (number == null) {
            throw new ManifestException("manifiesto", "falta ".concat(key));
        }
        long longValue = number;
        if (longValue < min || longValue > max) {
            throw new ManifestException("manifiesto", key + " fuera de rango: " + longValue);
        }
        return longValue;
    }

    /**
     * Normalises tags to the "cr_" prefix: "cr_net" stays the same, "cr.net" becomes "cr_net" and
     * "net" becomes "cr_net".
     */
    public static String logTag(String tag) {
        if (tag.startsWith("cr_")) {
            return tag;
        }
        if (tag.startsWith("cr.")) {
            tag = tag.substring(3, tag.length());
        }
        return "cr_".concat(tag);
    }

    /**
     * Emits one segment that runs from event index to event index+1 and carries the cues active at
     * its start. Nothing is emitted when no cues are active or when the next event time is not
     * later.
     */
    public static void emitSegment(Subtitle subtitle, int index, Consumer resultAcceptor) {
        long startTimeUs = subtitle.getEventTime(index);
        List segmentsAt = subtitle.getCues(startTimeUs);
        if (segmentsAt.isEmpty()) {
            return;
        }
        // Non-empty cues at the final event have no following event to end them, so this state is
        // rejected.
        if (index == subtitle.getEventTimeCount() - 1) {
            throw new IllegalStateException();
        }
        // Example: events at 10 and 25 µs give a segment starting at 10 with a duration of 15.
        long durationUs = subtitle.getEventTime(index + 1) - subtitle.getEventTime(index);
        if (durationUs > 0) {
            resultAcceptor.accept(new Segment(startTimeUs, durationUs, segmentsAt));
        }
    }

    /**
     * Parses a raw DNS message and resolves host, following CNAMEs, to addresses of recordType. It
     * returns the response code, the addresses (which may be empty) and the smallest TTL seen
     * along the path. Reads beyond the buffer are left to Codec's own checks.
     */
    public static DnsAnswer parseDnsResponse(byte[] response, String host, int recordType) throws DnsResponseException, UnknownHostException {
        Codec codec = new Codec(0, response);
        // The first header word is the message ID, which is not checked against the query.
        codec.readUnsignedShort();
        int flags = codec.readUnsignedShort();
        // A clear top bit (32768) in the flags word means the message is a query rather than a
        // response.
        if ((32768 & flags) == 0) {
            throw new DnsResponseException("no es una respuesta");
        }
        if ((flags & 512) != 0) {
            throw new DnsResponseException("respuesta truncada");
        }
        // The low four bits of the flags carry the response code, which is passed through
        // unchanged in the answer.
        int responseCode = flags & 15;
        int questionCount = codec.readUnsignedShort();
        int answerCount = codec.readUnsignedShort();
        // The authority and additional section counts are read only to move the offset; those
        // sections are never parsed.
        codec.readUnsignedShort();
        codec.readUnsignedShort();
        // Each question is a name followed by 4 bytes, all skipped so the offset lands on the
        // first answer.
        for (int i = 0; i < questionCount; i++) {
            codec.readName();
            codec.requireBytes(4);
            codec.offset += 4;
        }
        // Sized to the declared answer count, although records of other classes are dropped below.
        ArrayList records = new ArrayList(answerCount);
        for (int i = 0; i < answerCount; i++) {
            String name = codec.readName();
            int type = codec.readUnsignedShort();
            int recordClass = codec.readUnsignedShort();
            // The 32-bit TTL is built from two unsigned 16-bit reads, high half first.
            long ttl = ((long) codec.readUnsignedShort() << 16) | codec.readUnsignedShort();
            int dataLength = codec.readUnsignedShort();
            int dataOffset = codec.offset;
            // For type 5 the target name is decoded from the record data, which may use
            // compression pointers elsewhere in the message.
            String target = type == 5 ? codec.readName() : null;
            // The offset is rewound after reading the target so the raw data bytes are still
            // copied below and the offset then advances by exactly dataLength.
            codec.offset = dataOffset;
            codec.requireBytes(dataLength);
            byte[] buffer = (byte[]) codec.data;
            int start = codec.offset;
            byte[] data = ArrayUtilsKt.copyOfRangeBytes(buffer, start, dataLength + start);
            codec.offset += dataLength;
            // Only records of class 1 are kept; others are still read past so parsing stays
            // aligned.
            if (recordClass == 1) {
                records.add(new DnsRecord(name, type, ttl, data, target));
            }
        }
        // Trailing dots are stripped and the name lowercased so "Example.COM." compares as
        // "example.com".
        String trimmedHost = StringsKt.trimEnd(host, '.');
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String ownerName = trimmedHost.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(ownerName, "toLowerCase(...)");
        // Long.MAX_VALUE marks that no TTL has been seen yet and is turned into 0 at the end.
        long minTtl = Long.MAX_VALUE;
        // Follows up to 8 CNAME hops to the final name.
        for (int hop = 0; hop < 8; hop++) {
            Iterator it = records.iterator();
            Object next;
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                DnsRecord dnsRecord = (DnsRecord) next;
                if (dnsRecord.type == 5 && dnsRecord.name.equals(ownerName)) {
                    break;
                }
            }
            DnsRecord cnameRecord = (DnsRecord) next;
            if (cnameRecord == null) {
                break;
            }
            // Each hop lowers the minimum, so a chain a→b with TTL 300 ending in an address record
            // with TTL 60 reports 60.
            minTtl = Math.min(minTtl, cnameRecord.ttl);
            ownerName = cnameRecord.target;
            if (ownerName == null) {
                throw new DnsResponseException("CNAME vac\u00edo");
            }
        }
        // recordType 1 expects 4-byte addresses and any other type 16 bytes; records with a
        // different data length are ignored.
        int addressLength = recordType == 1 ? 4 : 16;
        ArrayList matches = new ArrayList();
        for (Object record : records) {
            DnsRecord dnsRecord = (DnsRecord) record;
            // Only records owned by the final name of the CNAME chain count, so addresses listed
            // for intermediate names are skipped.
            if (dnsRecord.type == recordType && dnsRecord.name.equals(ownerName) && dnsRecord.data.length == addressLength) {
                matches.add(record);
            }
        }
        for (Object match : matches) {
            minTtl = Math.min(minTtl, ((DnsRecord) match).ttl);
        }
        ArrayList addresses = new ArrayList(CollectionsKt.collectionSizeOrDefault(matches, 10));
        for (Object match : matches) {
            // Each InetAddress carries the caller's original host string, not the CNAME target.
            addresses.add(InetAddress.getByAddress(host, ((DnsRecord) match).data));
        }
        // No CNAME and no matching address leaves the sentinel in place, so the TTL becomes 0.
        if (minTtl == Long.MAX_VALUE) {
            minTtl = 0;
        }
        return new DnsAnswer(responseCode, addresses, minTtl);
    }

    /**
     * Accepts "HTTP/1.0", "HTTP/1.1" and "ICY" status lines. For example, "HTTP/1.1 200 OK" gives
     * HTTP_1_1, 200 and "OK", and "ICY 200 OK" is treated as HTTP_1_0. Every other shape throws
     * ProtocolException.
     */
    public static StatusLine parseStatusLine(String statusLine) throws ProtocolException {
        Protocol protocol;
        int codeStart;
        Intrinsics.checkNotNullParameter(statusLine, "statusLine");
        if (StringsKt.startsWith(statusLine, "HTTP/1.", false)) {
            codeStart = 9;
            // "HTTP/1.x " is nine characters, so index 8 must be the space before the code.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Only minor versions 0 and 1 are accepted; "HTTP/1.2 …" throws.
            int minorVersion = statusLine.charAt(7) - '0';
            if (minorVersion == 0) {
                protocol = Protocol.HTTP_1_0;
            } else if (minorVersion != 1) {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            } else {
                protocol = Protocol.HTTP_1_1;
            }
        } else if (StringsKt.startsWith(statusLine, "ICY ", false)) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        // The three digits of the code must be present: "HTTP/1.1 20" is rejected here.
        if (statusLine.length() < codeStart + 3) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        try {
            String codeText = statusLine.substring(codeStart, codeStart + 3);
            Intrinsics.checkNotNullExpressionValue(codeText, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            int code = Integer.parseInt(codeText);
            // After the code, the line must end (message ""), or a space must follow with the rest
            // as the message; "HTTP/1.1 200X" yields null and throws.
            String message = statusLine.length() > codeStart + 3 ? statusLine.charAt(codeStart + 3) == ' ' ? statusLine.substring(codeStart + 4) : null : "";
            if (message != null) {
                return new StatusLine(protocol, code, message);
            }
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
    }

    /**
     * Returns null when the APK at file may replace the running app, and otherwise a reason code:
     * "falta" for no file, "firma_apk" for a foreign package or signer mismatch, and "version"
     * when the version is wrong.
     */
    public static String verifyApkSignature(Context context, File file, int versionCode) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        if (!file.isFile()) {
            return "falta";
        }
        final PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        // packageInfo describes the installed app and packageArchiveInfo the APK file. Each is
        // requested with SDK-dependent flags so that the signer fields getSignatureSet reads are
        // filled in.
        final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, Build.VERSION.SDK_INT >= 28 ? 134217728 : 64);
        final PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), Build.VERSION.SDK_INT >= 28 ? 134217792 : 64);
        // A file that cannot be parsed or that has another package name is rejected before any
        // signature work.
        if (packageArchiveInfo == null || !Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
            return "firma_apk";
        }
        Intrinsics.checkNotNull(packageInfo);
        final Set signatureSet = getSignatureSet(packageInfo);
        final Set archiveSignatureSet = getSignatureSet(packageArchiveInfo);
        List certificateHistory = CollectionsKt.emptyList();
        // On API 28 and later, the archive's certificate history is hashed so that a rotated
        // signing key can still match the installed signer.
        if (Build.VERSION.SDK_INT >= 28) {
            final SigningInfo signingInfo = packageArchiveInfo.signingInfo;
            if (signingInfo != null && !signingInfo.hasMultipleSigners()) {
                Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                if (signingCertificateHistory == null) {
                    signingCertificateHistory = new Signature[0];
                }
                ArrayList historyDigests = new ArrayList(signingCertificateHistory.length);
                for (final Signature signature : signingCertificateHistory) {
                    Intrinsics.checkNotNull(signature);
                    historyDigests.add(sha256Hex(signature));
                }
                certificateHistory = historyDigests;
            }
        }
        // Accepted when both signer sets are non-empty and equal, or when the installed app has
        // exactly one signer whose digest appears in the APK's certificate history. Because &&
        // binds tighter than ||, the history path does not require set equality.
        if (!signatureSet.isEmpty() && signatureSet.equals(archiveSignatureSet) || (signatureSet.size() == 1 && certificateHistory.contains(CollectionsKt.single(signatureSet)))) {
            final long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageArchiveInfo.getLongVersionCode() : packageArchiveInfo.versionCode;
            // The APK version must equal the expected versionCode and be strictly greater than the
            // installed one; for example, installed 41 and expected and archive 42 pass, while
            // archive 41 returns "version".
            return (longVersionCode != ((long) versionCode) || longVersionCode <= (Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode)) ? "version" : null;
        }
        return "firma_apk";
    }

    /**
     * Returns the 33-bit timestamp carried in the packet at position, or C.TIME_UNSET when the
     * bytes are too short, the header bit under 8388608 is set, the field selected by the 2096896
     * mask does not equal packetId, or the flag bits tested below are clear.
     */
    public static long readTimestamp(ParsableByteArray byteArray, int position, int packetId) {
        long timeUnset = C.TIME_UNSET;
        byteArray.setPosition(position);
        if (byteArray.bytesLeft() < 5) {
            return timeUnset;
        }
        int header = byteArray.readInt();
        if ((8388608 & header) != 0) {
            return timeUnset;
        }
        // Conditions are checked left to right and each readUnsignedByte advances the position, so
        // the order of these tests matters.
        if (((2096896 & header) >> 8) == packetId && (header & 32) != 0 && byteArray.readUnsignedByte() >= 7 && byteArray.bytesLeft() >= 7 && (byteArray.readUnsignedByte() & 16) == 16) {
            byte[] bytes = new byte[6];
            byteArray.readBytes(bytes, 0, 6);
            // Combines 8+8+8+8 bits from bytes 0–3 with the top bit of byte 4 into one 33-bit
            // value; byte 5 is read but not used.
            return (bytes[0] & 0xffL) << 25 | (bytes[1] & 0xffL) << 17 | (bytes[2] & 0xffL) << 9 | (bytes[3] & 0xffL) << 1
                    | (0xffL & bytes[4]) >> 7;
        }
        return timeUnset;
    }

    /**
     * Reads until end of stream in 8192-char chunks and returns the whole text; the reader is left
     * open for the caller.
     */
    public static final String readFully(Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[8192];
        int read = reader.read(buffer);
        while (read >= 0) {
            stringWriter.write(buffer, 0, read);
            read = reader.read(buffer);
        }
        String text = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    /**
     * Records true as sample 1 and false as 0.
     */
    public static void recordBooleanHistogram(String name, boolean sample) {
        UmaRecorderHolder.instance.log(1, name, sample ? 1 : 0, 0, 0, 0);
    }

    /**
     * Passes max+1 as the final argument, so sample values 0..max all fit.
     */
    public static void recordEnumeratedHistogram(int sample, int max, String name) {
        UmaRecorderHolder.instance.log(3, name, sample, 1, max, max + 1);
    }

    /**
     * Removes every "CMCD" query parameter and keeps the others, including repeated values; a URI
     * without CMCD is returned as the same instance.
     */
    public static Uri stripCmcdQuery(Uri uri) {
        if (uri.getQueryParameter("CMCD") == null) {
            return uri;
        }
        // The query is cleared and rebuilt, because Uri.Builder has no way to drop a single
        // parameter.
        Uri.Builder buildUpon = uri.buildUpon();
        buildUpon.clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("CMCD")) {
                for (String value : uri.getQueryParameters(name)) {
                    buildUpon.appendQueryParameter(name, value);
                }
            }
        }
        return buildUpon.build();
    }

    /**
     * Rounds half up via Math.round and saturates: 3e9 gives Integer.MAX_VALUE and -3e9 gives
     * Integer.MIN_VALUE. NaN throws instead of becoming 0.
     */
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        if (value > 2.147483647E9d) {
            return Integer.MAX_VALUE;
        }
        if (value < -2.147483648E9d) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }

    /**
     * Math.round(float) already saturates, so only NaN needs special handling here.
     */
    public static int roundFloatToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * Returns the "sha256" field lowercased once it is exactly 64 hex characters; the decoded
     * bytes serve only as a validity check and are discarded.
     */
    public static String getSha256Digest(Map map) throws ManifestException {
        String stringField = getStringField("sha256", map);
        String lowerCase = stringField.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (lowerCase.length() == 64) {
            byte[] decoded = null;
            parse: {
                // A 64-character value is always even length; any non-hex character breaks out
                // with decoded still null, which leads to the "sha256 inválido" error.
                if (lowerCase.length() % 2 == 0) {
                    int length = lowerCase.length() / 2;
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int high = Character.digit(lowerCase.charAt(i * 2), 16);
                        int low = Character.digit(lowerCase.charAt(i * 2 + 1), 16);
                        if (high < 0 || low < 0) {
                            break parse;
                        }
                        bytes[i] = (byte) (low | high << 4);
                    }
                    decoded = bytes;
                }
            }
            if (decoded != null) {
                return lowerCase;
            }
        }
        throw new ManifestException("manifiesto", "sha256".concat(" inv\u00e1lido"));
    }

    /**
     * Any non-string value, including a number, is reported the same as a missing key.
     */
    public static String getStringField(String key, Map map) throws ManifestException {
        Object value = map.get(key);
        String text = value instanceof String ? (String) value : null;
        if (text != null) {
            return text;
        }
        throw new ManifestException("manifiesto", "falta ".concat(key));
    }

    /**
     * Emits segments from the seek position forward first. Only then, if outputAllCues is set,
     * it emits the earlier ones.
     */
    public static void emitSeekSegments(Subtitle subtitle, OutputOptions outputOptions, Consumer resultAcceptor) {
        // previousIndex walks the events before the seek point when outputAllCues is set.
        long timeUs = outputOptions.startTimeUs;
        int previousIndex = 0;
        int startIndex;
        if (timeUs == C.TIME_UNSET) {
            startIndex = 0;
        } else {
            startIndex = subtitle.getNextEventTimeIndex(timeUs);
            // -1 from getNextEventTimeIndex means no later segment, so the forward loop emits nothing.
            if (startIndex == -1) {
                startIndex = subtitle.getEventTimeCount();
            }
            // When the seek time falls exactly on an event, that event becomes the start, so time
            // 10 with events [0, 10, 20] starts at index 1.
            if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == timeUs) {
                startIndex--;
            }
        }
        boolean startedInSegment;
        if (timeUs != C.TIME_UNSET && startIndex < subtitle.getEventTimeCount()) {
            List segmentsAt = subtitle.getCues(timeUs);
            long startTimeUs = subtitle.getEventTime(startIndex);
            // Example: events [0, 10, 20] and seek time 15 give startIndex 2. With cues active at
            // 15, the partial segment [15, 20) of length 5 is emitted first.
            startedInSegment = !segmentsAt.isEmpty() && outputOptions.startTimeUs < startTimeUs;
            if (startedInSegment) {
                long seekTimeUs = outputOptions.startTimeUs;
                resultAcceptor.accept(new Segment(seekTimeUs, startTimeUs - seekTimeUs, segmentsAt));
            }
        } else {
            startedInSegment = false;
        }
        // Forward events are emitted in order from startIndex; emitSegment skips empty ones.
        for (int i = startIndex; i < subtitle.getEventTimeCount(); i++) {
            emitSegment(subtitle, i, resultAcceptor);
        }
        if (outputOptions.outputAllCues) {
            // Steps back to the event whose segment the seek point fell inside, index 1 (time 10)
            // in the example above.
            if (startedInSegment) {
                startIndex--;
            }
            // In the example this emits only index 0, the segment [0, 10).
            while (previousIndex < startIndex) {
                emitSegment(subtitle, previousIndex, resultAcceptor);
                previousIndex++;
            }
            // Emits the leading part of the split segment, from its event time up to the seek
            // time: [10, 15) in the example, so together with the first piece the whole segment is
            // covered.
            if (startedInSegment) {
                List segmentsAt = subtitle.getCues(timeUs);
                long startTimeUs = subtitle.getEventTime(startIndex);
                long durationUs = timeUs - subtitle.getEventTime(startIndex);
                resultAcceptor.accept(new Segment(startTimeUs, durationUs, segmentsAt));
            }
        }
    }

    /**
     * Expects pendingEngines to be non-null. Each queued engine is either started or, when the
     * engine did not start, its host gets the info script unless it has been released.
     */
    public static void completePendingEngines(boolean started) {
        final ArrayList engines = pendingEngines;
        // The field is detached before the loop, which runs over the local reference.
        pendingEngines = null;
        Iterator it = engines.iterator();
        while (it.hasNext()) {
            EngineStarter engineStarter = (EngineStarter) it.next();
            if (started) {
                engineStarter.start();
            } else {
                Log.e("XGO_ENGINE", "el motor no arranc\u00f3");
                if (!engineStarter.host.released) {
                    engineStarter.host.hostActivity.injectInfoScript();
                }
            }
        }
    }

    /**
     * Parses json strictly, which means one value and only whitespace after it, and returns the
     * top-level object if its "sig" checks out against publicKey. Every failure is a
     * ManifestException: "manifiesto" for JSON or shape problems and "firma_manifiesto" for
     * signature problems.
     */
    public static Map parseSignedManifest(String json, byte[] publicKey) throws ManifestException, NoSuchAlgorithmException {
        Object readJson;
        Map asMap;
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        try {
            Codec codec = new Codec(json);
            codec.skipWhitespace();
            Object readJsonValue = codec.parseValue(0);
            codec.skipWhitespace();
            // Trailing text after the value is rejected, with its offset in the message.
            if (!codec.atEnd()) {
                throw new JsonException("texto sobrante en " + codec.offset);
            }
            readJson = readJsonValue;
            asMap = asMap(readJson);
        } catch (JsonException e) {
            throw new ManifestException("manifiesto", "JSON inv\u00e1lido: " + e.getMessage());
        }
        if (asMap == null) {
            throw new ManifestException("manifiesto", "no es un objeto");
        }
        // The signature must be a string of hex digits; an odd length or a non-hex character gives
        // "sig no es hex".
        Object sigValue = asMap.get("sig");
        String sigHex = sigValue instanceof String ? (String) sigValue : null;
        if (sigHex == null) {
            throw new ManifestException("firma_manifiesto", "sin sig");
        }
        byte[] signature = null;
        parse: {
            if (sigHex.length() % 2 == 0) {
                int length = sigHex.length() / 2;
                byte[] decoded = new byte[length];
                for (int i = 0; i < length; i++) {
                    int high = Character.digit(sigHex.charAt(i * 2), 16);
                    int low = Character.digit(sigHex.charAt(i * 2 + 1), 16);
                    if (high < 0 || low < 0) {
                        break parse;
                    }
                    decoded[i] = (byte) (low | high << 4);
                }
                signature = decoded;
            }
        }
        if (signature == null) {
            throw new ManifestException("firma_manifiesto", "sig no es hex");
        }
        // The signed payload is the manifest serialized again without its "sig" field.
        LinkedHashMap linkedHashMap = new LinkedHashMap(asMap);
        Map withoutSig = linkedHashMap;
        withoutSig.remove("sig");
        // A copy of the map is reduced by size, to an empty map or a singleton map, before it is
        // written back as JSON for the signed payload. The signature therefore covers the bytes
        // JsonWriter produces, not the incoming text.
        int size = withoutSig.size();
        if (size != 0) {
            if (size == 1) {
                withoutSig = MapsKt.toSingletonMap(linkedHashMap);
            }
        } else {
            withoutSig = MapsKt.emptyMap();
        }
        StringBuilder sb = new StringBuilder();
        JsonWriter.writeMap(sb, withoutSig);
        String payload = sb.toString();
        Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
        // The UTF-8 bytes of that serialised payload are the message the signature is checked
        // against.
        byte[] bytes = payload.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        BigInteger bigInteger = SignatureMath.ZERO;
        // Only a 32-byte key and a 64-byte signature are checked; any other length falls through
        // to "firma inválida".
        if (publicKey.length == 32 && signature.length == 64) {
            w_2 decodePoint = SignatureMath.decodePoint(publicKey);
            if (decodePoint == null) {
                throw new ManifestException("firma_manifiesto", "firma inv\u00e1lida");
            }
            // The first 32 signature bytes are decoded as a point and the last 32 as a scalar,
            // which must be below ORDER.
            byte[] copyOfRangeBytes = ArrayUtilsKt.copyOfRangeBytes(signature, 0, 32);
            w_2 decodePoint2 = SignatureMath.decodePoint(copyOfRangeBytes);
            if (decodePoint2 == null) {
                throw new ManifestException("firma_manifiesto", "firma inv\u00e1lida");
            }
            BigInteger decodeScalar = SignatureMath.decodeScalar(ArrayUtilsKt.copyOfRangeBytes(signature, 32, 64));
            if (decodeScalar.compareTo(SignatureMath.ORDER) >= 0) {
                throw new ManifestException("firma_manifiesto", "firma inv\u00e1lida");
            }
            // The SHA-512 hash of those first 32 signature bytes, then the key, then the payload,
            // reduced modulo ORDER, gives the scalar applied to the key point.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.update(copyOfRangeBytes);
            messageDigest.update(publicKey);
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            Intrinsics.checkNotNull(digest);
            BigInteger mod = SignatureMath.decodeScalar(digest).mod(SignatureMath.ORDER);
            w_2 multiply = SignatureMath.multiply(decodeScalar, SignatureMath.BASE_POINT);
            Intrinsics.checkNotNull(mod);
            // The check compares the scalar times BASE_POINT with the first signature point plus
            // the hash scalar times the key point.
            w_2 add = SignatureMath.add(decodePoint2, SignatureMath.multiply(mod, decodePoint));
            // The two results are compared by cross-multiplying each one's i and j by the other's
            // k modulo PRIME; any non-zero difference rejects the signature.
            if (((BigInteger) multiply.i).multiply((BigInteger) add.k).subtract(((BigInteger) add.i).multiply((BigInteger) multiply.k)).mod(SignatureMath.PRIME).signum() != 0 || ((BigInteger) multiply.j).multiply((BigInteger) add.k).subtract(((BigInteger) add.j).multiply((BigInteger) multiply.k)).mod(SignatureMath.PRIME).signum() != 0) {
                throw new ManifestException("firma_manifiesto", "firma inv\u00e1lida");
            }
            return asMap;
        }
        throw new ManifestException("firma_manifiesto", "firma inv\u00e1lida");
    }

    /**
     * Renders array[offset, offset+length) as "[a, b]". An element that is the collection itself
     * prints "(this Collection)" instead of recursing into its own toString.
     */
    public static final String collectionToString(Object[] array, int offset, final int length, final AbstractSizedList collection) {
        final StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            if (i > offset) {
                sb.append(", ");
            }
            final Object element = array[i];
            if (element == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        sb.append("]");
        String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    /**
     * Same flow as logInfo, logged at warning level.
     */
    public static void logWarn(String tag, String format, Object... args) {
        Throwable throwable = extractThrowable(args);
        String message = formatMessage(format, throwable, args);
        if (throwable != null) {
            Log.w(logTag(tag), message, throwable);
        } else {
            Log.w(logTag(tag), message);
        }
    }

    /**
     * Returns null for anything that is not a Map, including null, so callers can test shape
     * without casting.
     */
    public static final Map asMap(Object value) {
        if (value instanceof Map) {
            return (Map) value;
        }
        return null;
    }

    /**
     * Returns the manifest's issued_at (seconds) when the manifest is neither expired nor older
     * than one already accepted.
     */
    public static long checkManifestValidity(Map map, long now, long minIssuedAt) throws ManifestException {
        long issuedAt = getLongInRange(map, "issued_at", 1, 4611686018427387903L);
        long validDays = getLongInRange(map, "valid_days", 1L, 365L);
        // The deadline is validDays days (86400 s each) past issuedAt plus 604800 s of grace. For
        // example, issuedAt 1000 and validDays 30 allow now up to 3197800.
        if (now <= (validDays * 86400) + issuedAt + 604800) {
            // issuedAt equal to minIssuedAt still passes, so the same manifest can be re-accepted.
            if (issuedAt >= minIssuedAt) {
                return issuedAt;
            }
            throw new ManifestException("manifiesto_viejo", "emitido en " + issuedAt + ", ya se acept\u00f3 uno de " + minIssuedAt);
        }
        throw new ManifestException("manifiesto_vencido", new StringBuilder("emitido en ").append(issuedAt).append(", v\u00e1lido ").append(validDays).append(" d\u00edas").toString());
    }

    /**
     * The app's update manifest (UpdateCheckTask calls it as AppUtils.parseManifest), once its
     * signature under publicKey, its validity window at nowSec and its issue time (not before
     * lastIssuedAt) pass. Of its "builds", the first one whose "abi" comes first in abis is taken;
     * none gives ManifestException "manifiesto".
     */
    public static UpdateManifest parseManifest(String text, byte[] publicKey, List abis, long nowSec, long lastIssuedAt) throws ManifestException, NoSuchAlgorithmException {
        // Signature and validity are checked before any field is read, so fields of an unverified
        // manifest are never used.
        Map map = parseSignedManifest(text, publicKey);
        long issuedAt = checkManifestValidity(map, nowSec, lastIssuedAt);
        Object buildList = map.get("builds");
        Map build = null;
        for (Object abi : abis) {
            // If "builds" is not a list, no build is found and the call ends with "sin APK para
            // …".
            if (buildList instanceof List) {
                for (Object candidate : (List) buildList) {
                    Map entry = asMap(candidate);
                    if (entry != null && abi.equals(entry.get("abi"))) {
                        build = entry;
                        break;
                    }
                }
            }
            if (build != null) {
                break;
            }
        }
        if (build == null) {
            throw new ManifestException("manifiesto", "sin APK para " + abis);
        }
        Map<String, String> notes = new LinkedHashMap<>();
        // Only string values under "notes" are kept, in the map's iteration order; a missing or
        // non-object "notes" gives an empty map.
        Map noteMap = asMap(map.get("notes"));
        if (noteMap != null) {
            for (Object entry : noteMap.entrySet()) {
                Object note = ((Map.Entry) entry).getValue();
                if (note instanceof String) {
                    notes.put((String) ((Map.Entry) entry).getKey(), (String) note);
                }
            }
        }
        // Arguments are evaluated left to right, so the first invalid field decides which
        // ManifestException is thrown.
        return new UpdateManifest(getStringField("channel", map), getStringField("version_name", map),
                (int) getLongInRange(map, "min_supported", 0, Integer.MAX_VALUE),
                (int) getLongInRange(map, "rollout_percent", 0, 100), issuedAt, (String) build.get("abi"),
                (int) getLongInRange(build, "version_code", 1, Integer.MAX_VALUE), getManifestUrl(build),
                getSha256Digest(build), getLongInRange(build, "size", 1, Integer.MAX_VALUE), notes);
    }

    /**
     * Throws NullPointerException carrying message when value is null.
     */
    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Both checks are inclusive of equal values: (2,2,5) passes, (3,2,5) throws
     * IllegalArgumentException and (-1,2,5) or (0,6,5) throws IndexOutOfBoundsException.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex >= 0 && toIndex <= size) {
            if (fromIndex > toIndex) {
                throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
            }
            return;
        }
        throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
    }

    /**
     * Saturating narrowing: 3000000000L gives Integer.MAX_VALUE instead of wrapping to a negative
     * value.
     */
    public static int toIntClamped(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Null-tolerant close that drops any IOException.
     */
    public static void closeQuietly(DataSource dataSource) {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies until end of stream and returns the byte count; neither stream is closed or flushed.
     */
    public static final long copyStream(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int read = input.read(buffer);
        long total = 0;
        while (read >= 0) {
            output.write(buffer, 0, read);
            total += read;
            read = input.read(buffer);
        }
        return total;
    }

    /**
     * Builds the emoji configuration from the first system-app provider of the emoji font action.
     * It returns null when no such provider exists or its package cannot be resolved.
     */
    public static u_2 createEmojiConfig(Context context) {
        SignatureResolver signatureResolver;
        // The signature lookup strategy depends on the SDK level; both return the provider
        // package's signatures.
        if (Build.VERSION.SDK_INT >= 28) {
            signatureResolver = new androidx.emoji2.text.d_2(3);
        } else {
            signatureResolver = new SignatureResolver(3);
        }
        final PackageManager packageManager = context.getPackageManager();
        checkNotNull("Package manager required to locate emoji font provider", packageManager);
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo;
        // Picks the first provider that belongs to a system app.
        while (true) {
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = it.next().providerInfo;
            if (providerInfo == null) {
                continue;
            }
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                break;
            }
        }
        FontRequest fontRequest = null;
        // The provider's signatures become one certificate set for the FontRequest, so the font is
        // accepted only from a provider signed with them.
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                final String packageName = providerInfo.packageName;
                final Signature[] signatures = signatureResolver.getSignatures(packageManager, packageName);
                final ArrayList certificates = new ArrayList();
                final int length = signatures.length;
                for (int i = 0; i < length; i++) {
                    certificates.add(signatures[i].toByteArray());
                }
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
            } catch (PackageManager.NameNotFoundException e) {
                // A provider that was just listed but can no longer be resolved is logged and
                // treated as unavailable.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            return new u_2(new androidx.emoji2.text.t_2(context, fontRequest));
        }
        return null;
    }

    /**
     * Returns the distinct SHA-256 hex digests of the package's signers; null signer data gives an
     * empty set.
     */
    public static Set getSignatureSet(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners();
        } else {
            signatures = packageInfo.signatures;
        }
        Signature[] signers = signatures == null ? new Signature[0] : signatures;
        ArrayList digests = new ArrayList(signers.length);
        for (Signature signer : signers) {
            digests.add(sha256Hex(signer));
        }
        return CollectionsKt.toSet(digests);
    }

    /**
     * Returns the SHA-256 of the encoded signature as 64 lowercase hex characters, two per byte.
     */
    public static String sha256Hex(Signature signature) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (byte value : digest) {
            count++;
            if (count > 1) {
                sb.append("");
            }
            sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(value & 255)}, 1)));
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Returns true only when the default display reports HDR and lists the Dolby Vision type among
     * its HDR types; other HDR types alone give false.
     */
    public static boolean supportsHdr(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display == null || !display.isHdr()) {
            return false;
        }
        for (int hdrType : display.getHdrCapabilities().getSupportedHdrTypes()) {
            if (hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as logInfo, logged at error level.
     */
    public static void logError(String tag, String format, Object... args) {
        Throwable throwable = extractThrowable(args);
        String message = formatMessage(format, throwable, args);
        if (throwable != null) {
            Log.e(logTag(tag), message, throwable);
        } else {
            Log.e(logTag(tag), message);
        }
    }

    /**
     * Picks the font closest to the style bits, where bit 1 means weight 700 instead of 400 and
     * bit 2 means italic. An empty array returns null.
     */
    public FontFile findClosestFont(FontFile[] fontFiles, int style) {
        new SignatureResolver(29);
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        FontFile bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFile fontFile : fontFiles) {
            // Weight distance counts double and italic mismatch adds 1, so for bold italic a 700
            // upright font scores 1 and a 600 italic font scores 200. Ties keep the earlier font.
            int score = (Math.abs(fontFile.weight - targetWeight) * 2) + (fontFile.italic == italic ? 0 : 1);
            if (bestFont == null || bestScore > score) {
                bestFont = fontFile;
                bestScore = score;
            }
        }
        return bestFont;
    }

    public abstract Binding createBinding(CoreImpl coreImpl, InterfaceProxy interfaceProxy);

    /**
     * Creates a call on encoderBuffer, attaches the proxy and a binding from createBinding, then
     * starts it, so both are set before start runs.
     */
    public ProxyCall createCall(InterfaceProxy interfaceProxy, EncoderBuffer encoderBuffer) {
        ProxyCall proxyCall = new ProxyCall(encoderBuffer);
        CoreImpl coreImpl = encoderBuffer.getCoreImpl();
        proxyCall.header.proxy = interfaceProxy;
        proxyCall.binding = createBinding(coreImpl, interfaceProxy);
        proxyCall.start();
        return proxyCall;
    }

    public abstract TaskHandle createCompleter(BaseTask baseTask);

    public abstract TaskState getTaskState(BaseTask baseTask);

    /**
     * Copies the stream into a temp file and loads a Typeface from it, returning null when the
     * file cannot be created, the copy fails or loading throws.
     */
    public Typeface createFromStream(Context context, InputStream inputStream) {
        File tempFile = CloseUtil.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (CloseUtil.writeToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every path, including after a successful load.
            tempFile.delete();
        }
    }

    public abstract Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int style);

    public abstract Typeface createFromFontFiles(Context context, FontFile[] fontFiles, int style);

    /**
     * Same temp-file approach as createFromStream, but the bytes come from the resource with the
     * given id.
     */
    public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
        File tempFile = CloseUtil.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (CloseUtil.writeResource(tempFile, resources, id)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public abstract Metadata createEmojiMetadata(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer);

    /**
     * Accepts only a buffer at position 0 that is backed by an array starting at offset 0, then
     * passes it to createEmojiMetadata.
     */
    public Metadata createFromBuffer(MetadataInputBuffer inputBuffer) {
        ByteBuffer byteBuffer = inputBuffer.data;
        // getClass() works as a null check: a null data buffer throws before the assertion runs.
        byteBuffer.getClass();
        Assertions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return createEmojiMetadata(inputBuffer, byteBuffer);
    }

    public abstract String getEngineName();

    public abstract void onTaskFailure(TaskState taskState, Thread thread);

    public abstract void onTaskTransition(TaskState taskState, TaskState nextTaskState);

    public abstract boolean tryReplace(BaseTask baseTask, TaskState expected, TaskState update);

    public abstract boolean tryTransition(BaseTask baseTask, Object expected, Object update);
}
