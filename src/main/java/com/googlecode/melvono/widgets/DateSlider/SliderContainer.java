package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Holds the ScrollLayout rows of one time and keeps that time, its minute interval and its
 * bounds; a row that is moved sets the time of all of them. A time set past a bound stops at it.
 */
public class SliderContainer extends LinearLayout {

    private Calendar time = Calendar.getInstance();
    private Calendar minTime;
    private Calendar maxTime;
    private int minuteInterval = 1;

    public SliderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ScrollLayout) {
                ((ScrollLayout) getChildAt(i)).setOnTimeChangeListener(new ScrollLayout.OnTimeChangeListener() {
                    @Override
                    public void onTimeChange(long millis) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(millis);
                        setTime(c);
                    }
                });
            }
        }
        setTime(time);
    }

    public Calendar getTime() {
        return (Calendar) time.clone();
    }

    public void setTime(Calendar calendar) {
        Calendar t = (Calendar) calendar.clone();
        t.set(Calendar.MINUTE, t.get(Calendar.MINUTE) / minuteInterval * minuteInterval);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        if (minTime != null && t.before(minTime)) {
            t = (Calendar) minTime.clone();
        } else if (maxTime != null && t.after(maxTime)) {
            t = (Calendar) maxTime.clone();
        }
        time = t;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ScrollLayout) {
                ((ScrollLayout) getChildAt(i)).setTime(time.getTimeInMillis(), minTime, maxTime);
            }
        }
    }

    /** Null when there is no lower bound. */
    public Calendar getMinTime() {
        return minTime == null ? null : (Calendar) minTime.clone();
    }

    public void setMinTime(Calendar minTime) {
        this.minTime = (Calendar) minTime.clone();
        setTime(time);
    }

    /** Null when there is no upper bound. */
    public Calendar getMaxTime() {
        return maxTime == null ? null : (Calendar) maxTime.clone();
    }

    public void setMaxTime(Calendar maxTime) {
        this.maxTime = (Calendar) maxTime.clone();
        setTime(time);
    }

    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
        setTime(time);
    }
}
