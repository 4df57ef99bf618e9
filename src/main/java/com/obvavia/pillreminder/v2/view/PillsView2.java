/*
 * Draws a pill-dose indicator with an optional strike-through line. It shows either up to three
 * side-by-side pill slots filled according to the quantity's count, or, when custom text is set, a
 * rounded outline containing that text. Callers change the public state through the setters, each
 * of which calls invalidate so that onDraw repaints from the fields. onMeasure and onDraw both
 * work with a 3:1 width-to-height strip, so each of the three pill slots is a square. setClickable
 * is redirected to the touchEnabled flag, which onTouchEvent checks before consuming any event.
 */
package com.obvavia.pillreminder.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

import unnamed.ThemeUtil;
import unnamed.PillDrawer;

public class PillsView2 extends View {
    public PillSize2 size = PillSize2.LARGE;
    public PillShape2 shape = PillShape2.CIRCLE;
    /**
     * Used for the pill fill, and its dark shade is used for the custom-text outline and text.
     */
    public PillColor color = PillColor.INVISIBLE;
    public PillQuantity quantity = PillQuantity.F_0;
    /**
     * onDraw chooses the text layout whenever this is non-empty, whatever the quantity is;
     * setCustom and setQuantity keep this field and quantity in step.
     */
    public String customText = "";
    /**
     * Honoured only when quantity is not F_0.
     */
    public boolean strike = false;

    /**
     * Toggled by setClickable; when false, onTouchEvent returns false for every event.
     */
    public boolean touchEnabled = true;

    /* Constructors */
    public PillsView2(Context context) {
        super(context);
    }
    public PillsView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PillsView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Multiplies by the display density, e.g. 4dp on a density-2.0 screen gives 8px.
     */
    public final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Slot n is a square whose side is bounds.height(), starting n heights from the left edge, so
     * slots 0 to 2 tile a 3:1 strip; with a 100px-tall strip, slot 1 spans x 100 to 200 from
     * bounds.left.
     */
    public final void drawPill(float fillAmount, int shiftAmount, Canvas canvas, RectF bounds){
        RectF pillSlot = new RectF(
                bounds.left + bounds.height() * shiftAmount,
                bounds.top,
                bounds.left + bounds.height() * (shiftAmount + 1),
                bounds.bottom
        );

        // Draw order matters: the full white pill goes first so that the partial coloured fill
        // paints over it.
        PillDrawer drawer = new PillDrawer(canvas);

        //Faint full pill behind the fill
        drawer.draw(pillSlot, this.size, this.shape, PillColor.WHITE, 1, 0.1f);

        //Fill in the pill colour by the given amount
        drawer.draw(pillSlot, this.size, this.shape, this.color, fillAmount, 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Integer division truncates the centre, e.g. a width of 301 gives x 150.
        PointF center = new PointF(getWidth() / 2, getHeight() / 2);
        // The strip is as wide as the padded width allows but no wider than three padded heights;
        // e.g. a 300x120 view with no padding gives min(300, 360) = 300, and the inset below grows
        // the centre point into the rectangle (0,10)-(300,110).
        float maxWidth = Math.min(
                getWidth() - getPaddingLeft() - getPaddingRight(),
                (getHeight() - getPaddingTop() - getPaddingBottom()) * 3
        );
        RectF bounds = new RectF(center.x, center.y, center.x, center.y);
        bounds.inset(-maxWidth / 2, -maxWidth / 3 / 2);

        if (!this.customText.isEmpty()){
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.color.getDark());
            paint.setStrokeWidth(dpToPx(4));
            // The outline is inset by half its 4dp stroke width so the whole stroke stays inside
            // bounds.
            RectF strokeSlot = new RectF(bounds);
            strokeSlot.inset(dpToPx(2), dpToPx(2));
            canvas.drawRoundRect(strokeSlot, dpToPx(8), dpToPx(8), paint);

            paint = new Paint();
            paint.setColor(this.color.getDark());
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setFakeBoldText(true);
            paint.setTextSize(dpToPx(16));
            // Text wider than the strip minus a 4dp margin on each side is left-aligned at that
            // margin so that its start stays in view; narrower text is centred.
            boolean leftAlign = paint.measureText(this.customText)
                    > bounds.width() - dpToPx(4) * 2;
            paint.setTextAlign(leftAlign ? Paint.Align.LEFT : Paint.Align.CENTER);
            // The baseline is placed at top + (height - descent - ascent) / 2; because ascent is
            // negative, this centres the glyphs vertically in the strip.
            canvas.drawText(this.customText, (leftAlign ? bounds.left + dpToPx(4) : bounds.centerX()), bounds.top + (bounds.height() - paint.descent() - paint.ascent()) / 2, paint);
        } else {
            // Each slot takes at most one pill of the count: a count of 2.5 gives fills of 1, 1
            // and 0.5, while slots past the count receive zero or a negative amount.
            drawPill(Math.min(1f, this.quantity.getCount()), 0, canvas, bounds);
            drawPill(Math.min(1f, this.quantity.getCount() - 1f), 1, canvas, bounds);
            drawPill(Math.min(1f, this.quantity.getCount() - 2f), 2, canvas, bounds);
        }

        // The line colour comes from ThemeUtil.isDarkTheme: white for a dark theme, black
        // otherwise.
        if (strike && quantity != PillQuantity.F_0){
            Paint paint = new Paint();
            paint.setColor(ThemeUtil.isDarkTheme(this.getContext()) ? Color.WHITE : Color.BLACK);
            paint.setStrokeWidth(dpToPx(5));
            canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The fallback is a 96dp square, used only when both dimensions are UNSPECIFIED, so only
        // that case breaks the 3:1 ratio.
        int desiredWidth = (int) dpToPx(96);
        int desiredHeight = (int) dpToPx(96);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY){
            // EXACTLY + EXACTLY = fill the space
            width = widthSize;
            height = heightSize;
        }
        else if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.AT_MOST){
            // EXACTLY + AT_MOST(max) = fill width, wrap height
            width = widthSize;
            // Height follows the 3:1 ratio but stays within the limit, e.g. a width of 300 with
            // at-most 200 gives 100; integer division drops remainders, so a width of 301 also
            // gives 100.
            height = Math.min(widthSize / 3, heightSize);
        }
        else if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.EXACTLY){
            // AT_MOST(max) + EXACTLY = wrap width, fill height
            width = Math.min(widthSize, heightSize * 3);
            // In this branch and the next, width is capped at three heights, e.g. a 100px height
            // with at-most 600 gives 300, after which the next branch derives height from that
            // width.
            height = heightSize;
        }
        else if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.AT_MOST){
            //Both limited by max, so imitate wrap_content for width
            width = Math.min(widthSize, heightSize * 3);
            //(height = w / 3) must be less than or equal to (max height)
            height = Math.min(width / 3, heightSize);
        }

        //When one dimension is UNSPECIFIED, derive it from the other at a 3:1 ratio
        else if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.UNSPECIFIED){
            //EXACTLY + UNSPECIFIED = user or layout asks for concrete width
            width = widthSize;
            height = width / 3;
        }
        else if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.UNSPECIFIED){
            //AT_MOST(max) + UNSPECIFIED = use the max width
            width = widthSize;
            height = width / 3;
        }
        else if (widthMode == MeasureSpec.UNSPECIFIED
                && heightMode == MeasureSpec.EXACTLY){
            //UNSPECIFIED + EXACTLY = user or layout asks for concrete height
            height = heightSize;
            // Width is three heights with no cap, e.g. a height of 40 gives 120; the same rule
            // applies when the height is only an upper limit.
            width = height * 3;
        }
        else if (widthMode == MeasureSpec.UNSPECIFIED
                && heightMode == MeasureSpec.AT_MOST){
            //UNSPECIFIED + AT_MOST(max) = use the max height
            height = heightSize;
            width = height * 3;
        }

        else {
            //UNSPECIFIED + UNSPECIFIED = fall back to the defaults
            width = desiredWidth;
            height = desiredHeight;
        }

        // The framework requires onMeasure to call setMeasuredDimension, otherwise measuring
        // throws IllegalStateException.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN and MOVE keeps this view as the target for the rest of the
        // gesture, so UP arrives here and triggers performClick; CANCEL returns false without
        // clicking.
        if (!this.touchEnabled) return false;
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
            performClick();
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_CANCEL){
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overrides the framework setter without calling super, so it changes only touchEnabled and
     * leaves View's own clickable flag as it was.
     */
    @Override
    public void setClickable(boolean state) { this.touchEnabled = state; }

    public void setColor(PillColor newColor) {
        this.color = newColor;
        this.invalidate();
    }

    /**
     * Non-empty text switches quantity to CUSTOM; empty text leaves quantity unchanged, so the
     * pills are drawn again with whatever quantity was set before.
     */
    public void setCustom(String customText) {
        this.customText = customText;
        if (!customText.isEmpty()) this.quantity = PillQuantity.CUSTOM;
        this.invalidate();
    }

    /**
     * Any quantity other than CUSTOM clears the custom text; otherwise onDraw would keep showing
     * the text instead of pills.
     */
    public void setQuantity(PillQuantity newQuantity) {
        this.quantity = newQuantity;
        if (this.quantity != PillQuantity.CUSTOM) this.customText = "";
        this.invalidate();
    }

    public void setShape(PillShape2 newShape) {
        this.shape = newShape;
        this.invalidate();
    }

    public void setSize(PillSize2 newSize) {
        this.size = newSize;
        this.invalidate();
    }

    public void setStrike(boolean doStrike) {
        this.strike = doStrike;
        this.invalidate();
    }
}
