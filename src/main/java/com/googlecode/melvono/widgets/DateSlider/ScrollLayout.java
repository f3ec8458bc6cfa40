/*
 * Builds a row of five tappable time views around one time and turns taps and horizontal drags
 * into whole-unit time steps. The constructor reads the unit from the layout attributes and
 * creates the views. setTime fills each view from createTimeObject and marks the views outside the
 * bounds. A tap or a finished drag goes through moveBy, which only reports the shifted time to the
 * listener; the row is redrawn when setTime is next called, as SliderContainer does for all its
 * rows.
 */
package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.googlecode.melvono.widgets.DateSlider.timeview.HourTimeLayoutView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeLayoutView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;

import java.util.Calendar;

/**
 * A row of time views around the current time, one unit (a day, or an hour) apart, the current
 * one in the middle. Dragging the row by whole views, or tapping a view, moves the time; the
 * row tells its listener, usually the SliderContainer, the new time.
 */
public class ScrollLayout extends LinearLayout {

    public interface OnTimeChangeListener {
        void onTimeChange(long time);
    }

    /**
     * Five views with CENTER = 2, so the views at indexes 0 to 4 show offsets -2 to +2 units from
     * the current time.
     */
    private static final int VIEW_COUNT = 5;
    private static final int CENTER = VIEW_COUNT / 2;

    private final int unit;
    private final TimeLayoutView[] views = new TimeLayoutView[VIEW_COUNT];
    private final int touchSlop;
    private long time;
    private float downX;
    private OnTimeChangeListener listener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollLayout);
        // A timeUnit attribute of 1 selects hours; 0, the default, or any other value selects
        // days.
        boolean hours = a.getInt(R.styleable.ScrollLayout_timeUnit, 0) == 1;
        a.recycle();
        // unit is a Calendar field, used as the field argument of Calendar.add in shift.
        unit = hours ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH;
        // Horizontal distance, in pixels, that a move must exceed before onInterceptTouchEvent
        // takes the gesture from the child views as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Only the view at CENTER is built as the center view; 14 and 16 are the top and
            // bottom text sizes and 1f the line spacing multiplier.
            views[i] = hours ? new HourTimeLayoutView(context, i == CENTER, 14, 16, 1f)
                    : new TimeLayoutView(context, i == CENTER, 14, 16, 1f);
            // Captured offset for the tap: tapping index 0 moves two units back, index 4 two units
            // forward, and tapping the center gives 0, which moveBy ignores.
            final int steps = i - CENTER;
            views[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveBy(steps);
                }
            });
            // Width 0 with weight 1 makes the five views share the row's width equally.
            addView(views[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the time and its neighbours; a view wholly before min or after max (either may be
     * null) shows as out of bounds.
     */
    public void setTime(long time, Calendar min, Calendar max) {
        // Kept as given, not truncated, so that moveBy shifts from the exact time, minutes
        // included.
        this.time = time;
        for (int i = 0; i < VIEW_COUNT; i++) {
            TimeView view = views[i];
            TimeObject to = createTimeObject(shift(time, i - CENTER));
            view.setVals(to);
            // A view is out of bounds only when its whole unit lies before min or after max. With
            // min at 10:30, the 10:00 hour view ends at 10:59:59.999, after min, so it stays in
            // bounds.
            view.setOutOfBounds((min != null && to.endTime < min.getTimeInMillis())
                    || (max != null && to.startTime > max.getTimeInMillis()));
        }
    }

    /**
     * Calendar.add carries into the larger fields, so 31 January plus one day gives 1 February;
     * the default calendar and time zone apply.
     */
    private long shift(long from, int steps) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(unit, steps);
        return c.getTimeInMillis();
    }

    /**
     * Truncates to the start of the hour, or of the day when the unit is days; the end is the
     * start of the next unit minus 1 ms. For 14:37 in hours: 14:00:00.000 to 14:59:59.999.
     */
    private TimeObject createTimeObject(long at) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(at);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (unit == Calendar.DAY_OF_MONTH) {
            start.set(Calendar.HOUR_OF_DAY, 0);
        }
        long startTime = start.getTimeInMillis();
        // Both formats have one newline, which TimeLayoutView.setVals splits into the top and
        // bottom lines.
        CharSequence text = unit == Calendar.DAY_OF_MONTH
                ? DateFormat.format("EEE\ndd/MM/yy", startTime)
                : DateFormat.format("dd/MM\nHH:00", startTime);
        return new TimeObject(text, startTime, shift(startTime, 1) - 1);
    }

    private void moveBy(int steps) {
        if (steps != 0 && listener != null) {
            listener.onTimeChange(shift(time, steps));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // downX is stored on every down, even though the down is left to the children, so that
        // both the intercept test and onTouchEvent measure the drag from it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        // Only a move past the slop is intercepted; smaller moves leave the gesture to the child
        // view, so a tap still reaches its click listener.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    /** A drag moves the time one unit for each view width dragged, against the drag. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The width check avoids dividing by zero before the row has been laid out.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float viewWidth = getWidth() / (float) VIEW_COUNT;
            // Rounds the drag to whole views. With a width of 500 each view is 100; a 230 px drag
            // to the right gives 2.3, rounded to 2, so moveBy(-2) goes two units back. A drag
            // under half a view rounds to 0 and changes nothing.
            moveBy(-Math.round((ev.getX() - downX) / viewWidth));
        }
        // Returning true keeps the rest of the gesture coming here, up to the ACTION_UP that moves
        // the time.
        return true;
    }
}
