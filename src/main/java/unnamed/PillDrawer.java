/*
 * Builds the pill's bounds by scaling the box around its centre, makes one outline path from them,
 * and uses that path twice: once filled under a clip that cuts it off at the filled quarter, then
 * stroked in full on top. Both colours go through withAlpha, so a faded pill keeps its fill and
 * outline equally faded.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

/**
 * Draws one pill in a box: its outline in the dark colour and, filled from the left, the given
 * part of it in the light colour. The fill is rounded down to quarters, as in the v1 pill box.
 */
public class PillDrawer {

    private final Canvas canvas;

    public PillDrawer(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @param fill part of the pill to fill, taken as 0 below 0 and 1 above 1
     * @param alpha opacity from 0 to 1, applied to both colours
     */
    public void draw(RectF box, PillSize2 size, PillShape2 shape, PillColor color, float fill, float alpha) {
        RectF pill = new RectF(box);
        // The pill is scaled around the box centre; ovals and capsules are flatter than circles.
        float halfWidth = box.width() / 2 * size.getRadius();
        // Any shape that is neither CIRCLE nor OVAL is squashed to half height. Example: a 100 by
        // 100 box with radius 0.8 gives halfWidth 40; an OVAL then gets halfHeight 50 × 0.8 × 0.7
        // = 28.
        float halfHeight = box.height() / 2 * size.getRadius() * (shape == PillShape2.CIRCLE ? 1f : shape == PillShape2.OVAL ? 0.7f : 0.5f);
        pill.set(box.centerX() - halfWidth, box.centerY() - halfHeight, box.centerX() + halfWidth, box.centerY() + halfHeight);

        Path outline = new Path();
        // A corner radius equal to halfHeight makes the capsule's ends full half circles, since
        // the rectangle is 2 × halfHeight tall.
        float corner = shape == PillShape2.CAPSULE ? halfHeight : 0;
        if (shape == PillShape2.CAPSULE)
            outline.addRoundRect(pill, corner, corner, Path.Direction.CW);
        else
            outline.addOval(pill, Path.Direction.CW);

        // Example: fill 0.6 gives 2.4 quarters, floored to 2, so 0.5 of the width is filled; fill
        // 0.2 floors to 0 and nothing is filled; fill 1.7 is first clamped to 1.
        float quarters = (float) Math.floor(Math.max(0f, Math.min(1f, fill)) * 4) / 4;
        if (quarters > 0) {
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(withAlpha(color.getLight(), alpha));
            // The clip is saved and restored around the fill only, so the outline drawn next is
            // not cut off.
            canvas.save();
            canvas.clipRect(pill.left, pill.top, pill.left + pill.width() * quarters, pill.bottom);
            canvas.drawPath(outline, fillPaint);
            canvas.restore();
        }

        // The stroke comes after the fill so the outline sits on top of the fill's edge.
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Example: a 100 px wide box gives a 6.25 px stroke; boxes under 16 px wide keep a 1 px
        // stroke.
        strokePaint.setStrokeWidth(Math.max(1f, box.width() / 16));
        strokePaint.setColor(withAlpha(color.getDark(), alpha));
        canvas.drawPath(outline, strokePaint);
    }

    /**
     * Multiplies the colour's own alpha by the given one.
     */
    private static int withAlpha(int color, float alpha) {
        // The unsigned shift reads the top byte as 0 to 255. Example: colour alpha 255 and alpha
        // 0.5 give 127.5, rounded to 128; the RGB bits are kept by the mask.
        int a = Math.round((color >>> 24) * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (color & 0xffffff);
    }
}
