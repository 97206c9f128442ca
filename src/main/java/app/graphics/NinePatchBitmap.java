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
            // do-while(false) lets every failed check break out and leave patch null.
            if (bitmap != null) do {
                byte[] meta = bitmap.getNinePatchChunk();
                if (meta == null || !NinePatch.isNinePatchChunk(meta))
                    break;

                // The chunk is read in native byte order.
                ByteBuffer byteBuffer = ByteBuffer.wrap(meta).order(ByteOrder.nativeOrder());

                // A zero first byte leaves the patch null.
                if (byteBuffer.get() == 0)
                    break;

                int divX = byteBuffer.get(), divY = byteBuffer.get();
                // Division counts must be nonzero and even, since divisions come as start/end
                // pairs.
                if (divX == 0 || (divX & 1) != 0 || divY == 0 || (divY & 1) != 0) break;
                //noinspection UnusedAssignment
                byte colorSize = byteBuffer.get();

                //noinspection UnusedAssignment
                int skip0 = byteBuffer.getInt(), skip1 = byteBuffer.getInt();

                // The chunk stores padding as left, right, top, bottom.
                Rect inset = new Rect();
                inset.left = byteBuffer.getInt();
                inset.right = byteBuffer.getInt();
                inset.top = byteBuffer.getInt();
                inset.bottom = byteBuffer.getInt();

                //noinspection UnusedAssignment
                int skip = byteBuffer.getInt();

                int[] xDivs = new int[divX];
                for (int i = 0; i < divX; i++) {
                    xDivs[i] = byteBuffer.getInt();
                }

                int[] yDivs = new int[divY];
                for (int i = 0; i < divY; i++) {
                    yDivs[i] = byteBuffer.getInt();
                }

                patch = new NinePatchData(bitmap.getWidth(), bitmap.getHeight(), inset, xDivs, yDivs);

            } while (false);
        } catch (BufferUnderflowException ignored) {}
        // A truncated chunk throws BufferUnderflowException, which is caught, so patch stays null
        // instead of failing construction.
        this.patch = patch;
        // Bounds always span the whole bitmap from the origin, whether or not a patch was found;
        // with no bitmap they are empty.
        this.bounds = bitmap == null ? new Rect() : new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

}
