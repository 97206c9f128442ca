/*
 * One final class holds many unrelated helpers: each constructor sets the int kind and fills the
 * untyped fields target and state, and the instance methods that use those fields cast them back
 * to the types a particular constructor stored, so such a method works only on an instance built
 * by the matching constructor. The roles include deleting whole emoji spans on a key press, media
 * extraction steps (a section reader, a timestamp seek over 442-coded packs, a WebVTT parser), a
 * DNS-over-HTTPS client, a clock-driven host address cache, a yt-dlp resolver for YouTube trailer
 * streams, and handler-posting event relays. Static holders such as NativeSetup.installLock and
 * AvcCodecSupport.cache tie calls together across instances.
 */
package app.media.io;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import androidx.core.util.Pair;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.z_2;

import c2.n_2;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import androidx.media3.common.C;
import androidx.media3.common.VideoSize;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableBitArray;

import d1.i0_2;

import app.dns.DohEndpoint;
import app.dns.TaskDispatcher;
import app.dns.TimedAddresses;
import app.dns.ValueMapper;

import app.media.TrackHolder;

import app.media2.AvcCodecSupport;
import app.media2.NativeSetup;
import app.media2.ProcessSnapshot;
import app.media2.TrailerException;
import app.media2.TrailerStreams;
import app.media2.YoutubeIds;
import app.media2.YtDlpException;
import app.media2.YtDlpRuntime;


import f1.o_2;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

import g0.t_2;
import androidx.media3.common.util.TimestampAdjuster;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.ResponseBody;

import m2.a0_2;
import m2.d0_2;
import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator;
import m2.x_2;

import net.telrodex.go.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import app.collections.IterableAdapter;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import app.core2.CloseUtil;

/**
 * Implements okhttp3.Dns through lookup, and the n_2, f1.i_2 and a0_2 interfaces through the
 * one-letter overrides; a given instance is built for one of these roles.
 */
public final class MediaHandler implements okhttp3.Dns, n_2, f1.i_2, a0_2 {

    /**
     * Only dispatchEvent reads kind, posting through postOnHandler when it is 7 and through n0.k_2
     * otherwise; elsewhere it just records which constructor built the instance, for example 3 for
     * the address cache, 5 for the DoH client and 16 for the trailer resolver.
     */
    public final int kind;

    /**
     * Role-specific object, such as the address cache HashMap, the per-endpoint client map, the
     * fixed InetAddress returned by lookup, or the listener of a handler relay; release sets it
     * back to null.
     */
    public Object state;
    /**
     * Companion object for the role, such as the clock function, the base OkHttpClient, the
     * Context, or the Handler the relays post to; it is null for a relay built without a listener.
     */
    public Object target;

    /**
     * Leaves target and state null; the handler relays then post nothing, because they test the
     * handler first.
     */
    public MediaHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Deletes a whole z_2 span in one step: with no modifier keys and a collapsed cursor, the
     * first span the cursor touches on the deleting side, or sits strictly inside, is removed and
     * true is returned. A selected range, a missing selection, modifier keys or no matching span
     * all return false and leave the text unchanged.
     */
    public static boolean removeSpanAtCursor(Editable editable, KeyEvent event, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Selection.getSelectionStart and getSelectionEnd give -1 when the editable has no
            // selection, and unequal ends mean a range is selected; both cases fall through to
            // false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                z_2[] spans = editable.getSpans(selectionStart, selectionEnd, z_2.class);
                if (spans != null && spans.length > 0) {
                    for (z_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // A span is skipped unless the cursor is at its start for a forward
                        // delete, at its end for a backward delete, or strictly inside it.
                        // Example: for span 4..6, cursor 6 with forwardDelete false matches the
                        // span's end and 4..6 is deleted; cursor 4 with forwardDelete false is
                        // neither its end nor inside, so the span stays.
                        if ((!forwardDelete || spanStart != selectionStart) && (forwardDelete || spanEnd != selectionStart) && (selectionStart <= spanStart || selectionStart >= spanEnd)) {
                            continue;
                        }

                        // Only the first matching span is deleted, even when several of them meet
                        // the cursor.
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Relay step for kind 7: the handler in target is null when the instance was built without a
     * listener, and then nothing is posted; otherwise an i0_2 built from this instance, the
     * counters and 1 is queued on that handler.
     */
    private final void postOnHandler(androidx.media3.exoplayer.DecoderCounters counters) {
        // synchronizes on the counters before handing them to the handler thread
        synchronized (counters) {}
        Handler handler = (Handler) this.target;
        if (handler != null) {
            handler.post(new i0_2(this, counters, 1));
        }

    }

    /**
     * Reads one section and registers a reader for each newly seen 13-bit id. The extractor comes
     * from state and its SparseArray h holds the readers, while target is the ParsableBitArray
     * over four bytes made by the d0_2 constructor, which serves as scratch for one four-byte
     * entry at a time.
     */
    @Override
    public void a(t_2 sectionData) {
        d0_2 extractor = (d0_2) this.state;
        SparseArray readers = extractor.h;
        ParsableBitArray scratch = (ParsableBitArray) this.target;
        // table id must be 0
        if (sectionData.w() != 0) {
            return;
        }
        // When bit 128 of the value from a second w() call is clear, the whole section is skipped;
        // only when it is set do J(6) and the entry loop run.
        if ((sectionData.w() & 128) != 0) {
            sectionData.J(6);
            // Entries are four bytes each, so the count is a() divided by 4, rounded down; for
            // example 14 gives 3 entries and the 2 left over are not read.
            int programCount = sectionData.a() / 4;

            for (int index = 0; index < programCount; ++index) {
                // Each entry is copied into the scratch bytes and the bit position is reset to 0,
                // so the 16-bit number, the 3 skipped bits and the 13-bit id are read from the
                // entry's own start.
                sectionData.h((byte[]) scratch.data, 0, 4);
                scratch.setPosition(0);
                int programNumber = scratch.readBits(16);
                scratch.skipBits(3);
                // Entries whose 16-bit number is 0 get no reader; their 13 bits are skipped.
                if (programNumber == 0) {
                    scratch.skipBits(13);
                } else {
                    int pid = scratch.readBits(13);
                    // A reader is added only for an id not yet in readers, so a repeated id
                    // neither replaces its reader nor bumps extractor.n a second time.
                    if (readers.get(pid) == null) {
                        readers.put(pid, new m2.b0_2(new a2.l_2(extractor, pid)));
                        ++extractor.n;
                    }
                }
            }

            // Unless extractor.a is 2, the reader stored under id 0 is dropped once all entries
            // are handled.
            if (extractor.a != 2) {
                readers.remove(0);
            }

        }
    }

    /**
     * Seeks by timestamp: reads up to 20000 bytes at the input's position into the state buffer,
     * finds 442 start codes, reads a timestamp after each with x_2.c and maps it through the
     * TimestampAdjuster in target. A first timestamp past targetTimestamp with none before it
     * gives -1 with that timestamp; a later overshoot gives 0 at the last in-range pack; a
     * timestamp less than 100000 below the target gives 0 at the current pack; reaching the end
     * with an in-range timestamp gives -2; otherwise h_2.d.
     */
    @Override
    public f1.h_2 b(o_2 input, long targetTimestamp) {
        long position = input.getPosition();
        // The read size is the smaller of 20000 and the length left after the position; for
        // example position 5000 and length 12000 give 7000.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
        t_2 packetBuffer = (t_2) this.state;
        packetBuffer.F(bytesToSearch);
        input.A(packetBuffer.a, 0, bytesToSearch);
        int endOfLastPacket = -1;
        // C.TIME_UNSET is the "no timestamp yet" marker, compared against at 202 and 258.
        long lastTimestampInRange = C.TIME_UNSET;
        // startOfLastPacket and lastTimestampInRange are updated together, so an overshoot that
        // follows an in-range timestamp can point back at the pack that held it.
        int startOfLastPacket = -1;
        while (packetBuffer.a() >= 4) {
            // 442 is the pack header start code
            if (k1.a_2.a(packetBuffer.a, packetBuffer.b) != 442) {
                // Anything other than the 442 code is passed over with J(1), so the scan tries
                // each offset in turn until a pack header lines up.
                packetBuffer.J(1);
                continue;
            }
            packetBuffer.J(4);
            long scrValue = x_2.c(packetBuffer);
            // A pack whose x_2.c result is C.TIME_UNSET gives no timestamp and is only skipped
            // over.
            if (scrValue != C.TIME_UNSET) {
                long timestamp = ((TimestampAdjuster) this.target).adjustTsTimestamp(scrValue);
                if (timestamp > targetTimestamp) {
                    if (lastTimestampInRange == C.TIME_UNSET) {
                        return new f1.h_2(-1, timestamp, position);
                    }
                    return new f1.h_2(0, C.TIME_UNSET, position + startOfLastPacket);
                }
                // The 100000 margin ends the search early when a pack lies close enough below the
                // target. Example: target 1000000 and timestamp 950000 give 1050000, above the
                // target, so the current pack's offset is returned; timestamp 800000 gives 900000,
                // so it is recorded and the scan goes on.
                if (timestamp + 100000L > targetTimestamp) {
                    long packetStart = position + packetBuffer.b;
                    return new f1.h_2(0, C.TIME_UNSET, packetStart);
                }
                // b is captured after the start code and the timestamp were consumed, and an
                // overshoot returns position plus this captured value.
                startOfLastPacket = packetBuffer.b;
                lastTimestampInRange = timestamp;
            }
            // limit keeps c so that each early exit below can jump straight to the end of the read
            // data when a pack is cut off.
            int limit = packetBuffer.c;
            // skip to the end of the current pack
            skipPack: {
                // Fewer than 10 units left means the pack header cannot be complete in the read
                // bytes, so the scan jumps to limit.
                if (packetBuffer.a() < 10) {
                    packetBuffer.I(limit);
                } else {
                    packetBuffer.J(9);
                    // The low three bits of this value give the stuffing length to skip; for
                    // example a value of 250 gives 250 & 7 = 2.
                    int stuffingLength = packetBuffer.w() & 7;
                    if (packetBuffer.a() < stuffingLength) {
                        packetBuffer.I(limit);
                    } else {
                        packetBuffer.J(stuffingLength);
                        if (packetBuffer.a() >= 4) {
                            // 443 is the system header start code
                            if (k1.a_2.a(packetBuffer.a, packetBuffer.b) == 443) {
                                // After a 443 code, C() gives the header length; a header longer
                                // than what remains ends the pack at limit.
                                packetBuffer.J(4);
                                int headerLength = packetBuffer.C();
                                if (packetBuffer.a() < headerLength) {
                                    packetBuffer.I(limit);
                                    break skipPack;
                                }
                                packetBuffer.J(headerLength);
                            }
                            // Packets inside the pack are skipped by their own lengths; the walk
                            // stops at the next 442 code, at 441, or at four bytes whose top three
                            // bytes are not 00 00 01, since startCode >>> 8 must equal 1 for a
                            // start code.
                            while (packetBuffer.a() >= 4) {
                                int startCode = k1.a_2.a(packetBuffer.a, packetBuffer.b);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                packetBuffer.J(4);
                                if (packetBuffer.a() < 2) {
                                    packetBuffer.I(limit);
                                    break;
                                }
                                int packetLength = packetBuffer.C();
                                // The jump is capped at c, so a packet length that runs past the
                                // read bytes ends at the data's end instead of beyond it.
                                packetBuffer.I(Math.min(packetBuffer.c, packetBuffer.b + packetLength));
                            }
                        } else {
                            packetBuffer.I(limit);
                        }
                    }
                }
            }
            // endOfLastPacket tracks where the last walked pack ended, which the -2 result
            // reports.
            endOfLastPacket = packetBuffer.b;
        }
        if (lastTimestampInRange != C.TIME_UNSET) {
            return new f1.h_2(-2, lastTimestampInRange, position + endOfLastPacket);
        }
        // No usable timestamp anywhere in the read bytes gives the shared h_2.d result.
        return f1.h_2.d;
    }

    @Override
    public void c(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {
    }

    @Override
    public Subtitle d(byte[] data, int offset, int length) {
        return c2.k_2.a(this, data, length);
    }

    /**
     * Parses the bytes of data from offset for length bytes as WebVTT; target is the line buffer
     * and state the CSS parser, both made by the kind 19 constructor. After the header check and
     * the header lines, each block is classified by its first line, style blocks become l2.b
     * records kept in definedStyles, and cue blocks become WebvttCueInfo objects that see every
     * style parsed before them. The cues, their start and end times in cue order and a sorted copy
     * of those times go into a TrackHolder handed with outputOptions and output to s4.d_2.b0.
     */
    @Override
    public void e(byte[] data, int offset, int length, SubtitleParser.OutputOptions outputOptions, androidx.media3.common.util.Consumer output) {
        t_2 parsableData = (t_2) this.target;
        parsableData.G(data, offset + length);
        parsableData.I(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            // A header rejected by l2.i_2.d surfaces as an IllegalArgumentException wrapping the
            // ParserException, since this method declares no checked exception.
            l2.i_2.d(parsableData);
        } catch (ParserException e) {
            throw new IllegalArgumentException(e);
        }

        // skip the rest of the header
        while (!TextUtils.isEmpty(parsableData.k(StandardCharsets.UTF_8))) {}

        // Only cues that parsed are added, in input order.
        ArrayList cueInfos = new ArrayList<>();

        while (true) {
            // 0: end of input, 1: comment, 2: style, 3: cue
            int blockType = -1;
            int blockStart = 0;
            // Each branch sets blockType, so the body runs once per block: a null line means the
            // input ended, exactly STYLE is a style block, a line starting with NOTE is a comment,
            // and anything else, including an empty line, is handled as a cue.
            while (blockType == -1) {
                blockStart = parsableData.b;
                String line = parsableData.k(StandardCharsets.UTF_8);
                if (line == null) {
                    blockType = 0;
                } else if ("STYLE".equals(line)) {
                    blockType = 2;
                } else if (line.startsWith("NOTE")) {
                    blockType = 1;
                } else {
                    blockType = 3;
                }
            }

            parsableData.I(blockStart);
            if (blockType == 0) {
                break;
            }

            if (blockType == 1) {
                while (!TextUtils.isEmpty(parsableData.k(StandardCharsets.UTF_8))) {}
                continue;
            }

            if (blockType == 2) {
                // cueInfos holds only cues that parsed, so a STYLE block after text that failed to
                // match the cue pattern is still accepted, while one after any parsed cue throws.
                if (!cueInfos.isEmpty()) {
                    throw new IllegalArgumentException("A style block was found after the first cue.");
                }

                parsableData.k(StandardCharsets.UTF_8);
                l2.a_2 cssParser = (l2.a_2) this.state;
                t_2 styleInput = cssParser.a;
                StringBuilder stringBuilder = cssParser.b;
                stringBuilder.setLength(0);
                // styleStart is taken before the style lines are skipped and parsableData.b after
                // them; styleInput is given the same array with that later b and then styleStart,
                // so the CSS loop works on this block's lines alone.
                int styleStart = parsableData.b;
                while (!TextUtils.isEmpty(parsableData.k(StandardCharsets.UTF_8))) {}

                styleInput.G(parsableData.a, parsableData.b);
                styleInput.I(styleStart);
                ArrayList styles = new ArrayList<>();

                while (true) {
                    l2.a_2.c(styleInput);
                    String selector;
                    // A rule must begin with the five characters ::cue; anything else ends the
                    // rule loop for this block, keeping the rules already parsed.
                    if (styleInput.a() >= 5 && "::cue".equals(styleInput.u(5, StandardCharsets.UTF_8))) {
                        int selectorStart = styleInput.b;
                        String token = l2.a_2.b(styleInput, stringBuilder);
                        if (token == null) {
                            selector = null;
                        } else if ("{".equals(token)) {
                            styleInput.I(selectorStart);
                            selector = "";
                        } else {
                            // For ::cue( the bytes up to the first ) form the selector, trimmed.
                            // Example: with b at 0 over c.red), the loop stops after the ) at
                            // index 5 with targetEnd 6, the step back gives 5, and u is asked for
                            // five bytes, giving c.red.
                            if ("(".equals(token)) {
                                int targetEnd = styleInput.b;
                                int limit = styleInput.c;
                                boolean closed = false;
                                while (targetEnd < limit && !closed) {
                                    closed = (char) styleInput.a[targetEnd++] == ')';
                                }
                                targetEnd--;
                                selector = styleInput.u(targetEnd - styleInput.b, StandardCharsets.UTF_8).trim();
                            } else {
                                selector = null;
                            }

                            // The token after the selector must be ), otherwise the selector is
                            // discarded and the rule loop for this block stops.
                            if (!")".equals(l2.a_2.b(styleInput, stringBuilder))) {
                                selector = null;
                            }
                        }
                    } else {
                        selector = null;
                    }

                    if (selector == null || !"{".equals(l2.a_2.b(styleInput, stringBuilder))) {
                        break;
                    }

                    // The empty strings, EMPTY_SET, false and -1 set here are the starting values
                    // that the declarations below may overwrite.
                    l2.b style = new l2.b();
                    style.a = "";
                    style.b = "";
                    style.c = Collections.EMPTY_SET;
                    style.d = "";
                    style.e = null;
                    style.g = false;
                    style.i = false;
                    style.j = -1;
                    style.k = -1;
                    style.l = -1;
                    style.m = -1;
                    style.n = -1;
                    style.p = -1;
                    style.q = false;
                    if (!selector.isEmpty()) {
                        // Text from the first character 91 onward is matched against l2.a_2.c and,
                        // on a match, group 1 goes into d; the selector is cut before that
                        // character whether or not the match succeeded.
                        int voiceStart = selector.indexOf(91);
                        if (voiceStart != -1) {
                            Matcher voiceMatcher = l2.a_2.c.matcher(selector.substring(voiceStart));
                            if (voiceMatcher.matches()) {
                                String voice = voiceMatcher.group(1);
                                Objects.requireNonNull(voice);
                                style.d = voice;
                            }

                            selector = selector.substring(0, voiceStart);
                        }

                        String utilValue = g0.a0_2.a;
                        // The -1 limit keeps trailing empty pieces, so c.red. gives c, red and an
                        // empty string, and the empty string becomes one of the classes.
                        String[] classDivision = selector.split("\\.", -1);
                        String element = classDivision[0];
                        int idStart = element.indexOf('#');
                        // In the first piece, text before # goes to b and text after it to a;
                        // without # the whole piece goes to b. Example: p#x.u.v gives b p, a x and
                        // c holding u and v.
                        if (idStart != -1) {
                            style.b = element.substring(0, idStart);
                            style.a = element.substring(idStart + 1);
                        } else {
                            style.b = element;
                        }

                        if (classDivision.length > 1) {
                            int classEnd = classDivision.length;
                            g0.a_2.c(classEnd <= classDivision.length);
                            String[] classes = Arrays.copyOfRange(classDivision, 1, classEnd);
                            style.c = new HashSet<>(Arrays.asList(classes));
                        }
                    }

                    String token = null;
                    boolean blockEnded = false;

                    // Declarations are read until } or the end of input; each one is a property
                    // name, a colon, then value tokens up to ; or }.
                    while (!blockEnded) {
                        int declarationStart = styleInput.b;
                        token = l2.a_2.b(styleInput, stringBuilder);
                        blockEnded = token == null || "}".equals(token);
                        if (blockEnded) {
                            break;
                        }

                        // The peeked token is put back so that l2.a_2.a reads the property name
                        // from the declaration's start.
                        styleInput.I(declarationStart);
                        l2.a_2.c(styleInput);
                        String property = l2.a_2.a(styleInput, stringBuilder);
                        // An empty name or a missing colon skips just this declaration, and the
                        // loop goes on with the next token.
                        if (property.isEmpty() || !":".equals(l2.a_2.b(styleInput, stringBuilder))) {
                            continue;
                        }

                        l2.a_2.c(styleInput);
                        StringBuilder valueBuilder = new StringBuilder();
                        boolean valueEnded = false;

                        // Value tokens are appended until ; or } is met; that terminator is put
                        // back with I, and valueEnded makes the next pass take the built string.
                        // If the input ends first, value is null and the declaration applies
                        // nothing.
                        while (true) {
                            String value;
                            if (!valueEnded) {
                                int valuePosition = styleInput.b;
                                String valueToken = l2.a_2.b(styleInput, stringBuilder);
                                if (valueToken != null) {
                                    if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                        valueBuilder.append(valueToken);
                                        continue;
                                    }

                                    styleInput.I(valuePosition);
                                    valueEnded = true;
                                    continue;
                                }
                                value = null;
                            } else {
                                value = valueBuilder.toString();
                            }

                            if (value != null && !value.isEmpty()) {
                                int endPosition = styleInput.b;
                                String endToken = l2.a_2.b(styleInput, stringBuilder);
                                // The terminator is read again: ; is consumed, while } is put back
                                // so that the outer loop sees the end of the rule.
                                if (!";".equals(endToken)) {
                                    if (!"}".equals(endToken)) {
                                        break;
                                    }
                                    styleInput.I(endPosition);
                                }

                                // Only the listed properties are applied and other names are read
                                // and ignored; each color goes through g0.d_2.a, with g or i set
                                // to true beside it.
                                if ("color".equals(property)) {
                                    style.f = g0.d_2.a(value, true);
                                    style.g = true;
                                } else if ("background-color".equals(property)) {
                                    style.h = g0.d_2.a(value, true);
                                    style.i = true;
                                } else if ("ruby-position".equals(property)) {
                                    // Only over (1) and under (2) change p; any other
                                    // ruby-position value leaves -1.
                                    if ("over".equals(value)) {
                                        style.p = 1;
                                    } else if ("under".equals(value)) {
                                        style.p = 2;
                                    }
                                } else if ("text-combine-upright".equals(property)) {
                                    // q becomes true for all or for any value starting with
                                    // digits, and false otherwise, overwriting an earlier setting
                                    // in the same rule.
                                    style.q = "all".equals(value) || value.startsWith("digits");
                                } else if ("text-decoration".equals(property)) {
                                    if ("underline".equals(value)) {
                                        style.k = 1;
                                    }
                                } else if ("font-family".equals(property)) {
                                    style.e = u5.e_2.q(value);
                                } else if ("font-weight".equals(property)) {
                                    if ("bold".equals(value)) {
                                        style.l = 1;
                                    }
                                } else if ("font-style".equals(property)) {
                                    if ("italic".equals(value)) {
                                        style.m = 1;
                                    }
                                } else if ("font-size".equals(property)) {
                                    // The value passes through u5.e_2.q before matching l2.a_2.d;
                                    // a size that doesn't match is logged and the declaration
                                    // dropped.
                                    Matcher fontSizeMatcher = l2.a_2.d.matcher(u5.e_2.q(value));
                                    if (!fontSizeMatcher.matches()) {
                                        g0.a_2.A("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                        break;
                                    }

                                    String unit = fontSizeMatcher.group(2);
                                    Objects.requireNonNull(unit);
                                    // Group 2 selects the unit code, % as 3, em as 2 and px as 1,
                                    // and group 1 is parsed as a float into o, so a value split
                                    // into 12 and px sets n to 1 and o to 12.0.
                                    switch (unit) {
                                        case "%":
                                            style.n = 3;
                                            break;
                                        case "em":
                                            style.n = 2;
                                            break;
                                        case "px":
                                            style.n = 1;
                                            break;
                                        default:
                                            throw new IllegalStateException();
                                    }

                                    String size = fontSizeMatcher.group(1);
                                    Objects.requireNonNull(size);
                                    style.o = Float.parseFloat(size);
                                }
                            }
                            break;
                        }
                    }

                    // A rule is kept only when its declarations ended on }, so a rule cut off by
                    // the end of the block is discarded.
                    if ("}".equals(token)) {
                        styles.add(style);
                    }
                }

                // All rules from this block are appended in order, and each later cue is given the
                // whole list.
                definedStyles.addAll(styles);
                continue;
            }

            if (blockType == 3) {
                Pattern cueHeaderPattern = l2.h_2.a;
                Charset charset = StandardCharsets.UTF_8;
                // The cue pattern l2.h_2.a is tried on the first line first; on a match the cue
                // gets a null id.
                String firstLine = parsableData.k(charset);
                WebvttCueInfo cueInfo;
                if (firstLine == null) {
                    cueInfo = null;
                } else {
                    Pattern headerPattern = l2.h_2.a;
                    Matcher headerMatcher = headerPattern.matcher(firstLine);
                    if (headerMatcher.matches()) {
                        cueInfo = l2.h_2.d((String) null, headerMatcher, parsableData, definedStyles);
                    } else {
                        // Otherwise the second line must match, and the trimmed first line becomes
                        // the id. When neither matches, both lines stay consumed, nothing is added
                        // and the next pass classifies the line after them.
                        cueInfo = null;
                        String secondLine = parsableData.k(charset);
                        if (secondLine != null) {
                            Matcher secondMatcher = headerPattern.matcher(secondLine);
                            if (secondMatcher.matches()) {
                                cueInfo = l2.h_2.d(firstLine.trim(), secondMatcher, parsableData, definedStyles);
                            }
                        }
                    }
                }

                if (cueInfo != null) {
                    cueInfos.add(cueInfo);
                }
            }
        }

        // primary is an unmodifiable copy of the cues, and secondary holds their times in pairs,
        // the start at 2i and the end at 2i+1.
        TrackHolder subtitle = new TrackHolder();
        subtitle.primary = Collections.unmodifiableList(new ArrayList<>(cueInfos));
        subtitle.secondary = new long[cueInfos.size() * 2];

        for (int index = 0; index < cueInfos.size(); ++index) {
            WebvttCueInfo cueInfo = (WebvttCueInfo) cueInfos.get(index);
            int arrayIndex = index * 2;
            long[] times = (long[]) subtitle.secondary;
            times[arrayIndex] = cueInfo.startTimeUs;
            times[arrayIndex + 1] = cueInfo.endTimeUs;
        }

        long[] cueTimes = (long[]) subtitle.secondary;
        // The sort runs on a copy, so secondary keeps the per-cue pairing. Example: cues 1..3 and
        // 2..4 give secondary 1, 3, 2, 4 and tertiary 1, 2, 3, 4.
        long[] sortedCueTimes = Arrays.copyOf(cueTimes, cueTimes.length);
        subtitle.tertiary = sortedCueTimes;
        Arrays.sort(sortedCueTimes);
        s4.d_2.b0(subtitle, outputOptions, output);
    }

    @Override
    public int f() {
        return 1;
    }

    @Override
    public void g() {
        t_2 packetBuffer = (t_2) this.state;
        byte[] emptyBytes = g0.a0_2.b_2;
        packetBuffer.G(emptyBytes, emptyBytes.length);
    }

    /**
     * Answers for one host only: the name in the DohEndpoint held in target, compared ignoring
     * case, maps to the single InetAddress in state, and any other name throws
     * UnknownHostException, so a client built with this Dns resolves no other host.
     */
    @Override
    public List lookup(String hostname) throws UnknownHostException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hostname, "hostname");
        if (hostname.equalsIgnoreCase(((DohEndpoint) this.target).hostname)) {
            return CollectionsKt.listOf((InetAddress) this.state);
        } else {
            throw new UnknownHostException(hostname);
        }
    }

    /**
     * After release the handler relays post nothing, since they test the handler for null first.
     */
    public void release() {
        this.state = null;
        this.target = null;
    }

    /**
     * The flags come from the d0.n_2 given to the flags constructor; SparseBooleanArray.get
     * returns false for a flag it never stored.
     */
    public boolean contains(int flag) {
        return ((d0.n_2) this.target).a.get(flag);
    }

    public d5.o_2 createConnection(Intent intent, int code, androidx.emoji2.text.n_2 listener, String name) {
        Context context = (Context) this.target;
        org.chromium.base.process_launcher.ChildProcessConnection connection = (org.chromium.base.process_launcher.ChildProcessConnection) this.state;
        return new d5.o_2(context, intent, code, connection.b, connection.c, listener, name);
    }

    /**
     * Kind 7 takes the i0_2 path through postOnHandler; every other kind, including 25 from the
     * video listener constructor, posts an n0.k_2 instead. Both paths skip posting when the
     * handler is null.
     */
    public void dispatchEvent(androidx.media3.exoplayer.DecoderCounters counters) {
        switch (this.kind) {
            case 7:
                this.postOnHandler(counters);
                break;
            default: {
                synchronized (counters) {}
                Handler handler = (Handler) this.target;
                if (handler != null) {
                    handler.post(new n0.k_2(this, counters, 1));
                }
            }
        }

    }

    /**
     * Sends one application/dns-message query by HTTPS POST and returns the raw answer bytes. A
     * client per endpoint is cached in the state map, each derived from the base client in target
     * with a Dns that maps the endpoint's host name to the address from endpoint.ip, so the https
     * URL keeps the host name while connections go to that address. A non-200 status, a missing
     * body or a body over 65536 bytes throws IOException.
     */
    public byte[] sendDnsQuery(DohEndpoint endpoint, byte[] query, long timeoutMillis) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(endpoint, "endpoint");
        String ip = endpoint.ip;
        ConcurrentHashMap clients = (ConcurrentHashMap) this.state;
        Object client = clients.get(endpoint);
        if (client == null) {
            // getByName runs only when the endpoint's client is first built; later calls reuse the
            // stored client and its address.
            InetAddress address = InetAddress.getByName(ip);
            OkHttpClient.Builder builder = ((OkHttpClient) this.target).newBuilder();
            // resolve the endpoint's host name to its fixed address
            builder.dns(new MediaHandler(endpoint, address, 4));
            client = builder.build();
            // Two threads may both build a client for a new endpoint; putIfAbsent keeps the first
            // one stored and the other caller switches to it, so each endpoint ends up with one
            // shared client.
            Object existing = clients.putIfAbsent(endpoint, client);
            if (existing != null) {
                client = existing;
            }
        }

        OkHttpClient httpClient = (OkHttpClient) client;
        Request.Builder requestBuilder = new Request.Builder();
        // The port is always written into the URL, even when it is the https default.
        requestBuilder.url("https://" + endpoint.hostname + ":" + endpoint.port + endpoint.path);
        requestBuilder.header("Accept", "application/dns-message");
        MediaType mediaType = MediaType.get("application/dns-message");
        int length = query.length;
        Util.checkOffsetAndCount(query.length, 0, length);
        requestBuilder.method("POST", RequestBody.create(query, mediaType, 0, length));
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // The call timeout covers the whole call, from connecting through reading the body, for
        // this request only; the shared client keeps its own settings.
        call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);
        Response response = call.execute();
        int code = response.code();
        byte[] answer;
        try {
            // With the base client from the OkHttpClient constructor, redirects are not followed,
            // so a 3xx answer also ends here as an IOException naming the ip and status.
            if (code != 200) {
                throw new IOException("DoH " + ip + ": HTTP " + code);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("DoH sin cuerpo");
            }
            // A declared length over 65536 is rejected before reading; an unknown length of -1
            // passes on to the buffered size check.
            if (body.contentLength() > 65536L) {
                throw new IOException("DoH demasiado grande");
            }
            BufferedSource source = body.source();
            // request(65537) buffers at least one byte past the limit when the body has that many,
            // so an undeclared body that is too long still shows a size above 65536. Example: a
            // 512-byte body ends early with 512 buffered and is returned whole.
            source.request(65537L);
            Buffer buffer = source.getBuffer();
            long size = buffer.size();
            if (size > 65536L) {
                throw new IOException("DoH demasiado grande");
            }
            answer = buffer.readByteArray(size);
        } catch (Throwable e) {
            // The failing path hands the response and the exception to CloseUtil.closeFinally
            // before the exception leaves the method.
            try {
                throw e;
            } finally {
                CloseUtil.closeFinally(response, e);
            }
        }

        // The success path closes the response itself, after the answer bytes were copied out of
        // the buffer.
        response.close();
        return answer;
    }

    /**
     * Creates an Extractor by calling a constructor obtained from the b1.m_2 loader in target with
     * args. The AtomicBoolean in state records that the class was not found, after which each call
     * returns null without asking the loader again. Other lookup failures throw RuntimeException,
     * and a failing newInstance throws IllegalStateException.
     */
    public Extractor createExtractor(Object... args) {
        Constructor constructor = null;
        synchronized ((AtomicBoolean) this.state) {
            // The lookup runs under the flag's monitor so concurrent callers see one consistent
            // flag; while the flag is false the constructor is fetched again on each call, and it
            // is used outside the lock.
            if (!((AtomicBoolean) this.state).get()) {
                try {
                    constructor = ((b1.m_2) this.target).d();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.state).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // A null constructor, whether from the flag or from d() itself, yields null rather than an
        // exception.
        if (constructor == null) {
            return null;
        } else {
            try {
                return (Extractor) constructor.newInstance(args);
            } catch (Exception e) {
                throw new IllegalStateException("Unexpected error creating extractor", e);
            }
        }
    }

    /**
     * The first call builds an unmodifiable copy of the target HashMap and later calls return that
     * same copy, so changes made to target afterwards are not reflected while state stays set.
     */
    public synchronized Map snapshot() {

        if (this.state == null) {
            this.state = Collections.unmodifiableMap(new HashMap((HashMap) this.target));
        }

        return (Map) this.state;
    }

    /**
     * Decides from Paint measurements whether text[start, end) renders, caching the answer in
     * metadata.c: 0 means unchecked, after which 2 is stored for found and 1 for not found, and
     * the result is whether c is 2. The Paint comes from the q_2 in state, and the StringBuilder
     * and Rect pair are kept per thread so repeated checks don't allocate new ones.
     */
    public boolean hasGlyph(CharSequence text, int start, int end, androidx.emoji2.text.p metadata) {
        if (metadata.c == 0) {
            androidx.emoji2.text.g_2 glyphChecker = (androidx.emoji2.text.g_2) this.state;
            a0.c_2 metadataItem = metadata.b();
            int offset = metadataItem.a(8);
            // sdkAdded is a short read through the offset from metadataItem.a(8), and 0 when that
            // offset is 0.
            short sdkAdded = offset != 0 ? metadataItem.b.getShort(offset + metadataItem.a) : (short) 0;
            q_2 defaultChecker = (q_2) glyphChecker;
            int sdkInt = Build.VERSION.SDK_INT;
            boolean found;
            check: {
                // From API 23 (M) on the check always runs; below it, a sequence whose sdkAdded is
                // above the running API level counts as not found without measuring.
                if (sdkInt >= Build.VERSION_CODES.M || sdkAdded <= sdkInt) {
                    ThreadLocal builderHolder = q_2.b;
                    if (builderHolder.get() == null) {
                        builderHolder.set(new StringBuilder());
                    }

                    // The per-thread builder is cleared and refilled, and start is advanced in
                    // place while copying.
                    StringBuilder builder = (StringBuilder) builderHolder.get();
                    builder.setLength(0);
                    for (; start < end; start++) {
                        builder.append(text.charAt(start));
                    }

                    Paint paint = defaultChecker.a;
                    String string = builder.toString();
                    ThreadLocal boundsHolder = n.e_2.a;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        found = n.d_2.a(paint, string);
                    } else {
                        int length = string.length();
                        // A single whitespace character counts as found without measuring.
                        if (length != 1 || !Character.isWhitespace(string.charAt(0))) {
                            float missingGlyphWidth = paint.measureText("\udb3f\udffd");
                            float letterWidth = paint.measureText("m");
                            float width = paint.measureText(string);
                            float sumWidth = 0.0F;
                            // Zero width means nothing is drawn, so the text counts as not found.
                            if (width == 0.0F) {
                                found = false;
                            } else {
                                if (string.codePointCount(0, string.length()) > 1) {
                                    // A multi-code-point sequence wider than two m characters
                                    // counts as not found; with m at 15 the limit is 30, so a
                                    // width of 35 fails.
                                    if (width > letterWidth * 2.0F) {
                                        found = false;
                                        break check;
                                    }

                                    int next;
                                    for (int index = 0; index < length; index = next) {
                                        next = Character.charCount(string.codePointAt(index)) + index;
                                        sumWidth += paint.measureText(string, index, next);
                                    }

                                    // The whole sequence must measure narrower than its code
                                    // points measured one by one; with parts 12 + 12 = 24, a whole
                                    // width of 18 passes and 24 fails.
                                    if (width >= sumWidth) {
                                        found = false;
                                        break check;
                                    }
                                }

                                // A width equal to the fixed probe string's width is ambiguous, so
                                // the text's bounds are compared with the probe's bounds and only
                                // differing bounds count as found; any other width counts as
                                // found.
                                if (width == missingGlyphWidth) {
                                    ThreadLocal rectsHolder = n.e_2.a;
                                    Pair<Rect, Rect> rects = (Pair<Rect, Rect>) rectsHolder.get();
                                    if (rects == null) {
                                        rects = new Pair<>(new Rect(), new Rect());
                                        rectsHolder.set(rects);
                                    } else {
                                        rects.first.setEmpty();
                                        rects.second.setEmpty();
                                    }

                                    Rect textBounds = rects.second;
                                    Rect missingBounds = rects.first;
                                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                                    paint.getTextBounds(string, 0, length, textBounds);
                                    found = !missingBounds.equals(textBounds);
                                } else {
                                    found = true;
                                }
                            }
                        } else {
                            found = true;
                        }
                    }
                } else {
                    found = false;
                }
            }

            metadata.c = found ? 2 : 1;
        }

        return metadata.c == 2;
    }

    @Override
    public void reset() {
    }

    /**
     * Queues two d5.a_2 runnables for the connection on the allocator's handler c: the one built
     * with 0 at once and the one built with 1 after at least 1 ms, so the 0 one runs first.
     */
    public void scheduleCallbacks(org.chromium.base.process_launcher.ChildProcessConnection connection) {
        org.chromium.content.browser.ChildConnectionAllocator allocator = (org.chromium.content.browser.ChildConnectionAllocator) this.state;
        allocator.c.post(new d5.a_2(this, connection, 0));
        allocator.c.postDelayed(new d5.a_2(this, connection, 1), 1L);
    }

    /**
     * Stores or replaces the host's entry with the clock reading in milliseconds and an absolute
     * expiry; synchronized with getValidEntries and getCachedList, so the shared HashMap is not
     * read while it changes.
     */
    public synchronized void putCache(long ttlSeconds, String host, ArrayList addresses) {
        long now = ((Number) ((kotlin.jvm.functions.Function0) this.target).invoke()).longValue();
        // The TTL in seconds passes through CloseUtil.clamp with 60 and 3600 and is then turned
        // into milliseconds; for example 300, inside those bounds, gives an expiry 300000 after
        // now.
        long ttlMillis = CloseUtil.clamp(ttlSeconds, 60L, 3600L) * 1000;
        HashMap cache = (HashMap) this.state;
        TimedAddresses entry = new TimedAddresses(addresses, now, now + ttlMillis);
        cache.put(host, entry);
    }

    /**
     * Resolves a video id to separate video and audio stream URLs. It checks the id, starts the
     * Python runtime, installs yt-dlp when no version is present, runs it once for JSON with one
     * retry on dropped-connection errors, and turns failures into TrailerException codes. From the
     * JSON it keeps decodable avc1 video-only mp4 formats over https up to height 1080, picks one
     * by two ValueMapper keys, scores mp4a audio-only formats, and returns both URLs with headers,
     * user agent, size, fps, earliest expiry and duration.
     */
    public TrailerStreams resolveYoutubeStream(String videoId) throws TrailerException, IOException, NoSuchAlgorithmException, JSONException {

        if (!YoutubeIds.isValid(videoId)) {
            throw new TrailerException("id_invalido", videoId);
        } else {
            String message;
            try {
                // Runtime start-up failures become TrailerException: a YtDlpException maps to
                // sin_espacio and any other exception to interno, each with the cause in the
                // message.
                NativeSetup.initPython((Context) this.target);
            } catch (YtDlpException e) {
                message = "no hay lugar para extraer Python: " + e.getMessage();
                throw new TrailerException("sin_espacio", message);
            } catch (Exception e) {
                message = "Python no inicializó: " + e;
                throw new TrailerException("interno", message);
            }

            // A null installed version triggers updateIfNeeded with false before the first run;
            // when a version is present no update is attempted here.
            if (NativeSetup.installedVersion((Context) this.target) == null) {
                NativeSetup.updateIfNeeded((Context) this.target, false);
            }

            File cacheDir = ((Context) this.target).getCacheDir();
            File cacheDirYtDlp = new File(cacheDir, "yt-dlp");
            File qjs = ((YtDlpRuntime) this.state).qjsLib;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(qjs, "qjs");
            if (!YoutubeIds.isValid(videoId)) {
                throw new IllegalArgumentException("id de YouTube inválido");
            } else {
                // listOfNotNull drops the null before joining with ;, so the extractor argument
                // becomes youtube:skip=hls,dash,translated_subs, and the watch URL built from the
                // id is the last argument.
                List args = CollectionsKt.listOf(new String[]{
                        "-J", "--no-warnings", "--ignore-config", "--no-plugin-dirs", "--no-playlist",
                        "--ignore-no-formats-error", "--socket-timeout", "20",
                        "--extractor-args", "youtube:" + CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{
                                "skip=hls,dash,translated_subs", null}), ";", "", "", -1, "...", null),
                        "--cache-dir", cacheDirYtDlp.getPath(),
                        "--js-runtimes", "quickjs:" + qjs.getPath(),
                        "https://www.youtube.com/watch?v=".concat(videoId)
                });
                // startTime measures the whole resolution, any retry included, for the success
                // log, which also shows result.durationMs.
                long startTime = SystemClock.elapsedRealtime();

                ProcessSnapshot result = runYtDlp(args);

                // one retry when the failure looks like a dropped connection
                if (result.exitCode != 0 && !result.timedOut) {
                    // Only a failure without a timeout is considered for a retry, and the three
                    // markers are searched case-sensitively in the whole stderr.
                    String stderr = result.stderr;
                    List transientErrors = CollectionsKt.listOf(new String[]{
                            "RECORD_LAYER_FAILURE", "Connection reset", "IncompleteRead"});
                    boolean transientFailure = false;
                    if (!transientErrors.isEmpty()) {
                        Iterator errors = transientErrors.iterator();
                        while (errors.hasNext()) {
                            if (kotlin.text.StringsKt.contains(stderr, (String) errors.next(), false)) {
                                transientFailure = true;
                                break;
                            }
                        }
                    }

                    if (transientFailure) {
                        Log.w("XGoYtDlp", "v=" + videoId + ": corte de red, un reintento");
                        // The retry's result fully replaces the first one, and no further retry
                        // follows whatever it returns.
                        result = runYtDlp(args);
                    }
                }

                // Outcomes are checked in order: timeout, then truncated output, then a non-zero
                // exit code, so a run that timed out is reported as red even if its exit code is
                // also non-zero.
                if (result.timedOut) {
                    throw new TrailerException("red", "yt-dlp superó 45 s");
                } else if (result.truncated) {
                    throw new TrailerException("respuesta_invalida", "salida de yt-dlp de más de 8 MB");
                } else if (result.exitCode != 0) {
                    // Each failing run is reported from its stderr, searched from the last line
                    // backwards so the last line matched against ERROR is the one reported. If no
                    // line matches, StringsKt.takeLast(stderr, 300) is used instead.
                    List lines = kotlin.text.StringsKt.lines(result.stderr);
                    String errorLine = null;
                    ListIterator lineIterator = lines.listIterator(lines.size());

                    while (lineIterator.hasPrevious()) {
                        String line = (String) lineIterator.previous();
                        if (kotlin.text.StringsKt.startsWith(line, "ERROR", false)) {
                            errorLine = line;
                            break;
                        }
                    }

                    if (errorLine == null) {
                        errorLine = kotlin.text.StringsKt.takeLast(result.stderr, 300);
                    }

                    Log.w("XGoYtDlp", "v=" + videoId + " falló en " + result.durationMs + " ms (código " + result.exitCode + "): " + kotlin.text.StringsKt.takeLast(result.stderr, 600));
                    // The error line picks the code: containing unavailable in any case gives
                    // no_reproducible and anything else interno, and only its first 300 characters
                    // are kept as detail; for example ERROR: Video Unavailable gives
                    // no_reproducible.
                    String code = kotlin.text.StringsKt.contains(errorLine, "unavailable", true) ? "no_reproducible" : "interno";
                    String detail = kotlin.text.StringsKt.take(errorLine, 300);
                    throw new TrailerException(code, detail);
                } else {
                    Log.i("XGoYtDlp", "v=" + videoId + " en " + (SystemClock.elapsedRealtime() - startTime) + " ms (proceso " + result.durationMs + " ms)");
                    JSONObject info;
                    try {
                        // Any failure to parse stdout, empty output included, becomes
                        // respuesta_invalida.
                        info = new JSONObject(result.stdout);
                    } catch (Exception e) {
                        throw new TrailerException("respuesta_invalida", "JSON de yt-dlp ilegible");
                    }

                    JSONArray formats = info.optJSONArray("formats");
                    if (formats == null) {
                        formats = new JSONArray();
                    }
                    ArrayList<JSONObject> videoFormats = new ArrayList<>();
                    int formatCount = formats.length();

                    // Entries that are not objects are skipped; a video format needs a vcodec
                    // starting with avc1, acodec none, ext mp4, protocol https with a url, and a
                    // height from 1 to 1080.
                    for (int i = 0; i < formatCount; i++) {
                        JSONObject format = formats.optJSONObject(i);
                        if (format == null) continue;
                        String vcodec = format.optString("vcodec");

                        kotlin.jvm.internal.Intrinsics.checkNotNull(vcodec);
                        if (!kotlin.text.StringsKt.startsWith(vcodec, "avc1", false)) continue;
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(format.optString("acodec"), "none")) continue;
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(format.optString("ext"), "mp4")) continue;
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(format.optString("protocol"), "https") || !format.has("url")) continue;
                        int height = format.optInt("height");
                        if (height <= 0 || height > 1080) continue;

                        // Check codec support, cached per codec, size and frame rate
                        AvcCodecSupport support = AvcCodecSupport.INSTANCE;
                        // A missing width reads as 0 and a missing fps as 30; fps is truncated, so
                        // 29.97 becomes 29.
                        int width = format.optInt("width");
                        int fps = (int) format.optDouble("fps", 30.0);
                        boolean supported;
                        synchronized (support) {
                            HashMap cache = AvcCodecSupport.cache;
                            // Decoder support is cached by codec, size and fps under the
                            // AvcCodecSupport lock; a vcodec of avc1 at 1280 by 720 and 29 fps
                            // uses the key avc1 1280x720@29, and each key is queried once.
                            String key = vcodec + " " + width + "x" + height + "@" + fps;
                            Object cached = cache.get(key);
                            if (cached == null) {
                                // The key is built before fps is raised to 1, so an fps of 0 is
                                // cached under @0 while the decoder is queried with 1.
                                if (fps < 1) {
                                    fps = 1;
                                }
                                cached = AvcCodecSupport.isDecoderSupported(width, vcodec, height, fps);
                                cache.put(key, cached);
                            }
                            supported = (Boolean) cached;
                        }
                        if (supported) {
                            videoFormats.add(format);
                        }
                    }

                    // The pick compares two ValueMapper keys in order, the second breaking ties of
                    // the first; a candidate replaces best only when best compares lower, so among
                    // equal formats the earliest in the list stays.
                    Function1[] mappers = {new ValueMapper(6), new ValueMapper(7)};
                    Iterator iterator = videoFormats.iterator();
                    Object best = iterator.hasNext() ? iterator.next() : null;
                    while (best != null && iterator.hasNext()) {
                        Object candidate = iterator.next();
                        int cmp = 0;
                        for (Function1 mapper : mappers) {
                            int r = kotlin.comparisons.ComparisonsKt.compareValues((Comparable) mapper.invoke(best), (Comparable) mapper.invoke(candidate));
                            if (r != 0) {
                                cmp = r;
                                break;
                            }
                        }
                        if (cmp < 0) best = candidate;
                    }
                    JSONObject video = (JSONObject) best;

                    // With no supported video format the call ends with sin_formato before audio
                    // is looked at.
                    if (video == null) {
                        throw new TrailerException("sin_formato", "sin avc1 ≤ 1080p decodificable");
                    } else {
                        JSONObject audio = null;
                        int bestScore = Integer.MIN_VALUE;
                        int formatsLength = formats.length();

                        for (int i = 0; i < formatsLength; ++i) {
                            JSONObject format = formats.optJSONObject(i);
                            if (format != null) {
                                String acodec = format.optString("acodec");
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(acodec, "optString(...)");
                                if (kotlin.text.StringsKt.startsWith(acodec, "mp4a", false) && kotlin.jvm.internal.Intrinsics.areEqual(format.optString("vcodec"), "none") && (kotlin.jvm.internal.Intrinsics.areEqual(format.optString("protocol"), "https") && format.has("url"))) {
                                    String id = format.optString("format_id");
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(id);
                                    // The part of format_id before the first - is the base, so
                                    // 140-drc gives 140 and an id without - is used whole.
                                    String baseId = kotlin.text.StringsKt.substringBefore(id, '-', id);
                                    int score;
                                    // Base 140 scores 300, 139 scores 100 and any other 200; drc
                                    // in the id or DRC in format_note, in any case, takes 50 off,
                                    // and language_preference through CloseUtil.clamp with -10 and
                                    // 10 is added. Example: 140-drc with preference 10 gives 300 -
                                    // 50 + 10 = 260, losing to 140 with preference 0 at 300.
                                    if (baseId.equals("140")) {
                                        score = 300;
                                    } else if (baseId.equals("139")) {
                                        score = 100;
                                    } else {
                                        score = 200;
                                    }

                                    if (kotlin.text.StringsKt.contains(id, "drc", true)) {
                                        score -= 50;
                                    } else {
                                        String formatNote = format.optString("format_note");
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatNote, "optString(...)");
                                        if (kotlin.text.StringsKt.contains(formatNote, "DRC", true)) {
                                            score -= 50;
                                        }
                                    }

                                    score += CloseUtil.clamp(format.optInt("language_preference", 0), -10, 10);
                                    // A strictly higher score is needed to replace the pick, so
                                    // ties keep the earlier format.
                                    if (score > bestScore) {
                                        bestScore = score;
                                        audio = format;
                                    }
                                }
                            }
                        }

                        if (audio == null) {
                            throw new TrailerException("sin_formato", "sin audio m4a");
                        } else {
                            // Extract video and audio URLs
                            String videoUrl = video.getString("url");
                            String audioUrl = audio.getString("url");

                            // Determine headers (prefer video-specific, fallback to top-level)
                            JSONObject headersObj = video.optJSONObject("http_headers");
                            // Headers of the chosen video format come first; only when it has none
                            // are the top-level http_headers used, and with neither the map is
                            // empty.
                            if (headersObj == null) {
                                headersObj = info.optJSONObject("http_headers");
                            }

                            Map headersMap;
                            Iterator<String> keys;
                            if (headersObj != null && (keys = headersObj.keys()) != null) {
                                IterableAdapter keyIterable = new IterableAdapter(2, keys);
                                Sequence keySequence = SequencesKt.constrainOnce(keyIterable);
                                // The LinkedHashMap keeps the keys in the order JSONObject.keys
                                // gave them, with every value read as a string.
                                headersMap = new LinkedHashMap<>();

                                for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext(); ) {
                                    Object key = keyIterator.next();
                                    headersMap.put(key, headersObj.optString((String) key));
                                }
                            } else {
                                headersMap = MapsKt.emptyMap();
                            }
                            // Calculate expiry time from URL parameters
                            long nowSec = System.currentTimeMillis() / 1000;
                            // Each URL's expire query value counts only when toLongOrNull can
                            // parse it; a missing or non-numeric value is left out.
                            kotlin.jvm.internal.Intrinsics.checkNotNull(videoUrl);
                            String videoExpire = NativeSetup.findQueryParam(videoUrl, "expire");
                            Long videoExpiry = videoExpire != null ? kotlin.text.StringsKt.toLongOrNull(videoExpire) : null;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(audioUrl);
                            String audioExpire = NativeSetup.findQueryParam(audioUrl, "expire");
                            Long audioExpiry = audioExpire != null ? kotlin.text.StringsKt.toLongOrNull(audioExpire) : null;

                            // The earliest available expiry is kept, so the pair counts as
                            // expiring when the first of the two does; video 5000 and audio 4000
                            // give 4000.
                            Iterator expiries = CollectionsKt.listOfNotNull(new Long[]{videoExpiry, audioExpiry}).iterator();
                            Comparable earliest;
                            if (!expiries.hasNext()) {
                                earliest = null;
                            } else {
                                earliest = (Comparable) expiries.next();
                                while (expiries.hasNext()) {
                                    Comparable next = (Comparable) expiries.next();
                                    if (earliest.compareTo(next) > 0) {
                                        earliest = next;
                                    }
                                }
                            }
                            Long expiry = (Long) earliest;

                            // expiresAtSec is an absolute time in epoch seconds. Without any expire
                            // parameter it falls back to now plus 18000 s, which is 5 h.
                            long expiresAtSec = expiry != null ? expiry : 18000L + nowSec;

                            // Extract metadata
                            int width = video.optInt("width");
                            int height = video.optInt("height");
                            // fps is read and truncated as in the filter, with 30 when missing.
                            int fps = (int) video.optDouble("fps", 30.0);
                            // Source label and user agent
                            String client = NativeSetup.findQueryParam(videoUrl, "c");
                            if (client == null) client = "?";
                            // The label joins the video URL's c query value, or ? when it is
                            // absent, with the height; no c and height 720 give yt-dlp/?/720p.
                            String resolvedBy = "yt-dlp/" + client + "/" + video.optInt("height") + "p";

                            String userAgent = (String) headersMap.get("User-Agent");
                            // Without a User-Agent header the fixed default string is used.
                            if (userAgent == null) userAgent = "Mozilla/5.0";

                            // Remaining headers without User-Agent
                            LinkedHashMap headers = new LinkedHashMap<>(headersMap);
                            // User-Agent is returned on its own, so it is removed from the copy
                            // passed on; the map type then depends only on how many headers
                            // remain.
                            headers.remove("User-Agent");
                            Map remainingHeaders;
                            switch (headers.size()) {
                                case 0:
                                    remainingHeaders = MapsKt.emptyMap();
                                    break;
                                case 1:
                                    remainingHeaders = MapsKt.toSingletonMap(headers);
                                    break;
                                default:
                                    remainingHeaders = headers;
                                    break;
                            }

                            // Parse duration
                            double durationSec = info.optDouble("duration", -1.0);
                            // A missing duration gives -1.0 seconds and so -1000 ms; 12.5 s gives
                            // 12500, and the cast drops any fraction of a millisecond.
                            long durationMs = (long) (1000 * durationSec);

                            // nowSec is passed beside expiresAtSec, so both the resolution time
                            // and the expiry are epoch seconds.
                            return new TrailerStreams(
                                    videoId, videoUrl, audioUrl, width, height, fps,
                                    resolvedBy, userAgent, remainingHeaders, expiresAtSec, nowSec, durationMs
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the installed yt-dlp with args through the YtDlpRuntime in state while holding
     * NativeSetup.installLock, so a run never overlaps another run or any other step that takes
     * the same lock. A null from ensureBinary gives sin_resolver; a YtDlpException from the run
     * gives sin_espacio and any other exception interno.
     */
    public ProcessSnapshot runYtDlp(List<String> args) throws TrailerException, IOException, NoSuchAlgorithmException {
        ProcessSnapshot result;
        synchronized (NativeSetup.installLock) {
            // Ensure binary is installed and verified
            File ytDlpBinary = NativeSetup.ensureBinary((Context) this.target);
            if (ytDlpBinary == null) {
                throw new TrailerException(
                        "sin_resolver",
                        "yt-dlp todavía no se bajó o no pasó la verificación"
                );
            }

            // Execute yt-dlp
            try {
                result = ((YtDlpRuntime) this.state).runPythonChecked(ytDlpBinary, args);
            } catch (YtDlpException e) {
                throw new TrailerException(
                        "sin_espacio",
                        "no hay lugar para extraer Python: " + e.getMessage()
                );
            } catch (Exception e) {
                throw new TrailerException(
                        "interno",
                        "no se pudo lanzar Python: " + e
                );
            }
        }
        return result;
    }

    /**
     * Returns each host's address list whose entry has not expired, with one clock reading taken
     * under the instance lock; expiresAt 1000 keeps an entry at now 999 and drops it at now 1000.
     * The first pass keeps the TimedAddresses, and the second builds a map presized by
     * MapsKt.mapCapacity holding just the address lists in the same order.
     */
    public synchronized LinkedHashMap getValidEntries() {
        long now = ((Number) ((kotlin.jvm.functions.Function0) this.target).invoke()).longValue();
        HashMap entries = (HashMap) this.state;
        LinkedHashMap valid = new LinkedHashMap<>();
        Iterator entryIterator = ((Set<Map.Entry>) entries.entrySet()).iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            // The expiresAt field holds an absolute expiry time in clock milliseconds, not a duration.
            // Expired entries are left out of the result but stay in the cache.
            if (now < ((TimedAddresses) entry.getValue()).expiresAt) {
                valid.put(entry.getKey(), entry.getValue());
            }
        }

        int capacity = MapsKt.mapCapacity(valid.size());
        LinkedHashMap result = new LinkedHashMap<>(capacity);
        Iterator validIterator = valid.entrySet().iterator();

        while (validIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) validIterator.next();
            result.put(entry.getKey(), ((TimedAddresses) entry.getValue()).addresses);
        }

        return result;
    }

    /**
     * Returns the host's address list when its entry is at most a day old by timestamp, or null
     * otherwise; expiresAt is not consulted here, so an entry past its expiry but under a day old
     * is still returned.
     */
    public synchronized List getCachedList(String host) {
        TimedAddresses entry = (TimedAddresses) ((HashMap) this.state).get(host);
        ArrayList addresses = null;
        if (entry != null) {
            // entries older than a day are not used
            if (((Number) ((kotlin.jvm.functions.Function0) this.target).invoke()).longValue() - entry.timestamp > DateUtils.DAY_IN_MILLIS) {
                // A timestamp exactly DAY_IN_MILLIS before now is still used, since only a larger
                // gap discards the entry.
                entry = null;
            }
            if (entry != null) {
                addresses = entry.addresses;
            }
        }

        return addresses;
    }

    /**
     * Starts a low-latency scan with the given filters, wrapping callback in an h_2; the
     * callback-to-wrapper pair is stored in state before the scan starts, so the wrapper can be
     * found from the original callback, and a second scan with the same callback replaces the
     * stored wrapper.
     */
    public void startLeScan(List filters, org.chromium.device.bluetooth.a_2 callback) {
        BluetoothLeScanner scanner = (BluetoothLeScanner) this.target;
        ScanSettings settings = (new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        org.chromium.device.bluetooth.h_2 scanCallback = new org.chromium.device.bluetooth.h_2(callback);
        ((HashMap) this.state).put(callback, scanCallback);
        scanner.startScan(filters, settings, scanCallback);
    }

    /**
     * Posts a TaskDispatcher built with this, videoSize and 2; nothing is posted when the handler
     * is null, as it is for an instance built without a listener.
     */
    public void postVideoSizeChanged(VideoSize videoSize) {
        Handler handler = (Handler) this.target;
        if (handler != null) {
            handler.post(new TaskDispatcher(this, videoSize, 2));
        }
    }

    /**
     * Stores the first argument as target and the second as state; sendDnsQuery relies on this
     * order when it builds its Dns with the endpoint as target and the address as state for
     * lookup.
     */
    public MediaHandler(Object target, Object state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    /**
     * Same fields in the opposite order: the first argument goes to state and the second to
     * target.
     */
    public MediaHandler(Object state, Object target, int kind, boolean swapped) {
        this.kind = kind;
        this.state = state;
        this.target = target;
    }

    /**
     * Address cache role: target is a clock whose value is read as milliseconds, and state starts
     * as an empty HashMap from host to TimedAddresses that only the synchronized cache methods
     * touch.
     */
    public MediaHandler(kotlin.jvm.functions.Function0 clock) {
        this.kind = 3;
        this.target = clock;
        this.state = new HashMap<>();
    }

    /**
     * Trailer resolver role: target is the Context used for setup and for the cache folder, and
     * state a new YtDlpRuntime over it.
     */
    public MediaHandler(Context context) {
        this.kind = 16;
        this.target = context;
        this.state = new YtDlpRuntime(context);
    }

    /**
     * Only the application context is kept, not the activity; state stays null.
     */
    public MediaHandler(MainActivity activity) {
        this.kind = 26;
        this.target = activity.getApplicationContext();
    }

    /**
     * Base client for sendDnsQuery: the copy uses no proxy and does not follow redirects, and each
     * per-endpoint client built from it keeps those settings. The map is a ConcurrentHashMap
     * because sendDnsQuery takes no lock.
     */
    public MediaHandler(OkHttpClient client) {
        this.kind = 5;
        OkHttpClient.Builder builder = client.newBuilder();
        builder.proxy(Proxy.NO_PROXY);
        builder.followRedirects(false);
        this.target = builder.build();
        this.state = new ConcurrentHashMap<>();
    }

    /**
     * Role for the timestamp seek b: target maps raw timestamps, and state is the buffer whose
     * array receives the read bytes.
     */
    public MediaHandler(TimestampAdjuster timestampAdjuster) {
        this.kind = 22;
        this.target = timestampAdjuster;
        this.state = new t_2();
    }

    /**
     * Kind 19 builds the WebVTT parser's line buffer and CSS parser; any other kind gets an empty
     * HashMap as target, as snapshot expects.
     */
    public MediaHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                this.target = new t_2();
                this.state = new l2.a_2();
                return;
            default:
                this.target = new HashMap<>();
                return;
        }
    }

    /**
     * Copies, for each index of the flag set in order, the EventTime stored under that flag; a
     * flag with no event throws NullPointerException from requireNonNull.
     */
    public MediaHandler(d0.n_2 flags, SparseArray eventsByFlag) {
        this.kind = 21;
        this.target = flags;
        SparseBooleanArray flagArray = flags.a;
        SparseArray events = new SparseArray<>(flagArray.size());
        for (int index = 0; index < flagArray.size(); index++) {
            int flag = flags.a(index);
            androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime event = (androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) eventsByFlag.get(flag);
            Objects.requireNonNull(event);
            events.append(flag, event);
        }
        this.state = events;
    }

    /**
     * hasGlyph uses the q_2 kept in state, and config goes to target.
     */
    public MediaHandler(androidx.emoji2.text.w_2 config, a0.d_2 metadataRepo, q_2 glyphChecker) {
        this.kind = 1;
        this.target = config;
        this.state = glyphChecker;
    }

    /**
     * A listener makes the handler mandatory; without one the handler is dropped, so the relays
     * post nothing.
     */
    public MediaHandler(Handler handler, l0.y_2 listener) {
        this.kind = 7;
        if (listener != null) {
            Objects.requireNonNull(handler);
        } else {
            handler = null;
        }
        this.target = handler;
        this.state = listener;
    }

    public MediaHandler(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 17;
        this.target = cryptoInfo;
        this.state = d1.j_2.e();
    }

    /**
     * Same null rule as the other listener constructor, for the video listener relay used by
     * postVideoSizeChanged and dispatchEvent.
     */
    public MediaHandler(Handler handler, androidx.media3.exoplayer.video.VideoRendererEventListener listener) {
        this.kind = 25;
        if (listener != null) {
            Objects.requireNonNull(handler);
        } else {
            handler = null;
        }
        this.target = handler;
        this.state = listener;
    }

    /**
     * Parallel arrays: colors[i] goes to target and positions[i] to state; the size comes from
     * colors, so positions must be at least as long, and a null entry fails on unboxing.
     */
    public MediaHandler(ArrayList colors, ArrayList positions) {
        this.kind = 20;
        int size = colors.size();
        this.target = new int[size];
        this.state = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) this.target)[index] = (Integer) colors.get(index);
            ((float[]) this.state)[index] = (Float) positions.get(index);
        }
    }

    public MediaHandler(BluetoothLeScanner scanner) {
        this.kind = 29;
        this.target = scanner;
        this.state = new HashMap<>();
    }

    /**
     * Two stops, at 0 and 1.
     */
    public MediaHandler(int startColor, int endColor) {
        this.kind = 20;
        this.target = new int[]{startColor, endColor};
        this.state = new float[]{0.0F, 1.0F};
    }

    /**
     * Attaches a b0.i_2 watcher to the field and installs a shared b0.a_2 factory, created once
     * under the b0.a_2.a lock with a second null check inside, so concurrent first calls build
     * only one. A failure to load DynamicLayout$ChangeWatcher is swallowed, leaving b0.a_2.c as it
     * was.
     */
    public MediaHandler(g.m_2 editText) {
        this.kind = 2;
        this.target = editText;
        b0.i_2 textWatcher = new b0.i_2(editText);
        this.state = textWatcher;
        editText.addTextChangedListener(textWatcher);
        if (b0.a_2.b == null) {
            Object lock = b0.a_2.a;
            synchronized (lock) {
                if (b0.a_2.b == null) {
                    b0.a_2 factory = new b0.a_2();
                    try {
                        b0.a_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                b0.a_2.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // lookup failures are ignored
                    }
                    b0.a_2.b = factory;
                }
            }
        }
        editText.setEditableFactory(b0.a_2.b);
    }

    /**
     * Three stops, at 0, 0.5 and 1, with the center color halfway.
     */
    public MediaHandler(int startColor, int centerColor, int endColor) {
        this.kind = 20;
        this.target = new int[]{startColor, centerColor, endColor};
        this.state = new float[]{0.0F, 0.5F, 1.0F};
    }

    public MediaHandler(d1.d_2 owner) {
        this.kind = 6;
        this.state = owner;
    }

    /**
     * The four-byte scratch holds one four-byte entry for the section reader a, which adds its
     * readers to this extractor.
     */
    public MediaHandler(d0_2 extractor) {
        this.kind = 23;
        this.state = extractor;
        this.target = new ParsableBitArray(new byte[4], 4);
    }

    /**
     * The flag starts false, so the first createExtractor call asks the loader.
     */
    public MediaHandler(b1.m_2 loader) {
        this.kind = 11;
        this.target = loader;
        this.state = new AtomicBoolean(false);
    }
}
