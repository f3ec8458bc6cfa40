package com.googlecode.melvono.widgets.DateSlider.timeview;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.TimeObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * Basically is a custom view to show and day and the hour of something daytime-related (by using our images)
 * 
 */
public class HourTimeLayoutView extends TimeLayoutView {

    /**
     * isNighttime records which style is applied. firstSetup makes the first setVals(TimeObject)
     * apply a style even when isNighttime already matches its false default.
     */
    protected boolean isNighttime = false;
    protected boolean firstSetup = true;

    public HourTimeLayoutView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize,
            float lineHeight) {
        super(context, isCenterView, topTextSize, bottomTextSize, lineHeight);
    }

    /**
     * If we see new values comes into this class from setVals(to)
     * we will check if it is nighttime
     * 
     * If nighttime changes in every set -> if night and was not night,
     * or if not night and was night -> that is to say we are changing
     * from day to night or from night to day -> do a relayout
     * 
     * If nighttime of input and the current state are the same -> ignore
     * this call
     */
    @Override
    public void setVals(TimeObject to) {
        super.setVals(to);
        // Night or day is judged from to.endTime in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(to.endTime);
        // Without the firstSetup check, a first value in daytime would match the false default and
        // no daytime style would ever be applied.
        if (calendarIsNighttime(c) && (!isNighttime || firstSetup)) {
            // we are changing to nighttime
            // and we must refresh everything else because we are changing styles
            isNighttime = true;
            colorMeNighttime();
        } else if (!calendarIsNighttime(c) && (isNighttime || firstSetup)) {
            // we are changing to daytime
            // and we must refresh everything else because we are changing styles
            isNighttime = false;
            colorMeDaytime();
        }
        // Cleared only after the first style has been applied, so later calls restyle only on a
        // day/night change.
        if (firstSetup) {
            firstSetup = false; // ok this is not the first time
        }
    }

    @Override
    public void setVals(TimeView o) {
        super.setVals(o);
        // o must be an HourTimeLayoutView or the cast throws ClassCastException.
        HourTimeLayoutView otherDay = (HourTimeLayoutView) o;
        // Only the day/night flag is taken from the other view; nothing is restyled when both
        // already match.
        if (otherDay.isNighttime && !isNighttime) {
            // its nighttime, and I'm still a dayview
            isNighttime = true;
            colorMeNighttime();
        } else if (isNighttime && !otherDay.isNighttime) {
            // its daytime, and I'm still a nightview
            isNighttime = false;
            colorMeDaytime();
        }
    }

    @Override
    public void setOutOfBounds(boolean o) {
        // Only a change of state does anything; repeating the same value is ignored.
        if (o && !isOutOfBounds) {
            topView.setTextColor(getResources().getColor(R.color.dsl_outofbounds_entry_topview));
            bottomView.setTextColor(getResources().getColor(R.color.dsl_outofbounds_entry_bottomview));
            if (isNighttime) {
                bottomView.setBackgroundResource(R.drawable.ic_nighttime_oob);
            } else {
                bottomView.setBackgroundResource(R.drawable.ic_daytime_oob);
            }
            isOutOfBounds = o;
        } else if (!o && isOutOfBounds) {
            // Must be cleared before colorMe* runs, because those methods do nothing while
            // isOutOfBounds is true.
            isOutOfBounds = o;
            if (isNighttime) {
                // we where out of bounds and now
                // we are in? and out state tells us its nighttime
                colorMeNighttime();
            } else {
                colorMeDaytime();
            }
        }
    }

    /**
     * Skipped while out of bounds, so out-of-bounds colors stay until setOutOfBounds(false). The
     * center view gets the selected colors and the others get the unselected colors.
     */
    protected void colorMeNighttime() {
        if (!isOutOfBounds) {
            if (isCenter) {
                bottomView.setBackgroundResource(R.drawable.ic_nighttime);
                bottomView.setTextColor(getResources().getColor(R.color.dsl_selected_nightime_bottomview));
                topView.setTextColor(getResources().getColor(R.color.dsl_selected_nightime_topview));
            } else {
                bottomView.setBackgroundResource(R.drawable.ic_nighttime);
                bottomView.setTextColor(getResources().getColor(R.color.dsl_unselected_nightime_bottomview));
                topView.setTextColor(getResources().getColor(R.color.dsl_unselected_nightime_topview));
            }
        }
    }

    protected void colorMeDaytime() {
        if (!isOutOfBounds) {
            if (isCenter) {
                bottomView.setBackgroundResource(R.drawable.ic_daytime);
                topView.setTextColor(getResources().getColor(R.color.dsl_selected_entry_topview));
                bottomView.setTextColor(getResources().getColor(R.color.dsl_selected_entry_bottomview));
            } else {
                bottomView.setBackgroundResource(R.drawable.ic_daytime);
                topView.setTextColor(getResources().getColor(R.color.dsl_unselected_entry_topview));
                bottomView.setTextColor(getResources().getColor(R.color.dsl_unselected_entry_bottomview));
            }
        }
    }

    /**
     * "HH" gives the 24-hour hour, 0 to 23. Night is hours 0-6 and 19-23, so 06:59 is night, 07:00
     * is day, 18:59 is day and 19:00 is night.
     */
    protected boolean calendarIsNighttime(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(df.format(c.getTime()));
        if (hour < 7 || hour > 18) {
            return true;
        }
        return false;
    }

}
