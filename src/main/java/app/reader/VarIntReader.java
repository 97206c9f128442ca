/*
 * Reads variable-length integers whose byte count comes from the position of the first 1 bit in
 * the first byte. state 0 means no varint is under way. After the first byte, state 1 keeps its
 * byte count in length, so a call interrupted after that byte resumes with the remaining bytes.
 */
package app.reader;

import extractor.MediaInput;

public final class VarIntReader {

    // The position of the first set bit in the first byte gives the varint's length.
    public static final long[] LENGTH_MASKS = {0x80, 0x40, 0x20, 0x10, 8, 4, 2, 1};

    public final byte[] buffer = new byte[8];

    public int state;

    public int length;

    public static long decode(byte[] data, int length, boolean removeLengthMask) {
        // For example, byte 0x81 with length 1 gives 0x81, or 0x01 with the 0x80 mask removed.
        // Bytes 0x40 0x02 with length 2 give 0x4002, or 0x0002 with the mask removed.
        long value = data[0] & 255;
        if (removeLengthMask) {
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (data[i] & 255);
        }
        return value;
    }

    // Returns -1 at the end of the input and -2 when the varint is longer than maxAllowedLength.
    public final long readVarInt(MediaInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxAllowedLength) {
        int readLength;
        if (state == 0) {
            if (!input.readFullyOrEnd(buffer, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            int firstByte = buffer[0] & 255;
            int widthCandidate = -1;
            for (int i = 0; i < 8; i++) {
                if ((firstByte & LENGTH_MASKS[i]) != 0) {
                    widthCandidate = i + 1;
                    break;
                }
            }
            length = widthCandidate;
            // A zero first byte has no length bit, so it cannot start a varint.
            if (widthCandidate == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = 1;
        }
        int targetLen = length;
        // A varint that is too long resets state without reading its remaining bytes.
        if (targetLen > maxAllowedLength) {
            state = 0;
            return -2L;
        }
        if (targetLen != 1) {
            input.readFully(buffer, 1, targetLen - 1);
        }
        state = 0;
        return decode(buffer, length, removeLengthMask);
    }
}
