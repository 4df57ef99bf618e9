/*
 * Draws a round pill box split into four quadrants, one per part of the day, and lets the user
 * drag pills within their own quadrant. onDraw and onTouchEvent each rebuild the same geometry
 * from the current size: a centered square, with each quadrant inset by half the separator width
 * plus one pill radius, and item points stored as 0..1 fractions of that inset rect. Both read the
 * medication data from the shared AppState instance. A drag writes the new fraction straight back
 * into the item, so the next redraw shows it. The two alpha arrays, changed through their setters,
 * fade the quadrant highlights and the pill colors per part index.
 */
package com.obvavia.pillreminder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillBoxGroup;
import com.obvavia.pillreminder.model.PillBoxItem;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AppState;

public class PillBoxView extends View {
	/**
	 * Set when ACTION_DOWN hits a pill and cleared on UP or CANCEL; MOVE and UP leave pills alone
	 * while either field is null.
	 */
	public PartOfDay touchedPartOfDay = null;
	public PillBoxItem touchedItem = null;
	/**
	 * Alpha from 0 to 1 for the pills of each part, indexed by PartOfDay ordinal; at the starting
	 * 0 the pills are drawn fully transparent.
	 */
	public float takenAlphas[] = {0, 0, 0, 0};

	public PillBoxView(Context context) {
		super(context);
	}

	public PillBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PillBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scales by screen density; for example, 15dp at density 2 gives 30px.
	 */
	public final float dpToPx(float value) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		return value * displayMetrics.density;
	}

	/**
	 * Alpha from 0 to 1 of the tinted fill behind each quadrant, indexed by PartOfDay ordinal like
	 * takenAlphas.
	 */
	public float highlightedAlphas[] = {0, 0, 0, 0};

	@Override
	public void onDraw(Canvas canvas) {
		// The box is centered on the whole view, not on the padded area, so padding only shrinks
		// it.
		PointF center = new PointF(getWidth() / 2, getHeight() / 2);
		// This is the full side of the square box, not half of it. The -side/2 inset gives width
		// side. For example, a 400x300 view with no padding gives a centered 300x300 box.
		float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		RectF pillBoxRect = new RectF(center.x, center.y, center.x, center.y);
		pillBoxRect.inset(-side / 2, -side / 2);
		// Inset by half the 15dp separator width so the ring stroke, which is centered on this
		// rect's edge, ends flush with the box edge.
		RectF innerArcRect = new RectF(pillBoxRect);
		innerArcRect.inset(dpToPx(15) / 2, dpToPx(15) / 2);
		// Background circle
		Paint whiteFillPaint = new Paint();
		whiteFillPaint.setStyle(Paint.Style.FILL);
		whiteFillPaint.setColor(Color.WHITE);
		canvas.drawArc(pillBoxRect, 0, 360, true, whiteFillPaint);
		// Highlighted areas
		for (PartOfDay partOfDay : PartOfDay.values()) {
			Paint highlightedFillPaint = new Paint();
			highlightedFillPaint.setStyle(Paint.Style.FILL);
			// Only the alpha byte is forced: alpha << 24 | 0xffffff ANDed with the theme color
			// keeps its RGB. For example, alpha 0.5 gives 127, so an opaque color ends up with
			// alpha 0x7F and the same RGB.
			highlightedFillPaint.setColor(((int) (highlightedAlphas[partOfDay.ordinal()] * 255) << 24 | 0xffffff) & getResources().getColor(R.color.colorPrimaryLight));
			// Screen angles grow clockwise, so a sweep of -90 goes counterclockwise: ordinal 0
			// fills the top-right quadrant, 1 the top-left, 2 the bottom-left and 3 the
			// bottom-right.
			float start = -90 * partOfDay.ordinal();
			float end = start - 90;
			canvas.drawArc(pillBoxRect, start, end - start, true, highlightedFillPaint);
		}
		// Separators
		Paint separatorStrokePaint = new Paint();
		separatorStrokePaint.setStyle(Paint.Style.STROKE);
		separatorStrokePaint.setStrokeWidth(dpToPx(15));
		separatorStrokePaint.setStrokeCap(Paint.Cap.ROUND);
		separatorStrokePaint.setColor(getResources().getColor(R.color.colorPrimary));
		canvas.drawCircle(center.x, center.y, innerArcRect.width() / 2, separatorStrokePaint);
		canvas.drawLine(innerArcRect.left, center.y, innerArcRect.right, center.y, separatorStrokePaint);
		canvas.drawLine(center.x, innerArcRect.top, center.x, innerArcRect.bottom, separatorStrokePaint);
		// Pill groups
		PillReminder pillReminderData = AppState.instance.pillReminder;

		// Medication, schedule and pill box section are all read at the same index i, so the three
		// lists must line up by index.
		for (int i = 0; i < pillReminderData.getMedicationCount(); i++) {
			for (PartOfDay partOfDay : PartOfDay.values()) {
				RectF rect;
				// Each part maps to a fixed quadrant, and onTouchEvent repeats this mapping three
				// times; all four copies must stay in step.
				if (partOfDay == PartOfDay.NIGHT) {
					rect = new RectF(center.x, pillBoxRect.top, pillBoxRect.right, center.y);
				} else if (partOfDay == PartOfDay.MORNING) {
					rect = new RectF(pillBoxRect.left, pillBoxRect.top, center.x, center.y);
				} else if (partOfDay == PartOfDay.AFTERNOON) {
					rect = new RectF(pillBoxRect.left, center.y, center.x, pillBoxRect.bottom);
				} else {
					rect = new RectF(center.x, center.y, pillBoxRect.right, pillBoxRect.bottom);
				}
				// Shrinking by half the separator plus one pill radius (7.5dp + 20dp) keeps any
				// pill centered at a 0..1 point inside its quadrant and clear of the separator
				// lines.
				rect.inset(dpToPx(15) / 2 + dpToPx(40) / 2, dpToPx(15) / 2 + dpToPx(40) / 2);
				int color = pillReminderData.getMedication(i).getColor().getDark();
				// The scheduled amount for this part, used up one per item below.
				float count = pillReminderData.getSchedule(i).getDefaultDay().getPart(partOfDay).getQuantity().getCount();
				String custom = pillReminderData.getSchedule(i).getDefaultDay().getPart(partOfDay).getCustom();
				PillBoxGroup group = pillReminderData.getPillBox().getSection(i).getGroup(partOfDay);
				for (int j = 0; j < group.itemCount(); j++) {
					PillBoxItem item = group.getItem(j);
					PointF point = item.getPoint();
					// Item points are fractions of rect; for example, with rect.left 50 and width
					// 200, x 0.25 lands at 100.
					PointF linearPoint = new PointF(rect.left + (point.x * rect.width()), rect.top + (point.y * rect.height()));
					int colorIntensity = (int) (takenAlphas[partOfDay.ordinal()] * 255);
					// Same alpha-byte trick as the highlights, here driven by takenAlphas.
					int colorWithAlpha = color & (colorIntensity << 24 | 0xffffff);
					if (custom.isEmpty()) {
						// Each item shows at most one whole pill; for example, count 2.5 over
						// three items draws full, full, then half.
						float m = Math.min(1, count);
						Paint fillPaint = new Paint();
						fillPaint.setStyle(Paint.Style.FILL);
						fillPaint.setColor(colorWithAlpha);
						float startAngle = 0;
						float sweepAngle = 0;
						// Angle 0 is three o'clock and sweeps run clockwise. So 0.75 covers all
						// but the top-right quarter, 0.5 the left half from six to twelve o'clock,
						// 0.25 the top-left quarter, and anything under 0.25 draws nothing.
						if (m >= 1.0f) {
							sweepAngle = 360;
						} else if (m >= 0.75) {
							sweepAngle = 270;
						} else if (m >= 0.50) {
							sweepAngle = 180;
							startAngle = 90;
						} else if (m >= 0.25) {
							sweepAngle = 90;
							startAngle = 180;
						} else {
							startAngle = 0;
							sweepAngle = 0;
						}
						float r = dpToPx(40) / 2;
						final RectF pieRect = new RectF(linearPoint.x - r, linearPoint.y - r, linearPoint.x + r, linearPoint.y + r);
						canvas.drawArc(pieRect, startAngle, sweepAngle, true, fillPaint);
					} else {
						// A custom text replaces the pie with a rounded label in the pill color,
						// the same for every item of this group.
						Paint fillPaint = new Paint();
						fillPaint.setStyle(Paint.Style.FILL);
						// White, with the alpha of the pill color
						fillPaint.setColor((colorWithAlpha & 0xff000000) | 0xffffff);

						Paint strokePaint = new Paint();
						strokePaint.setStyle(Paint.Style.STROKE);
						strokePaint.setStrokeWidth(dpToPx(4));
						strokePaint.setColor(colorWithAlpha);

						Paint textPaint = new Paint();
						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setColor(colorWithAlpha);
						textPaint.setTypeface(Typeface.SANS_SERIF);
						textPaint.setFakeBoldText(true);
						textPaint.setTextSize(16 * getContext().getResources().getDisplayMetrics().scaledDensity);
						textPaint.setTextAlign(Paint.Align.CENTER);
						String shownText = custom;
						// The box below is sized from the shortened text, not from the full label.
						if (custom.length() > 8) {
							shownText = custom.substring(0, 8);
						}
						float textWidth = textPaint.measureText(shownText);

						RectF textRect = new RectF(linearPoint.x, linearPoint.y, linearPoint.x, linearPoint.y);
						// ascent is negative, so this grows the rect by half the text height above
						// and below, which gives a box exactly descent minus ascent tall.
						textRect.inset(-textWidth / 2, -(textPaint.descent() / 2) + (textPaint.ascent() / 2));
						// Adds 2dp padding plus half the 4dp stroke on every side, so the stroke's
						// inner edge sits 2dp from the text.
						textRect.inset(-dpToPx(2) - dpToPx(4) / 2, -dpToPx(2) - dpToPx(4) / 2);
						// Subtracting the mean of ascent and descent places the baseline so the
						// text is vertically centered on linearPoint.
						float textYCoordinate = textRect.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2);
						// The fill is drawn first so the stroke and text land on top of it.
						canvas.drawRoundRect(textRect, dpToPx(8), dpToPx(8), fillPaint);
						canvas.drawRoundRect(textRect, dpToPx(8), dpToPx(8), strokePaint);
						canvas.drawText(shownText, linearPoint.x, textYCoordinate, textPaint);
					}
					// Decremented for every item, even for custom labels, where it has no visible
					// effect.
					count--;
				}
			}
		}
	}

	/**
	 * Keeps the view square where the specs allow, taking the smaller size when one or both are
	 * AT_MOST; with both UNSPECIFIED it asks for a 500dp square. For example, width EXACTLY 360
	 * with height AT_MOST 800 gives 360x360. Two EXACTLY specs are used as given, and onDraw
	 * centers the square box in whatever shape results.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int chosenWidth = (int) dpToPx(500);
		int chosenHeight = (int) dpToPx(500);
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			chosenWidth = widthSize;
			chosenHeight = heightSize;
		} else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
			chosenWidth = widthSize;
			chosenHeight = Math.min(widthSize, heightSize);
		} else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
			chosenWidth = Math.min(widthSize, heightSize);
			chosenHeight = heightSize;
		} else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
			chosenWidth = Math.min(widthSize, heightSize);
			chosenHeight = Math.min(widthSize, heightSize);
		} else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.UNSPECIFIED) {
			chosenWidth = widthSize;
			chosenHeight = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.UNSPECIFIED) {
			chosenWidth = widthSize;
			chosenHeight = widthSize;
		} else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY) {
			chosenWidth = heightSize;
			chosenHeight = heightSize;
		} else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.AT_MOST) {
			chosenWidth = heightSize;
			chosenHeight = heightSize;
		}
		setMeasuredDimension(chosenWidth, chosenHeight);
	}

	/**
	 * Drags a pill inside its quadrant: DOWN picks a pill, MOVE and UP reposition it, and CANCEL
	 * drops the selection.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A DOWN that hits no pill returns false, so the view receives no further events of that
		// gesture.
		boolean eventHandled = false;
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		PointF touchPoint = new PointF(x, y);
		// Same geometry as onDraw, rebuilt for each event so it follows the current size.
		PointF center = new PointF(getWidth() / 2, getHeight() / 2);
		float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		RectF pillBoxRect = new RectF(center.x, center.y, center.x, center.y);
		pillBoxRect.inset(-side / 2, -side / 2);
		PillReminder pillReminder = AppState.instance.pillReminder;

		if (action == MotionEvent.ACTION_DOWN) {
			touchedPartOfDay = null;
			touchedItem = null;
			// Sections and items are scanned last to first, the reverse of draw order, so where
			// pills overlap the one drawn on top wins.
			for (int i = pillReminder.getPillBox().sectionCount() - 1; i >= 0; i--) {
				for (PartOfDay partOfDay : PartOfDay.values()) {
					RectF rect;
					if (partOfDay == PartOfDay.NIGHT) {
						rect = new RectF(center.x, pillBoxRect.top, pillBoxRect.right, center.y);
					} else if (partOfDay == PartOfDay.MORNING) {
						rect = new RectF(pillBoxRect.left, pillBoxRect.top, center.x, center.y);
					} else if (partOfDay == PartOfDay.AFTERNOON) {
						rect = new RectF(pillBoxRect.left, center.y, center.x, pillBoxRect.bottom);
					} else {
						rect = new RectF(center.x, center.y, pillBoxRect.right, pillBoxRect.bottom);
					}
					rect.inset(dpToPx(15) / 2 + dpToPx(40) / 2, dpToPx(15) / 2 + dpToPx(40) / 2);
					// The rotation point is the corner of the inset quadrant nearest the box
					// center; drags are limited to a quarter-disc around it.
					PointF rotationPoint;
					if (partOfDay == PartOfDay.NIGHT) {
						rotationPoint = new PointF(rect.left, rect.bottom);
					} else if (partOfDay == PartOfDay.MORNING) {
						rotationPoint = new PointF(rect.right, rect.bottom);
					} else if (partOfDay == PartOfDay.AFTERNOON) {
						rotationPoint = new PointF(rect.right, rect.top);
					} else {
						rotationPoint = new PointF(rect.left, rect.top);
					}
					// The range runs from k·π/2 to (k+1)·π/2 for ordinal k, counted
					// counterclockwise from the right. It points into the quadrant only when each
					// part's ordinal matches the quadrant order used by the highlight arcs.
					float minAngle = partOfDay.ordinal() * (float) Math.PI / 2;
					float maxAngle = minAngle + (float) Math.PI / 2;

					PillBoxGroup group = pillReminder.getPillBox().getSection(i).getGroup(partOfDay);
					for (int j = group.itemCount() - 1; j >= 0; j--) {
						PillBoxItem item = group.getItem(j);
						PointF point = item.getPoint();
						PointF linearPoint = new PointF(rect.left + (point.x * rect.width()), rect.top + (point.y * rect.height()));
						// The hit radius equals the 20dp pill radius.
						if (new PointF(linearPoint.x - touchPoint.x, linearPoint.y - touchPoint.y).length() < dpToPx(40) / 2) {
							touchedPartOfDay = partOfDay;
							touchedItem = item;
							eventHandled = true;
							PointF offset = new PointF(touchPoint.x - rotationPoint.x, touchPoint.y - rotationPoint.y);
							// y is negated because screen y grows downward, which gives the usual
							// counterclockwise angle; negative results are shifted into 0..2π.
							float angle = (float) Math.atan2(-touchPoint.y + rotationPoint.y, touchPoint.x - rotationPoint.x);
							if (angle < 0) {
								angle += 2 * (float) Math.PI;
							}
							// The point moves only inside the quarter-disc of radius 0.9 times the
							// rect width. For example, at density 1 a 500dp box gives a 195px
							// inset rect and a 175.5px limit. Outside it the pill stays put but
							// remains selected.
							if (offset.length() < rect.width() * 0.9f && (minAngle <= angle && angle < maxAngle)) {
								// Stored back as fractions; for example, with rect.left 50 and
								// width 200, a touch at x 100 stores 0.25.
								PointF updatedPoint = new PointF((touchPoint.x - rect.left) / rect.width(), (touchPoint.y - rect.top) / rect.height());
								touchedItem.setPoint(updatedPoint);
							}
							// Stops at the first hit, so a gesture moves only one pill.
							break;
						}
					}
					if (eventHandled) {
						break;
					}
				}
				if (eventHandled) {
					break;
				}
			}
		} else if (action == MotionEvent.ACTION_UP && touchedPartOfDay != null && touchedItem != null) {
			// UP applies the final position if it is within bounds, then clears the selection.
			eventHandled = true;
			RectF rect;
			if (touchedPartOfDay == PartOfDay.NIGHT) {
				rect = new RectF(center.x, pillBoxRect.top, pillBoxRect.right, center.y);
			} else if (touchedPartOfDay == PartOfDay.MORNING) {
				rect = new RectF(pillBoxRect.left, pillBoxRect.top, center.x, center.y);
			} else if (touchedPartOfDay == PartOfDay.AFTERNOON) {
				rect = new RectF(pillBoxRect.left, center.y, center.x, pillBoxRect.bottom);
			} else {
				rect = new RectF(center.x, center.y, pillBoxRect.right, pillBoxRect.bottom);
			}
			rect.inset(dpToPx(15) / 2 + dpToPx(40) / 2, dpToPx(15) / 2 + dpToPx(40) / 2);
			PointF rotationPoint;
			if (touchedPartOfDay == PartOfDay.NIGHT) {
				rotationPoint = new PointF(rect.left, rect.bottom);
			} else if (touchedPartOfDay == PartOfDay.MORNING) {
				rotationPoint = new PointF(rect.right, rect.bottom);
			} else if (touchedPartOfDay == PartOfDay.AFTERNOON) {
				rotationPoint = new PointF(rect.right, rect.top);
			} else {
				rotationPoint = new PointF(rect.left, rect.top);
			}
			float minAngle = touchedPartOfDay.ordinal() * (float) Math.PI / 2;
			float maxAngle = minAngle + (float) Math.PI / 2;
			PointF offset = new PointF(touchPoint.x - rotationPoint.x, touchPoint.y - rotationPoint.y);
			float angle = (float) Math.atan2(-touchPoint.y + rotationPoint.y, touchPoint.x - rotationPoint.x);
			if (angle < 0) {
				angle += 2 * (float) Math.PI;
			}
			if (offset.length() < rect.width() * 0.9f && (minAngle <= angle && angle < maxAngle)) {
				PointF updatedPoint = new PointF((touchPoint.x - rect.left) / rect.width(), (touchPoint.y - rect.top) / rect.height());
				touchedItem.setPoint(updatedPoint);
			}
			touchedPartOfDay = null;
			touchedItem = null;
		} else if (action == MotionEvent.ACTION_CANCEL && touchedPartOfDay != null && touchedItem != null) {
			// CANCEL clears the selection without moving the pill again; positions set by earlier
			// MOVE events stay.
			eventHandled = true;
			touchedPartOfDay = null;
			touchedItem = null;
		} else if (action == MotionEvent.ACTION_MOVE && touchedPartOfDay != null && touchedItem != null) {
			// MOVE repeats the DOWN bounds check, so the pill follows the finger only while it
			// stays in the allowed region.
			eventHandled = true;
			RectF rect;
			if (touchedPartOfDay == PartOfDay.NIGHT) {
				rect = new RectF(center.x, pillBoxRect.top, pillBoxRect.right, center.y);
			} else if (touchedPartOfDay == PartOfDay.MORNING) {
				rect = new RectF(pillBoxRect.left, pillBoxRect.top, center.x, center.y);
			} else if (touchedPartOfDay == PartOfDay.AFTERNOON) {
				rect = new RectF(pillBoxRect.left, center.y, center.x, pillBoxRect.bottom);
			} else {
				rect = new RectF(center.x, center.y, pillBoxRect.right, pillBoxRect.bottom);
			}
			rect.inset(dpToPx(15) / 2 + dpToPx(40) / 2, dpToPx(15) / 2 + dpToPx(40) / 2);
			PointF rotationPoint;
			if (touchedPartOfDay == PartOfDay.NIGHT) {
				rotationPoint = new PointF(rect.left, rect.bottom);
			} else if (touchedPartOfDay == PartOfDay.MORNING) {
				rotationPoint = new PointF(rect.right, rect.bottom);
			} else if (touchedPartOfDay == PartOfDay.AFTERNOON) {
				rotationPoint = new PointF(rect.right, rect.top);
			} else {
				rotationPoint = new PointF(rect.left, rect.top);
			}
			float minAngle = touchedPartOfDay.ordinal() * (float) Math.PI / 2;
			float maxAngle = minAngle + (float) Math.PI / 2;
			PointF offset = new PointF(touchPoint.x - rotationPoint.x, touchPoint.y - rotationPoint.y);
			float angle = (float) Math.atan2(-touchPoint.y + rotationPoint.y, touchPoint.x - rotationPoint.x);
			if (angle < 0) {
				angle += 2 * (float) Math.PI;
			}
			if (offset.length() < rect.width() * 0.9f && (minAngle <= angle && angle < maxAngle)) {
				PointF updatedPoint = new PointF((touchPoint.x - rect.left) / rect.width(), (touchPoint.y - rect.top) / rect.height());
				touchedItem.setPoint(updatedPoint);
			}
		} else {
			// Events outside a drag, and actions this method does not list, fall back to View's
			// default handling.
			eventHandled = super.onTouchEvent(event);
		}

		if (eventHandled) {
			// Keeps a scrolling parent from taking over the drag, and redraws to show the moved
			// pill.
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
		}
		return eventHandled;
	}

	/**
	 * part is a PartOfDay ordinal in 0..3; alpha is expected in 0..1 because it is scaled by 255
	 * into the alpha byte.
	 */
	public void setHighlightedAlpha(int part, float alpha) {
		highlightedAlphas[part] = alpha;
		invalidate();
		requestLayout();
	}

	/**
	 * Same contract as setHighlightedAlpha, applied to the pill alpha of one part.
	 */
	public void setTakenAlpha(int part, float alpha) {
		takenAlphas[part] = alpha;
		invalidate();
		requestLayout();
	}
}
