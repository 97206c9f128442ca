/*
 * Loads a resource id as a NinePatchBitmap with ARGB_8888 pixels. A bitmap decode is tried first,
 * and if it yields nothing the resource is drawn as a Drawable onto a new bitmap.
 */
package app.battery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.graphics.NinePatchBitmap;

import app.core2.CloseUtil;

import app.loader.BitmapLoader;

public final class ResourceBitmapLoader implements BitmapLoader {

    public final Object resources;
    public ResourceBitmapLoader(Object resources) {
        this.resources = resources;
    }

    @Override
    public NinePatchBitmap load(int resId) {
        // Ids of zero or below return null without touching the resources.
        if (resId <= 0)
            return null;

        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeResource((Resources)resources, resId, opts);
        // The decoder may not honour the preferred config, so a mismatched bitmap is redrawn onto
        // a new ARGB_8888 one and the original recycled.
        if (bitmap != null && bitmap.getConfig() != opts.inPreferredConfig) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), opts.inPreferredConfig);
            new Canvas(newBitmap).drawBitmap(bitmap, 0f, 0f, null);
            bitmap.recycle();
            bitmap = newBitmap;
        }

        if (bitmap == null) {
            try {
                Drawable drawable = CloseUtil.getDrawable((Resources)resources, resId);

                // A minimum size of zero would make createBitmap fail, so each side is at least
                // one pixel.
                int width = Math.max(drawable.getMinimumWidth(), 1);
                int height = Math.max(drawable.getMinimumHeight(), 1);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } catch (Resources.NotFoundException e) {
                bitmap = null;
            }
        }
        return bitmap != null ? new NinePatchBitmap(bitmap) : null;
    }

}
