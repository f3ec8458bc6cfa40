/*
 * Shows one time unit as two centred text lines in a vertical LinearLayout and keeps that unit's
 * start and end times. setVals splits a TimeObject's text into the two lines or copies another
 * view's lines and times. setOutOfBounds and the constructor both recolour through colorMe.
 */
package com.googlecode.melvono.widgets.DateSlider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.TimeObject;

/**
 * A time view of two lines: the first line of the TimeObject's text on top, the rest below. The
 * center view of a row shows in the selected colours.
 */
public class TimeLayoutView extends LinearLayout implements TimeView {

    /**
     * Fixed for the life of the view; together with isOutOfBounds it picks the colours in colorMe.
     */
    protected boolean isCenter;
    protected boolean isOutOfBounds = false;
    protected TextView topView;
    protected TextView bottomView;
    /**
     * Copied from the TimeObject, or from another view, so that getStartTime and getEndTime report
     * the unit shown.
     */
    protected long startTime;
    protected long endTime;

    /**
     * Text sizes go to TextView.setTextSize, which reads them as scaled pixels; lineHeight is the
     * line spacing multiplier.
     */
    public TimeLayoutView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize,
            float lineHeight) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        isCenter = isCenterView;
        topView = createLine(context, topTextSize, lineHeight);
        bottomView = createLine(context, bottomTextSize, lineHeight);
        if (isCenter) {
            topView.setTypeface(Typeface.DEFAULT_BOLD);
            bottomView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // colorMe runs only after both lines exist, since it sets the colours of both.
        colorMe();
        addView(topView);
        addView(bottomView);
    }

    private static TextView createLine(Context context, int textSize, float lineHeight) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setTextSize(textSize);
        // An extra spacing of 0 and a multiplier of lineHeight; 1f keeps the font's own line
        // height.
        line.setLineSpacing(0, lineHeight);
        return line;
    }

    @Override
    public void setVals(TimeObject to) {
        String text = to.text.toString();
        // Splits at the first newline only: "Mon\n05/03/24" gives "Mon" on top and "05/03/24"
        // below, later newlines stay in the bottom line, and text without one goes wholly on top
        // with an empty bottom.
        int newline = text.indexOf('\n');
        topView.setText(newline < 0 ? text : text.substring(0, newline));
        bottomView.setText(newline < 0 ? "" : text.substring(newline + 1));
        startTime = to.startTime;
        endTime = to.endTime;
    }

    @Override
    public void setVals(TimeView other) {
        // other must be a TimeLayoutView or the cast throws ClassCastException. Only text and
        // times are copied; this view keeps its own centre and out-of-bounds colours.
        TimeLayoutView o = (TimeLayoutView) other;
        topView.setText(o.topView.getText());
        bottomView.setText(o.bottomView.getText());
        startTime = o.startTime;
        endTime = o.endTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setOutOfBounds(boolean outOfBounds) {
        isOutOfBounds = outOfBounds;
        colorMe();
    }

    /**
     * Out of bounds wins over centre, so a centre view past a bound shows in the out-of-bounds
     * colours.
     */
    private void colorMe() {
        if (isOutOfBounds) {
            topView.setTextColor(getResources().getColor(R.color.dsl_outofbounds_entry_topview));
            bottomView.setTextColor(getResources().getColor(R.color.dsl_outofbounds_entry_bottomview));
        } else if (isCenter) {
            topView.setTextColor(getResources().getColor(R.color.dsl_selected_entry_topview));
            bottomView.setTextColor(getResources().getColor(R.color.dsl_selected_entry_bottomview));
        } else {
            topView.setTextColor(getResources().getColor(R.color.dsl_unselected_entry_topview));
            bottomView.setTextColor(getResources().getColor(R.color.dsl_unselected_entry_bottomview));
        }
    }
}
