/*
 * Holds one backing object in data and one int in offset, and each group of methods gives the pair
 * its own meaning. The groups are a JSON reader over a String, a DNS packet reader over a byte[],
 * a growable long list, a variable-length integer reader over a ByteArray scratch, and an encoder
 * over a Buffer2. The encoder uses Buffer2 as a core in first, a ByteBuffer in second, a handle
 * list in third, and a used-bytes end in position. Elsewhere data caches MediaCodecInfo entries,
 * or a caption list that offset's flag bits adjust while picking transport stream readers. Each
 * method casts data to the type it needs, so an instance must be built for the role its caller
 * uses.
 */
package media.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

import binder.InterfaceBinder;

import org.chromium.mojo.bindings.RouterImpl;
import org.chromium.mojo.bindings.Interface;
import bindings.MojoProxy;
import bindings.PendingRequest;
import bindings.ProxyHandler;
import org.chromium.mojo.bindings.DataHeader;

import buffer.Buffer2;

import bytes.ByteArray;

import kotlin.collections.CollectionsKt;

import dns.DnsFormatException;

import org.chromium.mojo.bindings.SerializationException;

import format.FormatBuilder;
import androidx.media3.common.MimeTypes;
import format.TrackFormat;

import org.chromium.mojo.bindings.BindingsHelper;

import input.PeekableInput;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import mediacodec.CodecSource;


import app.media.TrackHolder;

import org.chromium.mojo.system.Pair;
import org.chromium.mojo.system.Handle;
import org.chromium.mojo.system.MessagePipeHandle;

import org.chromium.mojo.system.impl.CoreImpl;

import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import structs.HandleWriter;

import ts.AdtsReader;
import ts.AudioReader;
import ts.ElementaryReader;
import ts.LegacyVideoReader;
import ts.MetadataReader;
import ts.NullReader;
import ts.PassThroughReader;
import ts.PayloadReader;
import ts.PesReader;
import ts.ReaderFactory;
import ts.SectionFilter;
import ts.SectionList;
import ts.SectionReader;
import ts.StreamReader;
import ts.TsReader;

public final class Codec implements CodecSource {
    /**
     * Untyped backing store whose real type is fixed only by the constructor chosen and checked
     * only by the casts in each method.
     */
    public Object data;
    /**
     * Read cursor for the parsers, element count for the long list, struct base in the encoder,
     * flag bits for the reader factory, and the list kind handed to MediaCodecList.
     */
    public int offset;

    public Codec() {
    }

    public Codec(int offset, Object data) {
        this.offset = offset;
        this.data = data;
    }

    /**
     * Kind 8 gives the 8-byte scratch that readVarint needs, one first byte plus at most seven
     * more; any other kind gives a long list with room for 32.
     */
    public Codec(int kind, boolean flag) {
        if (kind != 8) {
            initLongs(32);
        } else {
            this.data = new ByteArray(8);
        }
    }

    private final void initLongs(int capacity) {
        this.data = new long[capacity];
    }

    /**
     * Consumes the character through nextChar, so reaching the end throws there, and offset - 1 in
     * the message is the mismatched character's index.
     */
    public void expect(char expected) throws JsonException {
        if (nextChar() != expected) {
            throw new JsonException("se esperaba " + expected + " en " + (offset - 1));
        }
    }

    /**
     * Bounds are checked against the logical size in offset, not the array length, so the spare
     * capacity left by append is never readable.
     */
    public long getLong(int index) {
        if (index < 0 || index >= offset) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + offset);
        }
        return ((long[]) data)[index];
    }

    public boolean hasNext() {
        // Treats data as a list and offset as the index of the next element to hand out.
        return offset < ((ArrayList) data).size();
    }

    /**
     * Offset acts as a bit set here; for example offset 5 (binary 101) with flag 4 gives true and
     * with flag 2 gives false.
     */
    public boolean hasFlag(int flag) {
        return (flag & offset) != 0;
    }

    /**
     * The match is case-sensitive and starts exactly at offset; only the literal is consumed, so
     * in "trueX" the X is left for the caller to reject.
     */
    public void expectLiteral(String literal, Boolean value) throws JsonException {
        String text = (String) data;
        if (!StringsKt.startsWith(text, literal, this.offset, false)) {
            throw new JsonException("literal inv\u00e1lido en " + this.offset);
        }
        int start = this.offset;
        this.offset = literal.length() + start;
    }

    // Reads a dot-separated, lower-cased DNS name, following compression pointers backwards only.
    public String readName() throws DnsFormatException {
        ArrayList labels = new ArrayList<>();
        // Position walks the bytes, limit is the bound every pointer target must stay below, and
        // jumped records whether a pointer was followed so offset reflects only the in-place part
        // of the name.
        int position = this.offset;
        int limit = position;
        boolean jumped = false;
        while (true) {
            byte[] bytes = (byte[]) data;
            if (position >= bytes.length) {
                throw new DnsFormatException("nombre corto");
            }
            byte first = bytes[position];
            int length = first & 0xff;
            // A zero length byte ends the name; offset moves past it only when the name never
            // jumped, because after a jump offset was already set past the pointer.
            if (length == 0) {
                int next = position + 1;
                if (!jumped) {
                    this.offset = next;
                }
                String name = CollectionsKt.joinToString(labels, ".", "", "", -1, "...", null);
                return name.toLowerCase(Locale.ROOT);
            }
            // The top two bits of the length byte pick the form: 11 is a pointer, 00 a plain label
            // of up to 63 bytes, and 01 or 10 are rejected below.
            int kind = first & 0xc0;
            if (kind == 192) {
                int next = position + 1;
                if (next >= bytes.length) {
                    throw new DnsFormatException("puntero corto");
                }
                // The 14-bit target joins the low six bits of the first byte with the next byte;
                // for example bytes C0 0C give target 12.
                int target = bytes[next] & 0xff | (first & 0x3f) << 8;
                // Each target must lie before the previous start, so the chain of jumps strictly
                // decreases and cannot loop.
                if (target >= limit) {
                    throw new DnsFormatException("puntero hacia adelante");
                }
                // After the first pointer the caller resumes just past its two bytes; later jumps
                // leave offset alone.
                if (!jumped) {
                    position += 2;
                    this.offset = position;
                }
                position = target;
                limit = position;
                jumped = true;
                continue;
            }
            if (kind != 0) {
                throw new DnsFormatException("etiqueta reservada");
            }
            int start = position + 1;
            if (start + length > bytes.length) {
                throw new DnsFormatException("etiqueta corta");
            }
            labels.add(new String(bytes, start, length, Charsets.UTF_8));
            // Steps over the length byte and the label together; for example a label of length 3
            // at position 12 moves position to 16.
            length++;
            position += length;
            // A name of more than 127 labels ends the loop and is reported as too long.
            if (labels.size() > 127) {
                break;
            }
        }
        throw new DnsFormatException("nombre largo");
    }

    public void requireBytes(int count) throws DnsFormatException {
        // Checks bounds without moving offset; a negative count is rejected as well.
        if (count < 0 || offset + count > ((byte[]) data).length) {
            throw new DnsFormatException("paquete corto");
        }
    }

    public char nextChar() throws JsonException {
        if (atEnd()) {
            throw new JsonException("fin inesperado", 0);
        }
        return ((String) data).charAt(offset++);
    }

    public Character peekChar() {
        if (atEnd()) {
            return null;
        }
        // Returns null rather than throwing at the end, so callers can test for a closing bracket
        // without catching.
        return ((String) data).charAt(offset);
    }

    // Reads a variable-length integer whose first byte's leading zero bits give the extra byte count.
    public long readVarint(PeekableInput input) {
        // The scratch must hold at least eight bytes, the largest length this encoding allows.
        ByteArray scratch = (ByteArray) data;
        byte[] bytes = scratch.data;
        int index = 0;
        // Peeking does not consume from the input; offset instead counts the bytes this method has
        // accounted for.
        input.peek(bytes, 0, 1, false);
        int first = scratch.data[0] & 0xff;
        if (first == 0) {
            // A zero first byte has no marker bit at all, so Long.MIN_VALUE is returned and offset
            // is left unchanged.
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each zero bit before the first set bit adds one more byte; for example first byte 0x41
        // stops at mask 0x40 with one extra byte.
        while ((first & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // The marker bit is cleared and the rest of the first byte becomes the top of the value;
        // for 0x41 that leaves 1.
        long value = first & ~mask;
        input.peek(scratch.data, 1, extraBytes, false);
        // Extra bytes are read from scratch index 1 on and shifted in big-endian order; for 0x41
        // followed by 0x02 the value is 1 * 256 + 2 = 258 and offset grows by 2.
        while (index < extraBytes) {
            byte[] current = scratch.data;
            index++;
            value = (current[index] & 0xff) + (value << 8);
        }
        offset = extraBytes + 1 + offset;
        return value;
    }

    public void skipWhitespace() {
        String text = (String) data;
        // Only space, tab, newline and carriage return count, which is the JSON whitespace set.
        while (offset < text.length()
                && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t' || text.charAt(offset) == '\n' || text.charAt(offset) == '\r')) {
            offset++;
        }
    }

    public String readString() throws JsonException {
        String text = (String) data;
        // Offset must sit on the opening quote; the loop then reads past it up to the matching
        // unescaped quote.
        expect('"');
        StringBuilder builder = new StringBuilder();
        while (!atEnd()) {
            char current = text.charAt(this.offset++);
            if (current == '"') {
                return builder.toString();
            }
            if (current == '\\') {
                char escaped = nextChar();
                switch (escaped) {
                    case '"':
                    case '/':
                    case '\\':
                        builder.append(escaped);
                        break;
                    case 'b':
                        builder.append('\b');
                        break;
                    case 'f':
                        builder.append('\f');
                        break;
                    case 'n':
                        builder.append('\n');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 't':
                        builder.append('\t');
                        break;
                    case 'u':
                        if (this.offset + 4 > text.length()) {
                            throw new JsonException("escape \\u corto", 0);
                        }
                        int start = this.offset;
                        String hex = text.substring(start, start + 4);
                        for (int index = 0; index < hex.length(); index++) {
                            char digit = hex.charAt(index);
                            // Hex digits are checked one by one first, since Integer.parseInt
                            // alone would also accept a leading plus or minus sign.
                            if ((digit < '0' || digit > '9') && (digit < 'a' || digit > 'f')
                                    && (digit < 'A' || digit > 'F')) {
                                throw new JsonException("escape \\u inv\u00e1lido", 0);
                            }
                        }
                        // Each escape yields one UTF-16 unit, so a surrogate pair written as two
                        // escapes is rebuilt by appending both in order.
                        builder.append((char) Integer.parseInt(hex, 16));
                        this.offset += 4;
                        break;
                    default:
                        throw new JsonException("escape inv\u00e1lido \\" + escaped);
                }
                continue;
            }
            // Raw characters below 0x20 must be escaped; offset - 1 points at the offending
            // character because offset was already advanced.
            if (current < 32) {
                throw new JsonException("car\u00e1cter de control sin escapar en " + (this.offset - 1));
            }
            builder.append(current);
        }
        // The text ended before a closing quote was found.
        throw new JsonException("texto sin cerrar", 0);
    }

    public int readUnsignedShort() throws DnsFormatException {
        // Bytes are read big-endian, each checked before it is taken; for example 0x01 0x02 gives
        // 258.
        requireBytes(1);
        byte[] bytes = (byte[]) data;
        int high = (bytes[offset++] & 0xff) << 8;
        requireBytes(1);
        return bytes[offset++] & 0xff | high;
    }

    // Parses a JSON value; numbers are limited to integers that fit a double exactly.
    public Serializable parseValue(int depth) throws JsonException {
        String text = (String) data;
        // Every nested array or object adds one to depth, so input nested deeper than 32 levels
        // below the caller's starting depth is rejected before it can exhaust the stack.
        if (depth > 32) {
            throw new JsonException("anidamiento excesivo", 0);
        }
        if (atEnd()) {
            throw new JsonException("fin inesperado", 0);
        }
        // No whitespace is skipped before the value, so callers must position offset on its first
        // character.
        char first = text.charAt(this.offset);
        switch (first) {
            case '"':
                return readString();
            case '[': {
                this.offset++;
                ArrayList list = new ArrayList<>();
                skipWhitespace();
                Character next = peekChar();
                // An empty array skips the element loop and only the closing bracket is consumed
                // below.
                if (next == null || next.charValue() != ']') {
                    char separator;
                    do {
                        skipWhitespace();
                        list.add(parseValue(depth + 1));
                        skipWhitespace();
                        // After each element the next non-space character must be a comma or a
                        // bracket; a trailing comma as in [1,] fails inside the nested parse,
                        // which finds a bracket where a value should start.
                        separator = nextChar();
                    } while (separator == ',');
                    if (separator != ']') {
                        throw new JsonException("se esperaba , o ] en " + (this.offset - 1));
                    }
                    return list;
                }
                this.offset++;
                return list;
            }
            case 'f': {
                Boolean value = Boolean.FALSE;
                expectLiteral("false", value);
                return value;
            }
            case 'n':
                expectLiteral("null", null);
                return null;
            case 't': {
                Boolean value = Boolean.TRUE;
                expectLiteral("true", value);
                return value;
            }
            case '{': {
                this.offset++;
                // A LinkedHashMap keeps members in the order they appear in the text.
                LinkedHashMap map = new LinkedHashMap<>();
                skipWhitespace();
                Character next = peekChar();
                if (next == null || next.charValue() != '}') {
                    String key;
                    while (true) {
                        skipWhitespace();
                        Character quote = peekChar();
                        // A key must start with a quote, which also rejects a trailing comma such
                        // as {"a":1,}.
                        if (quote == null || quote.charValue() != '"') {
                            throw new JsonException("se esperaba una clave en " + this.offset);
                        }
                        key = readString();
                        // A repeated key is caught as soon as it is read and leaves the loop to
                        // throw the duplicate-key error below.
                        if (map.containsKey(key)) {
                            break;
                        }
                        skipWhitespace();
                        expect(':');
                        skipWhitespace();
                        map.put(key, parseValue(depth + 1));
                        skipWhitespace();
                        char separator = nextChar();
                        if (separator != ',') {
                            if (separator != '}') {
                                throw new JsonException("se esperaba , o } en " + (this.offset - 1));
                            }
                            return map;
                        }
                    }
                    throw new JsonException("clave duplicada: ".concat(key));
                }
                this.offset++;
                return map;
            }
            default: {
                if (first != '-' && (first < '0' || first > '9')) {
                    throw new JsonException("car\u00e1cter inesperado en " + this.offset);
                }
                int start = this.offset;
                Character sign = peekChar();
                // An optional minus is consumed; if nothing or no digit follows, control reaches
                // the invalid-number error.
                if (sign != null && sign.charValue() == '-') {
                    this.offset++;
                }
                if (!atEnd()) {
                    char digit = text.charAt(this.offset);
                    if (digit >= '0' && digit <= '9') {
                        // A zero may not be followed by another digit, so "01" and "-01" fail
                        // while "0" and "-0" pass.
                        if (text.charAt(this.offset) == '0' && this.offset + 1 < text.length()) {
                            char following = text.charAt(this.offset + 1);
                            if (following >= '0' && following <= '9') {
                                throw new JsonException("cero a la izquierda en " + start);
                            }
                        }
                        while (this.offset < text.length()) {
                            char current = text.charAt(this.offset);
                            if (current < '0' || current > '9') {
                                break;
                            }
                            this.offset++;
                        }
                        // Fractions and exponents are refused, so "1.5" and "1e3" fail; any other
                        // following character is left for the caller.
                        if (this.offset < text.length() && (text.charAt(this.offset) == '.'
                                || text.charAt(this.offset) == 'e' || text.charAt(this.offset) == 'E')) {
                            throw new JsonException("s\u00f3lo se admiten enteros (posici\u00f3n " + start + ")");
                        }
                        String number = text.substring(start, this.offset);
                        // toLongOrNull returns null for digit strings beyond the long range, which
                        // is reported as out of range.
                        Long parsed = StringsKt.toLongOrNull(number);
                        if (parsed == null) {
                            throw new JsonException("entero fuera de rango en " + start);
                        }
                        long value = parsed;
                        // Only values from -2^53 to 2^53 inclusive pass, since 9007199254740992 is
                        // 2^53 and the upper test excludes 2^53 + 1 and above; the result is a
                        // Long, not a Double.
                        if (-9007199254740992L > value || value >= 9007199254740993L) {
                            throw new JsonException("entero fuera de rango en " + start);
                        }
                        return parsed;
                    }
                }
                throw new JsonException("n\u00famero inv\u00e1lido en " + start);
            }
        }
    }

    /**
     * The field receives the handle's index in the message's handle list, which is the list size
     * before the add; for example the third handle written gets index 2.
     */
    public void addHandle(Handle handleRef, int position) {
        if (handleRef != null && handleRef.isValid()) {
            Buffer2 buffer2 = (Buffer2) this.data;
            int index = ((ArrayList) buffer2.third).size();
            putInt(index, position);
            ((ArrayList) buffer2.third).add(handleRef);
            return;
        }
        // failInvalidHandle always throws, so the throw null after it is never reached.
        failInvalidHandle(position);
        throw null;
    }

    public void append(long value) {
        int size = this.offset;
        long[] values = (long[]) this.data;
        // Capacity doubles when full; for example 32 values grow the array to 64 before the 33rd
        // is stored.
        if (size == values.length) {
            this.data = Arrays.copyOf(values, size * 2);
        }
        long[] grown = (long[]) this.data;
        int index = this.offset;
        this.offset = index + 1;
        grown[index] = value;
    }

    public void appendAll(long[] values) {
        int newSize = offset + values.length;
        long[] current = (long[]) data;
        // Growth takes the larger of double the capacity and the needed size; for example size 30
        // in 32 slots plus 40 values grows to 70.
        if (newSize > current.length) {
            data = Arrays.copyOf(current, Math.max(current.length * 2, newSize));
        }
        System.arraycopy(values, 0, (long[]) data, offset, values.length);
        offset = newSize;
    }

    /**
     * The slot is created first, so its base is the old buffer end, and ensureCapacity then
     * reserves its bytes and writes its header there.
     */
    public final Codec appendSlot(DataHeader size) {
        Buffer2 body = (Buffer2) this.data;
        Codec slot = new Codec(body);
        slot.ensureCapacity(size);
        return slot;
    }

    public boolean atEnd() {
        return this.offset >= ((String) this.data).length();
    }

    public Codec allocateArray(int elementSize, int count, int position, int expectedLength) {
        // An expected length of -1 accepts any count; any other value must match exactly.
        if (expectedLength == -1 || expectedLength == count) {
            int byteSize = elementSize * count;
            int end = ((Buffer2) this.data).position;
            // Stores a relative pointer from the field to the new array; for example a struct at
            // 0, field 8 and buffer end 24 store 16.
            putLong((long) end - (this.offset + position), position);
            // The header size counts its own 8 bytes plus the elements; for example three 4-byte
            // elements give 20 bytes with count 3.
            return appendSlot(new DataHeader(byteSize + 8, count));
        }
        throw new SerializationException("Trying to encode a fixed array of incorrect length.");
    }

    @Override // mediacodec.CodecSource
    public MediaCodecInfo getCodecInfo(int index) {
        // The codec list is fetched once with offset as its kind and cached in data, so both this
        // method and getCodecCount share it.
        if (this.data == null) {
            this.data = new MediaCodecList(this.offset).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data)[index];
    }

    @Override // mediacodec.CodecSource
    public int getCodecCount() {
        if (this.data == null) {
            this.data = new MediaCodecList(this.offset).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data).length;
    }

    @Override // mediacodec.CodecSource
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    @Override // mediacodec.CodecSource
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Only the feature name is checked; the MIME type does not affect the answer.
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override // mediacodec.CodecSource
    public boolean isAvailable() {
        return true;
    }

    public List readCaptionServiceList(Buffer2 sectionData) {
        // Data holds the fallback caption list and offset the flags; the override flag returns the
        // fallback without reading any descriptors.
        List services = (List) this.data;
        if (hasFlag(DefaultTsPayloadReaderFactory.FLAG_OVERRIDE_CAPTION_DESCRIPTORS)) {
            return services;
        }
        ByteArray sectionBytes = new ByteArray((byte[]) sectionData.third);
        while (sectionBytes.bytesLeft() > 0) {
            // Each descriptor is a tag byte and a length byte followed by its body; end is taken
            // before the body is read so the loop can skip whatever is left.
            int tag = sectionBytes.readUnsignedByte();
            int length = sectionBytes.readUnsignedByte();
            int end = sectionBytes.position + length;
            // A descriptor with tag 134 lists caption services, and each such descriptor replaces
            // any list built before it.
            if (tag == 134) {
                ArrayList list = new ArrayList<>();
                // Only the low five bits give the number of services, so at most 31 are read.
                int count = sectionBytes.readUnsignedByte() & 31;
                for (int index = 0; index < count; index++) {
                    String language = sectionBytes.readString(3, StandardCharsets.UTF_8);
                    int serviceFlags = sectionBytes.readUnsignedByte();
                    // The top bit of the flags byte marks a CEA-708 service with its channel in
                    // the low six bits; otherwise the service is CEA-608 on channel 1.
                    boolean digital = (serviceFlags & 128) != 0;
                    int channel;
                    String mimeType;
                    if (digital) {
                        channel = serviceFlags & 63;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }
                    byte options = (byte) sectionBytes.readUnsignedByte();
                    // One byte after the options is skipped, so each service entry spans six bytes
                    // in all.
                    sectionBytes.skipBytes(1);
                    List initData = null;
                    if (digital) {
                        // Bit 6 of the options byte becomes one byte of init data for digital
                        // services, 1 when set and 0 otherwise.
                        boolean wideAspect = (options & 64) != 0;
                        initData = Collections.singletonList(wideAspect ? new byte[]{1} : new byte[]{0});
                    }
                    FormatBuilder builder = new FormatBuilder();
                    builder.mimeType = MimeTypes.normalizeMimeType(mimeType);
                    builder.language = language;
                    builder.channel = channel;
                    builder.initData = initData;
                    list.add(new TrackFormat(builder));
                }
                services = list;
            }
            // Jumping to end skips any unread bytes of the descriptor and keeps the loop aligned
            // on the next tag.
            sectionBytes.setPosition(end);
        }
        return services;
    }

    public void ensureCapacity(DataHeader size) {
        Buffer2 buffer2 = (Buffer2) this.data;
        // Sizes round up to a multiple of 8; for example 13 bytes reserve (13 + 7) & -8 = 16.
        int alignedSize = (size.bytes + 7) & (-8);
        int newEnd = buffer2.position + alignedSize;
        buffer2.position = newEnd;
        if (((ByteBuffer) buffer2.second).capacity() < newEnd) {
            int capacity = ((ByteBuffer) buffer2.second).capacity();
            // Capacity doubles until the new end fits; for example 64 bytes needing 200 grow to
            // 256.
            do {
                capacity *= 2;
            } while (capacity < buffer2.position);
            ByteBuffer grown = ByteBuffer.allocateDirect(capacity);
            grown.order(ByteOrder.nativeOrder());
            ((ByteBuffer) buffer2.second).position(0);
            ByteBuffer byteBuffer = (ByteBuffer) buffer2.second;
            byteBuffer.limit(byteBuffer.capacity());
            grown.put((ByteBuffer) buffer2.second);
            buffer2.second = grown;
        }
        // The header is written after any growth so the write lands in the new buffer: total bytes
        // at offset 0 and element count at offset 4 of this slot.
        putInt(size.bytes, 0);
        putInt(size.elements, 4);
    }

    public void encodeInterface(Interface impl, int position, InterfaceBinder binder) {
        if (impl == null) {
            failInvalidHandle(position);
            throw null;
        }
        // A core is required only for interface encoding; other writes never touch it.
        CoreImpl core = (CoreImpl) ((Buffer2) data).first;
        if (core == null) {
            throw new UnsupportedOperationException("The encoder has been created without a Core. It can't encode an interface.");
        }
        if (impl instanceof MojoProxy) {
            // An existing proxy hands over its router's handle and its version is stored in the
            // four bytes after the handle.
            ProxyHandler handler = ((MojoProxy) impl).handler();
            addHandle(((RouterImpl) handler.router).passHandle(), position);
            putInt(handler.version, position + 4);
            return;
        }
        // Any other implementation is bound to the pair's first handle, while the second is
        // encoded with version 0.
        Pair pipes = core.a(null);
        binder.bind(impl, (MessagePipeHandle) pipes.first);
        addHandle((Handle) pipes.second, position);
        putInt(0, position + 4);
    }

    public void encodeInterfaceRequest(PendingRequest request, int position) {
        if (request == null) {
            failInvalidHandle(position);
            throw null;
        }
        if ((CoreImpl) ((Buffer2) data).first == null) {
            throw new UnsupportedOperationException("The encoder has been created without a Core. It can't encode an interface.");
        }
        // The request's handle is released from its pipe before being added to the handle list.
        addHandle(request.pipe.releaseHandle(), position);
    }

    public void failInvalidHandle(int position) {
        // Always throws; the position argument is not part of the message.
        throw new SerializationException("Trying to encode an invalid handle for a non-nullable type.");
    }

    public void writeBytes(byte[] bytes, int position, int nullability) {
        if (bytes == null) {
            writeNullPointer(position, BindingsHelper.isNullable(nullability));
            return;
        }
        // The pointer is written before appendSlot moves the buffer end, so it points at the new
        // array's header.
        int end = ((Buffer2) this.data).position;
        int length = bytes.length;
        putLong((long) end - (this.offset + position), position);
        Codec slot = appendSlot(new DataHeader(length + 8, bytes.length));
        Buffer2 body = (Buffer2) slot.data;
        ((ByteBuffer) body.second).position(slot.offset + 8);
        ((ByteBuffer) body.second).put(bytes);
    }

    public void writeFloats(float[] values, int position, int expectedLength) {
        if (values == null) {
            writeNullPointer(position, BindingsHelper.isNullable(1));
            return;
        }
        // Floats are 4 bytes each and go through the same pointer and header logic as other
        // arrays.
        Codec slot = allocateArray(4, values.length, position, expectedLength);
        Buffer2 body = (Buffer2) slot.data;
        ((ByteBuffer) body.second).position(slot.offset + 8);
        ((ByteBuffer) body.second).asFloatBuffer().put(values);
    }

    public void putFloat(int position, float value) {
        ((ByteBuffer) ((Buffer2) this.data).second).putFloat(this.offset + position, value);
    }

    public void writeInts(int[] values) {
        if (values == null) {
            writeNullPointer(8, BindingsHelper.isNullable(0));
            return;
        }
        // The pointer always goes to field offset 8 and any length is accepted.
        Codec slot = allocateArray(4, values.length, 8, -1);
        Buffer2 body = (Buffer2) slot.data;
        ((ByteBuffer) body.second).position(slot.offset + 8);
        ((ByteBuffer) body.second).asIntBuffer().put(values);
    }

    public void putInt(int value, int position) {
        ((ByteBuffer) ((Buffer2) this.data).second).putInt(this.offset + position, value);
    }

    public void encodeHandle(HandleWriter handleWriter, int position, boolean nullable) {
        if (handleWriter == null) {
            writeNullPointer(position, nullable);
            return;
        }
        Buffer2 buffer2 = (Buffer2) this.data;
        int end = buffer2.position;
        int start = this.offset;
        // The pointer to the current buffer end is stored before the writer encodes itself through
        // this codec.
        putLong((long) end - (start + position), position);
        handleWriter.encode(this);
    }

    public void writeNullPointer(int position, boolean nullable) {
        // A null for a non-nullable field throws; otherwise the pointer is 0.
        if (!nullable) {
            throw new SerializationException("Trying to encode a null pointer for a non-nullable type.");
        }
        putLong(0L, position);
    }

    public void writeString(String str, int position, boolean nullable) {
        Charset utf8 = Charset.forName("utf8");
        if (str == null) {
            writeNullPointer(position, nullable);
            return;
        }
        // Strings are sent as UTF-8 byte arrays; for example "é" becomes 2 bytes, a 10-byte header
        // size and a 16-byte slot.
        byte[] bytes = str.getBytes(utf8);
        writeBytes(bytes, position, nullable ? 1 : 0);
    }

    public void putLong(long value, int position) {
        ((ByteBuffer) ((Buffer2) this.data).second).putLong(this.offset + position, value);
    }

    public void writeBit(boolean set, int position, int bit) {
        int start = this.offset;
        Buffer2 buffer2 = (Buffer2) this.data;
        // Only sets bits and never clears them; for example bit 3 on a byte holding 0x01 gives
        // 0x09.
        if (set) {
            ByteBuffer byteBuffer = (ByteBuffer) buffer2.second;
            int index = start + position;
            byte updated = (byte) (byteBuffer.get(index) | (byte) (1 << bit));
            ((ByteBuffer) buffer2.second).put(index, updated);
        }
    }

    public PayloadReader createPayloadReader(int streamType, Buffer2 esInfo) {
        // esInfo.first carries the language and esInfo.flags() is passed to most readers; offset
        // holds the flag bits that switch some stream types off.
        String language = (String) esInfo.first;
        // Each nested test checks one stream type or pair of types; a match returns its reader at
        // the matching level below, and types not listed end in null.
        if (streamType != TsExtractor.TS_STREAM_TYPE_AAC_ADTS) {
            if (streamType != TsExtractor.TS_STREAM_TYPE_AAC_LATM) {
                if (streamType != TsExtractor.TS_STREAM_TYPE_DVBSUBS) {
                    if (streamType != TsExtractor.TS_STREAM_TYPE_AC4) {
                        if (streamType != TsExtractor.TS_STREAM_TYPE_AIT) {
                            if (streamType != TsExtractor.TS_STREAM_TYPE_H262 && streamType != TsExtractor.TS_STREAM_TYPE_DC2_H262) {
                                if (streamType != TsExtractor.TS_STREAM_TYPE_MPA && streamType != TsExtractor.TS_STREAM_TYPE_MPA_LSF) {
                                    if (streamType != TsExtractor.TS_STREAM_TYPE_H263) {
                                        if (streamType != TsExtractor.TS_STREAM_TYPE_ID3) {
                                            if (streamType != TsExtractor.TS_STREAM_TYPE_H264) {
                                                if (streamType != TsExtractor.TS_STREAM_TYPE_H265) {
                                                    if (streamType != TsExtractor.TS_STREAM_TYPE_MHAS) {
                                                        if (streamType != TsExtractor.TS_STREAM_TYPE_DTS_HD && streamType != TsExtractor.TS_STREAM_TYPE_DTS) {
                                                            if (streamType != TsExtractor.TS_STREAM_TYPE_DTS_UHD) {
                                                                // AC-3 and E-AC-3 leave the switch and share the
                                                                // reader built after it.
                                                                switch (streamType) {
                                                                    case TsExtractor.TS_STREAM_TYPE_AC3:
                                                                    case TsExtractor.TS_STREAM_TYPE_E_AC3:
                                                                        break;
                                                                    case TsExtractor.TS_STREAM_TYPE_HDMV_DTS:
                                                                        if (!hasFlag(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)) {
                                                                            return null;
                                                                        }
                                                                        // HDMV DTS is read only when its enable flag is set,
                                                                        // with a 4096 setting like plain DTS.
                                                                        return new ReaderFactory(new SectionFilter(esInfo.flags(), 4096, language));
                                                                    case TsExtractor.TS_STREAM_TYPE_SPLICE_INFO:
                                                                        if (hasFlag(DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM)) {
                                                                            return null;
                                                                        }
                                                                        // SCTE-35 splice info gets a metadata reader that is
                                                                        // returned unwrapped, unless its ignore flag is set.
                                                                        return new MetadataReader(new TrackHolder("application/x-scte35"));
                                                                    default:
                                                                        return null;
                                                                }
                                                                // The AC-3 and E-AC-3 reader takes 0 here, while the
                                                                // AC-4 branch builds the same reader with 1.
                                                                return new ReaderFactory(new AdtsReader(esInfo.flags(), language, 0, "video/mp2t"));
                                                            }
                                                            // DTS-UHD uses 5408 where DTS and DTS-HD use 4096.
                                                            return new ReaderFactory(new SectionFilter(esInfo.flags(), 5408, language));
                                                        }
                                                        return new ReaderFactory(new SectionFilter(esInfo.flags(), 4096, language));
                                                    }
                                                    return new ReaderFactory(new NullReader());
                                                }
                                                // H.265 gets the caption services from this stream's
                                                // descriptors, with 0 as the first SectionList
                                                // argument.
                                                List captionServiceList = readCaptionServiceList(esInfo);
                                                return new ReaderFactory(new StreamReader(new SectionList(0, captionServiceList)));
                                            }
                                            // H.264 can be switched off by flag; otherwise it gets
                                            // the caption list plus the two keyframe and access
                                            // unit flags.
                                            if (hasFlag(DefaultTsPayloadReaderFactory.FLAG_IGNORE_H264_STREAM)) {
                                                return null;
                                            }
                                            List captionServiceList = readCaptionServiceList(esInfo);
                                            return new ReaderFactory(new SectionReader(new SectionList(0, captionServiceList), hasFlag(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES), hasFlag(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS)));
                                        }
                                        return new ReaderFactory(new PassThroughReader());
                                    }
                                    List captionServiceList = readCaptionServiceList(esInfo);
                                    // H.263 gets the caption list with 1 as the first SectionList
                                    // argument.
                                    return new ReaderFactory(new LegacyVideoReader(new SectionList(1, captionServiceList)));
                                }
                                return new ReaderFactory(new AudioReader(esInfo.flags(), language, "video/mp2t"));
                            }
                            List captionServiceList = readCaptionServiceList(esInfo);
                            // Both H.262 stream types share one reader built with the caption
                            // list.
                            return new ReaderFactory(new TsReader(new SectionList(1, captionServiceList), "video/mp2t"));
                        }
                        return new MetadataReader(new TrackHolder("application/vnd.dvb.ait"));
                    }
                    return new ReaderFactory(new AdtsReader(esInfo.flags(), language, 1, "video/mp2t"));
                }
                // DVB subtitles pass along the list held in esInfo.second.
                return new ReaderFactory(new PassThroughReader((List) esInfo.second));
            }
            // The AAC ignore flag also disables LATM streams.
            if (hasFlag(DefaultTsPayloadReaderFactory.FLAG_IGNORE_AAC_STREAM)) {
                return null;
            }
            return new ReaderFactory(new PesReader(esInfo.flags(), language));
        }
        if (hasFlag(DefaultTsPayloadReaderFactory.FLAG_IGNORE_AAC_STREAM)) {
            return null;
        }
        // ADTS AAC streams take the last reader here unless the same AAC ignore flag is set.
        return new ReaderFactory(new ElementaryReader(esInfo.flags(), language, "video/mp2t", false));
    }

    public void putUnion(HandleWriter handleWriter, int position, boolean nullable) {
        // Unions are written inline in 16 bytes rather than through a pointer.
        if (handleWriter == null && !nullable) {
            throw new SerializationException("Trying to encode a null pointer for a non-nullable type.");
        }
        if (handleWriter == null) {
            // A null nullable union is 16 zero bytes.
            putLong(0L, position);
            putLong(0L, position + 8);
            return;
        }
        handleWriter.encodeAt(this, position);
    }

    public Codec appendSlot(i6.d_2 header) {
        return appendSlot(new DataHeader(header.a, header.b));
    }

    /**
     * The new codec's base is the buffer's current end, which appendSlot depends on.
     */
    public Codec(Buffer2 buffer2) {
        this.data = buffer2;
        this.offset = buffer2.position;
    }

    public Codec(int capacity) {
        initLongs(capacity);
    }

    public Codec(String text) {
        // Offset starts at 0, so parsing begins at the first character.
        this.data = text;
    }

    public Codec(Object data) {
        this.data = data;
    }
}
