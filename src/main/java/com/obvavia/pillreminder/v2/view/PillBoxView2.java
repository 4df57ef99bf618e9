/*
 * Draws a round pill box split into four quarter compartments, one per PartOfDay, and lets the
 * user drag each pill within its own compartment. onDraw and onTouchEvent build the same geometry
 * from the view size and padding: a centred square, one quarter rectangle per part, and pill
 * positions kept as fractions of that rectangle. Both read the dashboard held by ReminderStorage.
 * A drag writes new fractional points into the PillBoxItem objects, and the invalidate that
 * follows makes onDraw show them. grabbedPart and grabbedPill carry a drag from ACTION_DOWN
 * through MOVE to UP or CANCEL.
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

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillBoxItem;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.v2.model.Dashboard2;
import com.obvavia.pillreminder.v2.model.DashboardDose2;
import com.obvavia.pillreminder.v2.model.DashboardTime2;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

import unnamed.PillDrawer;
import unnamed.ReminderStorage;
import unnamed.ThemeUtil;

public class PillBoxView2 extends View
{
    public static final String TAG = PillBoxView2.class.getSimpleName();

    /**
     * Set together when ACTION_DOWN lands on a pill, and both cleared on ACTION_UP or
     * ACTION_CANCEL; MOVE and UP act only while both are non-null.
     */
    public PartOfDay grabbedPart = null;
    public PillBoxItem grabbedPill = null;

    public PillBoxView2(Context context)
    {
        super(context);
    }

    public PillBoxView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PillBoxView2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales by the screen density, so at density 2.0 the 40dp pill size becomes 80px.
     */
    public final float dpToPx(float dp)
    {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Sizes the view as a square where the specs allow it, and falls back to 500dp for a side with
     * no constraint; for example width EXACTLY 600 with height AT_MOST 900 gives 600 by 600.
     */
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
            width = (int)dpToPx(500);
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
            height = (int)dpToPx(500);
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
            // Width already holds the smaller value, so this makes both sides equal; bounds of 700
            // and 400 give 400 by 400.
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
     * getAction is compared unmasked, so secondary-pointer actions match none of the branches
     * below and go to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        int action = event.getAction();
        PointF point = new PointF(event.getX(), event.getY());

        // The scene is a square whose side is the smaller padded dimension, centred in the view; a
        // 600 by 800 view with no padding gives the box (0,100)-(600,700).
        PointF sceneCenter = new PointF(getWidth()/2, getHeight()/2);
        float sceneDiameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight()- getPaddingTop() - getPaddingBottom());
        RectF box = new RectF(sceneCenter.x, sceneCenter.y, sceneCenter.x, sceneCenter.y);
        box.inset(-sceneDiameter / 2, -sceneDiameter / 2);

        Dashboard2 dashboard = ReminderStorage.instance.reminder.getDashboard();

        // Hit-tests every pill; a press that hits nothing returns false and leaves nothing
        // grabbed.
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Cleared first so a stale grab from an earlier gesture cannot survive a missed press.
            grabbedPart = null;
            grabbedPill = null;
            for (PartOfDay part : PartOfDay.values())
            {
                Dashboard2 dashboardPart = dashboard.getPart(part);

                RectF partBox;
                // NIGHT is top-right, MORNING top-left, AFTERNOON bottom-left and the remaining
                // part bottom-right; onDraw and the MOVE and UP branches repeat this mapping, so
                // all copies must change together.
                if (part == PartOfDay.NIGHT)
                    partBox = new RectF(sceneCenter.x, box.top, box.right, sceneCenter.y);
                else if (part == PartOfDay.MORNING)
                    partBox = new RectF(box.left, box.top, sceneCenter.x, sceneCenter.y);
                else if (part == PartOfDay.AFTERNOON)
                    partBox = new RectF(box.left, sceneCenter.y, sceneCenter.x, box.bottom);
                else
                    partBox = new RectF(sceneCenter.x, sceneCenter.y, box.right, box.bottom);
                // Shrinks each side by half the 15dp border stroke plus half the 40dp pill, 27.5dp
                // in all, so a pill centred at fraction 0 or 1 still sits inside the border; at
                // density 2 that is 55px.
                partBox.inset((dpToPx(15) / 2) + (dpToPx(40) / 2), (dpToPx(15) / 2) + (dpToPx(40) / 2));

                PointF partCenter;
                // The pivot is the corner of the inset rectangle nearest the scene centre, so the
                // polar check below measures from the middle of the box.
                if (part == PartOfDay.NIGHT)
                    partCenter = new PointF(partBox.left, partBox.bottom);
                else if (part == PartOfDay.MORNING)
                    partCenter = new PointF(partBox.right, partBox.bottom);
                else if (part == PartOfDay.AFTERNOON)
                    partCenter = new PointF(partBox.right, partBox.top);
                else
                    partCenter = new PointF(partBox.left, partBox.top);

                // Gives each part a 90-degree range counter-clockwise from the positive x axis; it
                // matches the quadrants above only while PartOfDay declares NIGHT, MORNING,
                // AFTERNOON and the last value in that order.
                float amin = part.ordinal() * (float) Math.PI / 2;
                float amax = amin + (float) Math.PI / 2;

                // clip clicks to polar quadrants
                for (int itime = dashboardPart.getTimeCount() - 1; itime >= 0; --itime)
                {
                    DashboardTime2 dashboardTime = dashboardPart.getTime(itime);
                    for (int idose = dashboardTime.getDoseCount() - 1; idose >= 0; --idose)
                    {
                        DashboardDose2 dashboardDose = dashboardTime.getDose(idose);
                        for (int ipill = dashboardDose.getDose().getPillCount() - 1; ipill >= 0; --ipill)
                        {
                            PillBoxItem pill = dashboardDose.getDose().getPill(ipill);
                            PointF pillPoint = pill.getPoint();

                            // Turns the stored fraction into pixels; with left 55, width 190 and x
                            // 0.5 the centre is at 150.
                            pillPoint = new PointF(partBox.left + pillPoint.x * partBox.width(),
                                    partBox.top + pillPoint.y * partBox.height());
                            PointF distance = new PointF(pillPoint.x - point.x, pillPoint.y - point.y);
                            // A press counts as a hit within half the pill size, 20dp, of the
                            // pill's centre.
                            if (distance.length() < dpToPx(40) / 2)
                            {
                                // The pill is grabbed even when the position test below fails, so
                                // a later MOVE can still drag it.
                                grabbedPart = part;
                                grabbedPill = pill;

                                PointF p = new PointF(point.x - partCenter.x, point.y - partCenter.y);
                                // The y difference is negated because screen y grows downward,
                                // which makes the angle counter-clockwise; adding 2π maps it into
                                // 0 to 2π so it can be compared with amin and amax.
                                float a = (float) Math.atan2(partCenter.y - point.y, point.x - partCenter.x);
                                if (a < 0)
                                    a += 2 * (float) Math.PI;

                                // Accepts the point only when it lies closer to the pivot than 0.9
                                // of the rectangle's side and inside this part's angle range; as
                                // the rectangle is square, such a point always falls within it.
                                if (p.length() < partBox.width()*0.9f && amin <= a && a < amax)
                                {
                                    // Stores the position as fractions of the inset rectangle, the
                                    // same form onDraw turns back into pixels.
                                    float fx = (point.x - partBox.left) / partBox.width();
                                    float fy = (point.y - partBox.top) / partBox.height();
                                    grabbedPill.setPoint(new PointF(fx, fy));
                                }

                                handled = true;
                                // The break plus the handled checks after each outer loop stop the
                                // search at the first pill hit.
                                break;
                            }
                        }

                        if (handled)
                            break;
                    }

                    if (handled)
                        break;
                }

                if (handled)
                    break;
            }
        }
        else if (action == MotionEvent.ACTION_MOVE && grabbedPart != null && grabbedPill != null)
        {
            RectF partBox;
            if (grabbedPart == PartOfDay.NIGHT)
                partBox = new RectF(sceneCenter.x, box.top, box.right, sceneCenter.y);
            else if (grabbedPart == PartOfDay.MORNING)
                partBox = new RectF(box.left, box.top, sceneCenter.x, sceneCenter.y);
            else if (grabbedPart == PartOfDay.AFTERNOON)
                partBox = new RectF(box.left, sceneCenter.y, sceneCenter.x, box.bottom);
            else
                partBox = new RectF(sceneCenter.x, sceneCenter.y, box.right, box.bottom);

            // Uses the same inset as the hit test and onDraw, so the stored fractions map to the
            // same pixels.
            partBox.inset((dpToPx(15) / 2) + (dpToPx(40) / 2), (dpToPx(15) / 2) + (dpToPx(40) / 2));

            PointF partCenter;
            if (grabbedPart == PartOfDay.NIGHT)
                partCenter = new PointF(partBox.left, partBox.bottom);
            else if (grabbedPart == PartOfDay.MORNING)
                partCenter = new PointF(partBox.right, partBox.bottom);
            else if (grabbedPart == PartOfDay.AFTERNOON)
                partCenter = new PointF(partBox.right, partBox.top);
            else
                partCenter = new PointF(partBox.left, partBox.top);

            float amin = grabbedPart.ordinal() * (float) Math.PI / 2;
            float amax = amin + (float) Math.PI / 2;

            PointF p = new PointF(point.x - partCenter.x, point.y - partCenter.y);
            float a = (float) Math.atan2(partCenter.y - point.y, point.x - partCenter.x);
            if (a < 0)
                a += 2 * (float) Math.PI;

            // When the finger leaves the allowed arc the pill keeps its last accepted spot, so it
            // stays pinned at the edge while the finger goes on.
            if (p.length() < partBox.width()*0.9f && amin <= a && a < amax)
            {
                float fx = (point.x - partBox.left) / partBox.width();
                float fy = (point.y - partBox.top) / partBox.height();
                grabbedPill.setPoint(new PointF(fx, fy));
            }

            // Reported as handled even when the point was rejected, so the gesture keeps arriving
            // here.
            handled = true;
        }
        else if (action == MotionEvent.ACTION_UP && grabbedPart != null && grabbedPill != null)
        {
            RectF partBox;
            if (grabbedPart == PartOfDay.NIGHT)
                partBox = new RectF(sceneCenter.x, box.top, box.right, sceneCenter.y);
            else if (grabbedPart == PartOfDay.MORNING)
                partBox = new RectF(box.left, box.top, sceneCenter.x, sceneCenter.y);
            else if (grabbedPart == PartOfDay.AFTERNOON)
                partBox = new RectF(box.left, sceneCenter.y, sceneCenter.x, box.bottom);
            else
                partBox = new RectF(sceneCenter.x, sceneCenter.y, box.right, box.bottom);

            partBox.inset((dpToPx(15) / 2) + (dpToPx(40) / 2), (dpToPx(15) / 2) + (dpToPx(40) / 2));

            PointF partCenter;
            if (grabbedPart == PartOfDay.NIGHT)
                partCenter = new PointF(partBox.left, partBox.bottom);
            else if (grabbedPart == PartOfDay.MORNING)
                partCenter = new PointF(partBox.right, partBox.bottom);
            else if (grabbedPart == PartOfDay.AFTERNOON)
                partCenter = new PointF(partBox.right, partBox.top);
            else
                partCenter = new PointF(partBox.left, partBox.top);

            float amin = grabbedPart.ordinal() * (float) Math.PI / 2;
            float amax = amin + (float) Math.PI / 2;

            PointF p = new PointF(point.x - partCenter.x, point.y - partCenter.y);
            float a = (float) Math.atan2(partCenter.y - point.y, point.x - partCenter.x);
            if (a < 0)
                a += 2 * (float) Math.PI;

            // The final position follows the same rule as MOVE before the grab is released.
            if (p.length() < partBox.width()*0.9f && amin <= a && a < amax)
            {
                float fx = (point.x - partBox.left) / partBox.width();
                float fy = (point.y - partBox.top) / partBox.height();
                grabbedPill.setPoint(new PointF(fx, fy));
            }

            // Cleared only after the final point is stored, so the next gesture starts with no
            // pill grabbed.
            grabbedPart = null;
            grabbedPill = null;

            handled = true;
        }
        else if (action == MotionEvent.ACTION_CANCEL && grabbedPart != null && grabbedPill != null)
        {
            // Drops the grab without moving the pill; the position stored by the last MOVE stays.
            grabbedPart = null;
            grabbedPill = null;

            handled = true;
        }
        else
            handled = super.onTouchEvent(event);

        if (handled)
        {
            // keep the parent view from intercepting the rest of the gesture
            this.getParent().requestDisallowInterceptTouchEvent(true);

            // Redraws so onDraw picks up the pill positions just written.
            invalidate();
        }

        return handled;
    }

    /**
     * Paints in layers: background disc, compartment highlights, border and dividers, then pills,
     * so the pills always sit on top.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        PointF sceneCenter = new PointF(getWidth()/2, getHeight()/2);
        float sceneDiameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        RectF box = new RectF(sceneCenter.x, sceneCenter.y, sceneCenter.x, sceneCenter.y);
        box.inset(-sceneDiameter / 2, -sceneDiameter / 2);
        RectF inner = new RectF(box);
        // Insets by half the 15dp stroke so the stroke's outer edge lines up with the edge of the
        // scene box.
        inner.inset(dpToPx(15) / 2, dpToPx(15) / 2);

        Paint paint;

        if (true)
        {
            // draw background
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            if (ThemeUtil.isDarkTheme(getContext()))
                paint.setColor(Color.BLACK);
            // A full 360-degree arc drawn with its centre fills the whole disc.
            canvas.drawArc(box, 0, 360, true, paint);
        }

        // draw quadrants

        Dashboard2 dashboard = ReminderStorage.instance.reminder.getDashboard();

        for (PartOfDay part : PartOfDay.values())
        {
            Dashboard2 dashboardPart = dashboard.getPart(part);

            // draw user selection quadrant highlight
            {
                float alpha = 1.0f;

                // A part with no highlight gets alpha 0, so its arc is still drawn but invisible.
                if (dashboardPart.getHighlight() == null)
                    alpha = 0;

                Paint quadrantHighlightPaint = new Paint();
                quadrantHighlightPaint.setStyle(Paint.Style.FILL);
                // ANDs an alpha mask into the colour: 1.0 keeps an opaque colour unchanged, 0
                // clears its alpha byte.
                quadrantHighlightPaint.setColor((((int)(alpha * 0xff) << 24) | 0xffffff) & getResources().getColor(R.color.colorPrimaryLight));
                int quadrant = part.ordinal();
                // Canvas angles run clockwise from the positive x axis, so sweeping -90 from -90
                // times the ordinal covers top-right for 0, top-left for 1, bottom-left for 2 and
                // bottom-right for 3, as in the touch code.
                float startAngle = -90 * quadrant;
                float sweepAngle = -90;
                canvas.drawArc(box, startAngle, sweepAngle, true, quadrantHighlightPaint);
            }

        }

        if (true)
        {
            // draw PillBox

            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dpToPx(15));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(getResources().getColor(R.color.colorPrimary));
            // The ring plus one horizontal and one vertical line through the centre split the disc
            // into four compartments; round caps soften where the lines meet the ring.
            canvas.drawCircle(sceneCenter.x, sceneCenter.y, inner.width()/2, paint);
            canvas.drawLine(inner.left, sceneCenter.y, inner.right, sceneCenter.y, paint);
            canvas.drawLine(sceneCenter.x, inner.top, sceneCenter.x, inner.bottom, paint);
        }

        // draw pills

        for (PartOfDay part : PartOfDay.values()) {
            Dashboard2 dashboardPart = dashboard.getPart(part);

            RectF partBox;
            if (part == PartOfDay.NIGHT)
                partBox = new RectF(sceneCenter.x, box.top, box.right, sceneCenter.y);
            else if (part == PartOfDay.MORNING)
                partBox = new RectF(box.left, box.top, sceneCenter.x, sceneCenter.y);
            else if (part == PartOfDay.AFTERNOON)
                partBox = new RectF(box.left, sceneCenter.y, sceneCenter.x, box.bottom);
            else
                partBox = new RectF(sceneCenter.x, sceneCenter.y, box.right, box.bottom);

            // Same inset as in onTouchEvent, so a pill appears exactly where a drag put it.
            partBox.inset((dpToPx(15) / 2) + (dpToPx(40) / 2), (dpToPx(15) / 2) + (dpToPx(40) / 2));

            for (int itime = 0; itime < dashboardPart.getTimeCount(); ++itime) {
                DashboardTime2 dashboardTime = dashboardPart.getTime(itime);
                for (int idose = 0; idose < dashboardTime.getDoseCount(); ++idose) {
                    DashboardDose2 dashboardDose = dashboardTime.getDose(idose);

                    // The dark shade is used only to tint custom text badges; drawn pills get the
                    // full PillColor.
                    int pillColor = dashboardDose.getMedication().getColor().getDark();
                    // Spread over the pills as each pill's fill: a quantity of 2.5 on three pills
                    // gives fills 1, 1 and 0.5, while 1.5 on three pills gives 1, 0.5 and -0.5.
                    float count = dashboardDose.getDose().getQuantity().getCount();
                    String custom = dashboardDose.getDose().getCustom();
                    PillSize2 size = dashboardDose.getMedication().getSize();
                    PillShape2 shape = dashboardDose.getMedication().getShape();
                    PillColor color = dashboardDose.getMedication().getColor();

                    float alpha = 1.0f;
                    // Pills of a dose already taken are drawn at 10% alpha.
                    if (dashboardDose.getDose().isTaken())
                        alpha = 0.1f;

                    for (int ipill = 0; ipill < dashboardDose.getDose().getPillCount(); ++ipill) {
                        PillBoxItem pill = dashboardDose.getDose().getPill(ipill);
                        PointF point = pill.getPoint();

                        point = new PointF(partBox.left + point.x * partBox.width(),
                                partBox.top + point.y * partBox.height());

                        // draw pill graphic
                        {
                            // Keeps the RGB of the dark shade; with an opaque colour, alpha 0.1
                            // sets the alpha byte to 25.
                            int tintedColor = (((int)(alpha * 0xff) << 24) | 0xffffff) & pillColor;
                            float fill = Math.min(1.0f, count);

                            // A dose with no custom text is drawn as a pill in a 40dp square;
                            // otherwise a rounded badge with the text is drawn instead.
                            if (custom.isEmpty()) {
                                RectF pillBox = new RectF(point.x - dpToPx(40) / 2, point.y - dpToPx(40) / 2,
                                        point.x + dpToPx(40) / 2, point.y + dpToPx(40) / 2);

                                PillDrawer drawer = new PillDrawer(canvas);
                                drawer.draw(pillBox, size, shape, color, fill, alpha);
                            } else {
                                Paint pillPaint = new Paint();
                                pillPaint.setStyle(Paint.Style.FILL);
                                // The & binds before the |, so this is white with the tinted
                                // colour's alpha; the dark-theme line keeps only that alpha and
                                // gives black.
                                pillPaint.setColor(0xffffff & 0xffffffff | tintedColor);
                                if (ThemeUtil.isDarkTheme(getContext()))
                                    pillPaint.setColor(~0xffffff & tintedColor);

                                Paint pillBorderPaint = new Paint();
                                pillBorderPaint.setStyle(Paint.Style.STROKE);
                                pillBorderPaint.setStrokeWidth(dpToPx(4));
                                pillBorderPaint.setColor(tintedColor);

                                Paint textPaint = new Paint();
                                textPaint.setStyle(Paint.Style.FILL);
                                textPaint.setColor(tintedColor);
                                textPaint.setTypeface(Typeface.SANS_SERIF);
                                textPaint.setFakeBoldText(true);

                                // 16 scaled pixels, so the badge text follows the user's font-size
                                // setting.
                                textPaint.setTextSize(16 * getContext().getResources().getDisplayMetrics().scaledDensity);
                                textPaint.setTextAlign(Paint.Align.CENTER);

                                String text = custom;
                                // Labels are cut to their first eight characters to keep the badge
                                // small.
                                if (text.length() > 8)
                                    text = text.substring(0, 8);

                                float textWidth = textPaint.measureText(text);
                                RectF textRect = new RectF(point.x, point.y, point.x, point.y);
                                // Ascent is negative, so this grows the rectangle to the text
                                // width and to the line height from ascent to descent.
                                textRect.inset(-textWidth / 2, -textPaint.descent() / 2 + textPaint.ascent() / 2);
                                // Adds 2dp padding plus half the 4dp border on each side, so the
                                // stroke does not overlap the text.
                                textRect.inset(-dpToPx(2) - dpToPx(4) / 2, -dpToPx(2) - dpToPx(4) / 2);
                                // Moves the baseline so the middle of the glyphs sits on the
                                // middle of the badge.
                                float textOffsetY = textRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;

                                // Fill first and border second, so the stroke stays visible over
                                // the fill.
                                canvas.drawRoundRect(textRect, dpToPx(8), dpToPx(8), pillPaint);
                                canvas.drawRoundRect(textRect, dpToPx(8), dpToPx(8), pillBorderPaint);
                                canvas.drawText(text, point.x, textOffsetY, textPaint);
                            }

                            // Takes one pill's share off the quantity before the next pill of this
                            // dose.
                            count -= 1.0f;
                        }
                    }
                }
            }
        }
    }
}
