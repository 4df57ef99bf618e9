/*
 * Plots a MeasurementSeries2 as a line chart: a grey outlined frame, a segment between each pair
 * of consecutive points, and a dot on every point. Point coordinates are used as fractions of the
 * frame, with x measured from the left edge and y measured upward from the bottom edge. setSeries
 * swaps the data and calls invalidate so that onDraw redraws from it. onMeasure takes the width
 * from the parent and falls back to a 160dp height. Touch handling matches PillsView2 and is gated
 * by touchEnabled.
 */
package com.obvavia.pillreminder.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.MeasurementSeries2;

import androidx.core.content.ContextCompat;

public class SeriesView2 extends View {
    /**
     * Initialised so that onDraw has a series to read before setSeries is called.
     */
    public MeasurementSeries2 series = new MeasurementSeries2();

    /**
     * Set through setClickable; when false, onTouchEvent declines every event.
     */
    public boolean touchEnabled = true;

    /* Constructors */
    public SeriesView2(Context context) {
        super(context);
    }
    public SeriesView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SeriesView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int backColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryInverse);
        int foreColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // The 10dp padding equals the point stroke width, so insetting by half of it leaves room
        // for a point's 5dp radius at the frame edges.
        float padding = dpToPx(10);

        Paint backPaint = new Paint();
        backPaint.setColor(Color.LTGRAY);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStrokeJoin(Paint.Join.ROUND);
        backPaint.setStrokeWidth(dpToPx(3));
        backPaint.setStyle(Paint.Style.STROKE);
        Paint linePaint = new Paint();
        linePaint.setColor(this.series.getLineColor());
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(dpToPx(5));
        Paint pointPaint = new Paint();
        pointPaint.setColor(this.series.getPointColor());
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(dpToPx(10));

        // Bounds start from the view's own padding, before the extra inset below is applied.
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        //inset the rect by half the padding so that our points aren't cut in half at the ends of the drawing arena
        bounds.inset(padding / 2, padding / 2);

        //Draw basic background
        canvas.drawRect(bounds, backPaint);

        //Draw lines
        for (int i=0; i< this.series.getPointCount() - 1; i++){
            // The loop runs pointCount - 1 times, drawing segment i from point i to point i + 1;
            // with zero or one point, no segment is drawn.
            PointF startPoint = this.series.getPoint(i);
            PointF endPoint = this.series.getPoint(i + 1);
            // A fraction maps to pixels as left + width * x and bottom - height * y; e.g. in a
            // 200x100 frame whose top-left corner is at (5,5), the point (0.5, 0.25) lands at
            // (105, 80).
            canvas.drawLine(
                    bounds.left + (bounds.width() * startPoint.x),
                    bounds.bottom - (bounds.height() * startPoint.y),
                    bounds.left + (bounds.width() * endPoint.x),
                    bounds.bottom - (bounds.height() * endPoint.y),
                    linePaint
            );
        }
        //Draw points
        for (int i=0; i<this.series.getPointCount(); i++){
            // Points are drawn after all the lines so that each dot sits on top of the segments
            // meeting it.
            PointF point = this.series.getPoint(i);
            canvas.drawPoint(
                    bounds.left + (bounds.width() * point.x),
                    bounds.bottom - (bounds.height() * point.y),
                    pointPaint
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        // The 160dp height is used whenever the height is unconstrained, and as the wrap size
        // under an AT_MOST limit.
        int defaultHeight = (int) dpToPx(160);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // EXACTLY + EXACTLY = fill the space
            width = widthSize;
            height = heightSize;
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            // EXACTLY + AT_MOST = fill width, wrap to max height
            width = widthSize;
            // The height is capped by the limit, e.g. at-most 120px on a screen where 160dp is
            // 480px gives 120.
            height = Math.min(defaultHeight, heightSize);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            // AT_MOST + EXACTLY = use max width, fill height
            width = widthSize;
            height = heightSize;
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // AT_MOST + AT_MOST = use max width, wrap to max height
            width = widthSize;
            height = Math.min(defaultHeight, heightSize);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.UNSPECIFIED) {
            // EXACTLY + UNSPECIFIED = fill widthSize, pick height
            width = widthSize;
            height = (int) dpToPx(160);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.UNSPECIFIED) {
            // AT_MOST + UNSPECIFIED = use max width, pick height
            width = widthSize;
            height = (int) dpToPx(160);
        } else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY) {
            // UNSPECIFIED + EXACTLY = keep given width, fill height
            width = widthSize;
            // With an UNSPECIFIED width, the spec's size is reported as it stands, which may be 0.
            height = heightSize;
        } else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.AT_MOST) {
            // UNSPECIFIED + AT_MOST = keep given width, wrap to max height
            width = widthSize;
            height = Math.min(defaultHeight, heightSize);
        } else {
            // With both dimensions unconstrained, the view measures as 0x0.
            width = 0;
            height = 0;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE are consumed so that UP reaches this view and calls performClick; CANCEL
        // returns false.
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
     * Bypasses View.setClickable entirely; only touchEnabled changes.
     */
    @Override
    public void setClickable(boolean state) { this.touchEnabled = state; }

    /**
     * Stores the given reference rather than a copy, then invalidates so that the new points are
     * drawn.
     */
    public void setSeries(MeasurementSeries2 series) {
        this.series = series;
        invalidate();
    }
}
