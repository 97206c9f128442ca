package app.playback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import androidx.media3.common.text.Cue;
import net.telrodex.go.MainActivity;
import kotlin.collections.CollectionsKt;

/**
 * Vista que dibuja las cues bitmap sobre el reproductor. Posición, línea y
 * tamaño de cada cue son fracciones del tamaño de la vista; sin valor propio
 * el cue cae abajo y al centro, con su tamaño natural.
 */
public final class CueOverlayView extends View {
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final Rect bounds = new Rect();
    public List<Cue> cues = CollectionsKt.emptyList();

    public CueOverlayView(MainActivity activity) {
        super(activity);
    }

    public final void setCues(List<Cue> list) {
        // Skips the redraw only when the old and new lists are both empty. Any other change
        // invalidates, even if the list is unchanged.
        if (list.isEmpty() && cues.isEmpty()) return;
        cues = list;
        // Pide un nuevo onDraw con las cues nuevas.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int cw = getWidth(), ch = getHeight();
        // A view that hasn't been laid out has zero size. This guard also protects the division by
        // cw below.
        if (cw <= 0 || ch <= 0) return;
        for (Cue cue : cues) {
            Bitmap bitmap = cue.bitmap;
            if (bitmap == null) continue;
            // -Float.MAX_VALUE marca un valor sin definir en el cue.
            float fx = cue.position, fy = cue.line;
            float cx = (fx == -Float.MAX_VALUE ? 0.5f : fx) * cw;
            float cy = (fy == -Float.MAX_VALUE ? 0.9f : fy) * ch;
            // Sin tamaño propio se usa el ancho natural del bitmap.
            float natW = bitmap.getWidth() / (float) cw;
            // Example: a 320 px bitmap on a 1280 px view gives natW 0.25, so rw comes back to 320
            // px.
            float rw = (cue.size == -Float.MAX_VALUE ? natW : cue.size) * cw;
            int w = kotlin.math.MathKt.roundToInt(rw);
            // With no height of its own, the cue keeps the bitmap's aspect ratio. A 320x80 bitmap
            // drawn at w 320 gets h 80.
            int h = cue.bitmapHeight == -Float.MAX_VALUE
                    ? kotlin.math.MathKt.roundToInt((float) w * bitmap.getHeight() / bitmap.getWidth())
                    : kotlin.math.MathKt.roundToInt(cue.bitmapHeight * ch);
            // Anclaje: 1 = centro, 2 = extremo final, cualquier otro = inicio.
            int left = kotlin.math.MathKt.roundToInt(cue.positionAnchor == Cue.ANCHOR_TYPE_MIDDLE
                    ? cx - w / 2f
                    : cue.positionAnchor == Cue.ANCHOR_TYPE_END ? cx - w : cx);
            int top = kotlin.math.MathKt.roundToInt(cue.lineAnchor == Cue.ANCHOR_TYPE_MIDDLE
                    ? cy - h / 2f
                    : cue.lineAnchor == Cue.ANCHOR_TYPE_END ? cy - h : cy);
            bounds.set(left, top, left + w, top + h);
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }
}
