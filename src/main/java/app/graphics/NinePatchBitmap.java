/*
 * Wraps a Bitmap and, when it carries a valid nine-patch chunk, parses the chunk's padding and
 * stretch divisions into NinePatchData. The chunk is read through a native-order ByteBuffer in a
 * fixed field order; a failed check or a short buffer leaves patch null instead of failing
 * construction.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.chromium.ui.resources.statics.NinePatchData;

public final class NinePatchBitmap {

    public final Rect bounds;
    public final NinePatchData patch;
    public Bitmap bitmap;

    public NinePatchBitmap(Bitmap bitmap) {

        NinePatchData patch = null;

        this.bitmap = bitmap;
        try {
            // The do/while(false) lets each validation step break out to the end with patch still
            // null.
            if (bitmap != null) do {
                byte[] chunk = bitmap.getNinePatchChunk();
                if (chunk == null || !NinePatch.isNinePatchChunk(chunk))
                    break;

                ByteBuffer byteBuffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

                if (byteBuffer.get() == 0)
                    break;

                int xDivCount = byteBuffer.get(), yDivCount = byteBuffer.get();
                // Division counts must be non-zero and even, as divisions come in start/end pairs;
                // a count of 3 is rejected.
                if (xDivCount == 0 || (xDivCount & 1) != 0 || yDivCount == 0 || (yDivCount & 1) != 0) break;
                //noinspection UnusedAssignment
                byte colorCount = byteBuffer.get();

                //noinspection UnusedAssignment
                int xDivsOffset = byteBuffer.getInt(), yDivsOffset = byteBuffer.getInt();

                Rect padding = new Rect();
                padding.left = byteBuffer.getInt();
                padding.right = byteBuffer.getInt();
                padding.top = byteBuffer.getInt();
                padding.bottom = byteBuffer.getInt();

                //noinspection UnusedAssignment
                int colorsOffset = byteBuffer.getInt();

                int[] xDivs = new int[xDivCount];
                for (int i = 0; i < xDivCount; i++) {
                    xDivs[i] = byteBuffer.getInt();
                }

                int[] yDivs = new int[yDivCount];
                for (int i = 0; i < yDivCount; i++) {
                    yDivs[i] = byteBuffer.getInt();
                }

                patch = new NinePatchData(bitmap.getWidth(), bitmap.getHeight(), padding, xDivs, yDivs);

            } while (false);
        } catch (BufferUnderflowException ignored) {}
        this.patch = patch;
        // Bounds always span the whole bitmap from the origin, whether or not a patch was found;
        // with no bitmap they are empty.
        this.bounds = bitmap == null ? new Rect() : new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

}
