/*
 * Draws either a custom text dose or a row of pill slots for a fractional count, in strokeColor,
 * with sizes scaled by the display's scaled density. Callers set strokeColor, count and custom
 * before drawing, and a non-empty custom wins over count. The drawable ignores alpha and colour
 * filters and always reports itself as translucent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The pills of one scheduled dose in a row, drawn like the pills of the v1 pill box: a whole pill
 * is a disc, the last part pill a pie of 3/4, 1/2 or 1/4. A custom dose is its text (at most 8
 * characters) in a rounded box.
 */
public class PillDrawable extends Drawable {

    public int strokeColor;
    public float count;
    /**
     * An empty value means there is no custom dose. It must not be null, because draw calls
     * isEmpty on it.
     */
    public String custom = "";

    public final float density;

    public PillDrawable(Context context) {
        // scaledDensity follows the user's font size setting, so every size below grows with that
        // setting.
        density = context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        if (!custom.isEmpty()) {
            // Longer text is cut to its first 8 characters; for example, "Half a tablet" becomes
            // "Half a t".
            String shownText = custom.length() > 8 ? custom.substring(0, 8) : custom;
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // The box's half-width is half the text width plus 4 scaled units of padding, and the
            // box is 24 scaled units high.
            float half = paint.measureText(shownText) / 2 + 4 * density;
            RectF box = new RectF(bounds.exactCenterX() - half, bounds.exactCenterY() - 12 * density,
                    bounds.exactCenterX() + half, bounds.exactCenterY() + 12 * density);
            // Moving the baseline by half of descent plus ascent centres the glyphs vertically on
            // the box.
            canvas.drawText(shownText, box.centerX(), box.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
            // The text is drawn filled before the paint switches to stroke for the outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawRoundRect(box, 8 * density, 8 * density, paint);
            return;
        }
        // Rounded up so that a part pill gets its own slot; for example, a count of 2.5 gives 3
        // slots.
        int pills = (int) Math.ceil(count);
        if (pills == 0)
            return;
        // Each slot is square: as wide as the bounds allow for all the slots, but never taller
        // than the bounds.
        float size = Math.min(bounds.height(), bounds.width() / (float) pills);
        // Puts the left edge of the row where the whole row ends up centred horizontally.
        float left = bounds.exactCenterX() - size * pills / 2;
        float remaining = count;
        for (int i = 0; i < pills; i++, remaining--) {
            // For example, with a count of 2.5 the portions are 1, 1 and 0.5. A portion under 0.25
            // sweeps 0 degrees, so a count of 1.1 leaves its second slot empty.
            float portion = Math.min(1, remaining);
            // The same quarter rounding and start angles as PillBoxView.onDraw
            float sweepAngle = portion >= 1 ? 360 : portion >= 0.75f ? 270 : portion >= 0.5f ? 180 : portion >= 0.25f ? 90 : 0;
            // Angles are in degrees, measured clockwise from three o'clock: 0 for three quarters,
            // 90 for a half, and 180 for a quarter and for whole discs, where the start angle does
            // not show.
            float startAngle = portion >= 0.75f ? 0 : portion >= 0.5f ? 90 : 180;
            RectF pie = new RectF(left + i * size, bounds.exactCenterY() - size / 2, left + (i + 1) * size, bounds.exactCenterY() + size / 2);
            // Insets by a tenth of the slot on each side, so neighbouring pills keep a gap between
            // them.
            pie.inset(size / 10, size / 10);
            // useCenter set to true draws a pie wedge instead of an open arc.
            canvas.drawArc(pie, startAngle, sweepAngle, true, paint);
        }
    }

    /**
     * Ignored, because each draw builds a new paint from strokeColor alone.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
