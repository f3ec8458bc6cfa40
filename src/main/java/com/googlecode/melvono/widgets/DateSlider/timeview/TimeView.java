package com.googlecode.melvono.widgets.DateSlider.timeview;

import com.googlecode.melvono.widgets.DateSlider.TimeObject;

/**
 * One time unit in a ScrollLayout row.
 */
public interface TimeView {

    void setVals(TimeObject to);

    /** Takes the text and times of another view of the same kind. */
    void setVals(TimeView other);

    long getStartTime();

    long getEndTime();

    void setOutOfBounds(boolean outOfBounds);
}
