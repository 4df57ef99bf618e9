package com.obvavia.pillreminder.v2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

import unnamed.PillDrawer;

/**
 * A single pill preview drawn by PillDrawer. It is square, 32 dp by default.
 */
public class PillView2 extends View
{
    /**
     * Shown until the setters below replace these values. Each setter redraws the view.
     */
    public PillSize2 size = PillSize2.LARGE;
    public PillShape2 shape = PillShape2.CIRCLE;
    public PillColor color = PillColor.INVISIBLE;
    public float alpha = 1.0f;
    public boolean touchEnabled = true;

    public PillView2(Context context)
    {
        super(context);
    }

    public PillView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        alpha = layoutAlpha(context, attrs, 0);
    }

    public PillView2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        alpha = layoutAlpha(context, attrs, defStyleAttr);
    }

    /**
     * The layout's alpha, read again because the field initializer runs after super has passed it
     * to setAlpha.
     */
    private static float layoutAlpha(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.alpha}, defStyleAttr, 0);
        float alpha = a.getFloat(0, 1.0f);
        a.recycle();
        return alpha;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = widthSize;
        } else {
            //Be whatever you want
            width = (int)(32 * getContext().getResources().getDisplayMetrics().density);
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = heightSize;
        } else {
            //Be whatever you want
            height = (int)(32 * getContext().getResources().getDisplayMetrics().density);
        }

        //Keep the view square where the measure specs allow it
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
        {
            // Widget has width and height strictly specified so don't change them.
        }
        else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST)
        {
            // Width was specified exactly so set height automatically by assigning it the smallest value possible.
            height = Math.min(width, height);
        }
        else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY)
        {
            // Height was specified exactly so set width automatically by assigning it the smallest value possible.
            width = Math.min(width, height);
        }
        else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST)
        {
            // Either the widget is wrap content or width and height were specified but could be smaller than assigned so set the
            // smallest value possible to each.
            width = Math.min(width, height);
            // Width already holds the smaller value, so both sides become that value.
            height = Math.min(width, height);
        }
        else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.UNSPECIFIED)
        {
            // Width was strictly specified so set height to be the same.
            height = width;
        }
        else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.UNSPECIFIED)
        {
            // Width was bounded so set height to be the same.
            height = width;
        }
        else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY)
        {
            // Height was strictly specified so set width to be the same.
            width = height;
        }
        else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.AT_MOST)
        {
            // Height was bounded so set width to be the same.
            width = height;
        }
        else
        {
            // Everything is UNSPECIFIED, so keep the default size.
        }

        setMeasuredDimension(width, height);
    }

    /**
     * When touch is disabled this returns false, so the events go to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!touchEnabled)
            return false;

        // Consuming DOWN is required to receive the later MOVE and UP events.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            return true;
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // A click fires on any UP, with no check that the finger is still inside the view.
            performClick();
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // A cancelled gesture never clicks.
            return false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        PointF sceneCenter = new PointF(getWidth()/2, getHeight()/2);
        float sceneDiameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        RectF box = new RectF(sceneCenter.x, sceneCenter.y, sceneCenter.x, sceneCenter.y);
        box.inset(-sceneDiameter / 2, -sceneDiameter / 2);

        PillDrawer drawer = new PillDrawer(canvas);
        // The fill is always full here. The alpha comes from the field, not from the view
        // property.
        drawer.draw(box, size, shape, color, 1.0f, alpha);
    }

    public void setSize(PillSize2 size)
    {
        this.size = size;
        invalidate();
    }

    public void setShape(PillShape2 shape)
    {
        this.shape = shape;
        invalidate();
    }

    public void setColor(PillColor color)
    {
        this.color = color;
        invalidate();
    }

    /**
     * Does not call super, so the View's own alpha property stays unchanged. The value only
     * reaches PillDrawer.
     */
    @Override
    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
        invalidate();
    }

    /**
     * Does not call super, so the View's clickable flag stays unchanged. Only touch handling is
     * toggled.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        touchEnabled = clickable;
    }
}
