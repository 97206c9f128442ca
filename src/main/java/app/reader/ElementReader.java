/*
 * Keeps per-element reading state, with an 8-byte scratch buffer that readBigEndian reuses to
 * decode fixed-width integers.
 */
package app.reader;

import contents.ContentsClientHolder;
import extractor.MediaInput;

import java.util.ArrayDeque;

public final class ElementReader {
    public ContentsClientHolder source;

    public int elementId;
    public int elementSize;
    public long position;

    public final byte[] scratch = new byte[8];

    public final ArrayDeque pool = new ArrayDeque();

    public final VarIntReader varIntReader = new VarIntReader();

    // Reads length bytes and returns them as one big-endian unsigned value.
    public final long readBigEndian(MediaInput input, int length) {
        byte[] bytes = this.scratch;
        input.readFully(bytes, 0, length);
        long value = 0L;
        // For example, bytes 01 02 with length 2 give 0x0102 = 258. A length above 8 overruns
        // scratch, and 8 bytes with the top bit set give a negative long.
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
