/*
 * Tests the time filter dialog by driving its controls and reading the result back from the
 * filter. show builds a new activity, wraps the filter in a configuration, shows the fragment and
 * idles the looper so the AlertDialog exists. hourBottom reads the text under one cell of the hour
 * slider. The tests step the month or year, click hour cells and pick radio buttons, then press OK
 * and check the calendar, time level and day/night choice stored in the filter. They also check
 * the colours of day hours, night hours and hours past the filter's maximum time, and that the
 * maximum clamps the chosen time.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.ScrollLayout;
import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.TimeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimeFilterDialogFragmentTest {

    private AppCompatActivity activity;

    private AlertDialog show(TimeFilter filter) {
        // A new activity is built on each call and kept in the field, because the second test
        // reads colour resources from it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TimeFilterDialogFragment.TimeFilterDialogFragmentConfigurations conf = new TimeFilterDialogFragment.TimeFilterDialogFragmentConfigurations();
        conf.filter = filter;
        TimeFilterDialogFragment fragment = TimeFilterDialogFragment.create(conf);
        fragment.show(activity.getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    /** The bottom line of a view of the hour row. */
    private static TextView hourBottom(AlertDialog dialog, int view) {
        ScrollLayout hours = dialog.findViewById(R.id.sld_slider_time1h);
        // Each cell of the hour row is a ViewGroup whose child 1 is the bottom text. Cell 2 shows
        // the selected hour, since a value of 12:30 reads "12:00" there.
        return (TextView) ((ViewGroup) hours.getChildAt(view)).getChildAt(1);
    }

    @Test
    public void movedAMonthAndAnHourTheFilterHoldsTheNewChoice() {
        TimeFilter filter = new TimeFilter("Data");
        filter.setValueAsCalendar(new GregorianCalendar(2026, Calendar.MARCH, 10, 12, 30));
        AlertDialog dialog = show(filter);
        assertEquals("12:00", hourBottom(dialog, 2).getText().toString());

        // Next month moves 10 March to 10 April, which the final check expects.
        dialog.findViewById(R.id.btn_next_month).performClick();
        ScrollLayout hours = dialog.findViewById(R.id.sld_slider_time1h);
        // Cell 3 sits one to the right of the selected cell 2, so clicking it moves the hour from
        // 12 to 13.
        hours.getChildAt(3).performClick();
        assertEquals("13:00", hourBottom(dialog, 2).getText().toString());
        dialog.findViewById(R.id.rbt_time_day).performClick();
        dialog.findViewById(R.id.rbt_daynighttime_nighttime_only).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // April comes from the month button, 13 from the hour click, and the 30 minutes are the
        // original value's, untouched by either control.
        assertEquals(new GregorianCalendar(2026, Calendar.APRIL, 10, 13, 30).getTime(), filter.getValueAsCalendar().getTime());
        assertEquals(TimeFilter.TimeLevel.DAY, filter.getTimeLevel());
        assertEquals(TimeFilter.DayNighttime.NIGHTTIME_ONLY, filter.getDayNighttime());
    }

    @Test
    public void nightHoursShowTheNightLookAndBoundsStopTheTime() {
        TimeFilter filter = new TimeFilter("Data");
        filter.setValueAsCalendar(new GregorianCalendar(2026, Calendar.MARCH, 10, 18, 0));
        // The maximum is 19:00 on the same day, one hour after the 18:00 value.
        filter.setMaxTime(new GregorianCalendar(2026, Calendar.MARCH, 10, 19, 0));
        AlertDialog dialog = show(filter);
        int day = activity.getResources().getColor(com.googlecode.melvono.widgets.DateSlider.R.color.dsl_selected_entry_bottomview);
        int night = activity.getResources().getColor(com.googlecode.melvono.widgets.DateSlider.R.color.dsl_selected_nightime_bottomview);
        int outOfBounds = activity.getResources().getColor(com.googlecode.melvono.widgets.DateSlider.R.color.dsl_outofbounds_entry_bottomview);
        assertEquals(day, hourBottom(dialog, 2).getCurrentTextColor());
        // With 18:00 in cell 2, cell 4 is two hours later at 20:00, past the 19:00 maximum, so it
        // takes the out-of-bounds colour.
        assertEquals(outOfBounds, hourBottom(dialog, 4).getCurrentTextColor());

        ScrollLayout hours = dialog.findViewById(R.id.sld_slider_time1h);
        // Clicking the 20:00 cell lands on 19:00, because the time is held at the maximum.
        hours.getChildAt(4).performClick();
        assertEquals("19:00", hourBottom(dialog, 2).getText().toString());
        // 19:00 gets the night colour here, while 18:00 above had the day colour.
        assertEquals(night, hourBottom(dialog, 2).getCurrentTextColor());

        // A year forward would reach 2027, past the maximum, so after OK the value stays at 10
        // March 2026, 19:00.
        dialog.findViewById(R.id.btn_next_year).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 10, 19, 0).getTime(), filter.getValueAsCalendar().getTime());
    }
}
