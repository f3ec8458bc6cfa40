package com.googlecode.melvono.widgets.DateSlider;

/**
 * What one time view shows: its text (top line, newline, bottom line) and the first and last
 * millisecond of the time unit it stands for.
 */
public class TimeObject {

    public final CharSequence text;
    public final long startTime;
    public final long endTime;

    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
