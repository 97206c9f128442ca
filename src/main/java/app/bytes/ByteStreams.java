/*
 * Reads an InputStream fully into one byte array. readAll fills a queue of chunk buffers that grow
 * from 128 bytes, stopping at end of stream or at the array size limit. joinChunks then copies the
 * queued chunks into one array of the exact byte count.
 */
package app.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

import text.Command;

public abstract class ByteStreams {
    static {
        new NullOutputStream();
    }

    /**
     * Chunks are taken from the head in order. If the first already holds totalLength bytes it is
     * returned without copying; otherwise the last chunk used may be only partly filled.
     */
    public static byte[] joinChunks(ArrayDeque chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) chunks.remove();
        if (first.length == totalLength) {
            return first;
        }
        int remaining = totalLength - first.length;
        byte[] result = Arrays.copyOf(first, totalLength);
        while (remaining > 0) {
            byte[] next = (byte[]) chunks.remove();
            int toCopy = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, totalLength - remaining, toCopy);
            remaining -= toCopy;
        }
        return result;
    }

    // Reads the whole stream into chunks that grow in size, up to 2147483639 bytes in total.
    public static byte[] readAll(InputStream input) throws IOException {
        input.getClass();
        ArrayDeque chunks = new ArrayDeque(20);
        int totalBytesRead = 0;
        // highestOneBit(0) is 0, so the first chunk is max(128, 0) = 128 bytes.
        int nextChunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        while (totalBytesRead < 2147483639) {
            int bufferSize = Math.min(nextChunkSize, 2147483639 - totalBytesRead);
            byte[] buffer = new byte[bufferSize];
            chunks.add(buffer);
            int offset = 0;
            while (offset < bufferSize) {
                int read = input.read(buffer, offset, bufferSize - offset);
                if (read == -1) {
                    return joinChunks(chunks, totalBytesRead);
                }
                offset += read;
                totalBytesRead += read;
            }
            // Chunk sizes grow fourfold below 4096 and double after that: 128, 512, 2048, 8192,
            // 16384 and so on, with saturatedCast keeping the size within the int range.
            nextChunkSize = Command.saturatedCast((long) nextChunkSize * (nextChunkSize < 4096 ? 4 : 2));
        }
        // After exactly the limit, one extra read tells a stream that ended there apart from one
        // that is too large.
        if (input.read() == -1) {
            return joinChunks(chunks, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
}
