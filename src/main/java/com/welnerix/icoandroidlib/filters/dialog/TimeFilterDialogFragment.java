/*
 * Shows a non-cancelable dialog for choosing a time for a filter. The slider container starts at
 * the filter's value within its optional minimum and maximum, two radio groups pick a time level
 * and a day/night mode, and four buttons jump by a month or a year. While the dialog is open, the
 * chosen level and mode live in fields, and updateDateSlidersTimeLevel shows the hour slider for
 * HOUR or the day/night selector for DAY. Only the OK handler copies level, mode and slider time
 * back into the filter and then notifies the host listener found in onAttach.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.ScrollLayout;
import com.googlecode.melvono.widgets.DateSlider.SliderContainer;
import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.TimeFilter;

import java.io.Serializable;
import java.util.Calendar;

public class TimeFilterDialogFragment extends DialogFragment {
	private TimeFilter filter = null;
	
	/**
	 * Stores the configuration under "configurations", the key onCreateDialog reads back.
	 */
	public static TimeFilterDialogFragment create(TimeFilterDialogFragmentConfigurations conf) {
		Bundle parameters = new Bundle();
		parameters.putSerializable("configurations", conf);
		TimeFilterDialogFragment d = new TimeFilterDialogFragment();
		d.setArguments(parameters);
		return d;
	}

	/**
	 * Holds the selected time; the fast navigation buttons write it and the OK handler reads it.
	 */
	protected SliderContainer mContainer;
	
    /**
     * Level picked in the dialog; it decides which controls updateDateSlidersTimeLevel shows, and
     * it reaches the filter only on OK.
     */
    protected TimeFilter.TimeLevel timeLevel;
    
    /**
     * Day/night mode picked in the dialog, copied to the filter only on OK.
     */
    protected TimeFilter.DayNighttime daynighttime;
    
    protected int minuteInterval;

    /**
     * Kept in a field because updateDateSlidersTimeLevel looks up the day/night selector through
     * it.
     */
    protected View filterView;
    
	public static class TimeFilterDialogFragmentConfigurations implements Serializable {
		private static final long serialVersionUID = 3767742431898466580L;
		public TimeFilter filter;
	}
	
    /* The activity that creates an instance of this dialog fragment may
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface TimeFilterDialogFragmentListener {
        public void onDialogPositiveClick(TimeFilterDialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    private TimeFilterDialogFragmentListener mListener = null;


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        filter = ((TimeFilterDialogFragmentConfigurations)arguments.get("configurations")).filter;
		
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // Measures the visible area of the activity's window so the dialog width can be tied to
        // it.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
 
        filterView = inflater.inflate(R.layout.ial_time_filter, null);
        // Example: a visible frame 1080 pixels wide gives a minimum width of 972.
        filterView.setMinimumWidth((int)(displayRectangle.width() * 0.9f));

        TextView title = (TextView) filterView.findViewById(R.id.txt_filter_displayname);
        title.setText(filter.getDisplayedName());
        
        mContainer = (SliderContainer) filterView.findViewById(R.id.dateSliderContainer);
    	mContainer.setMinuteInterval(1);
    	mContainer.setTime(filter.getValueAsCalendar());    	

    	// A null bound is skipped, so the container is given only the bounds the filter defines.
    	if (filter.getMinTime() != null)
    		mContainer.setMinTime(filter.getMinTime());
    	if (filter.getMaxTime() != null)
    		mContainer.setMaxTime(filter.getMaxTime());
    	
    	timeLevel = filter.getTimeLevel();
        // Checks the radio for the stored level before the group listener is attached below, so
        // this check does not run that listener; any other level leaves both radios unchecked.
        switch(timeLevel) {
	        case DAY :
	            final RadioButton rbt_day = (RadioButton) filterView.findViewById(R.id.rbt_time_day);
	            rbt_day.setChecked(true);
	            break;
	        case HOUR :
	            final RadioButton rbt_hour = (RadioButton) filterView.findViewById(R.id.rbt_time_hour);
	            rbt_hour.setChecked(true);
	            break;
	        default:
	        	break;
        }
        // Must run after filterView and mContainer are assigned, since it looks up views through
        // both.
        updateDateSlidersTimeLevel();

        RadioGroup rgr_timeLevelSelector = (RadioGroup) filterView.findViewById(R.id.rgr_timeLevelSelector);
        rgr_timeLevelSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads both radios instead of using checkedId; if neither is checked, the
				// previous level stays.
				RadioButton rbt_day = (RadioButton) group.findViewById(R.id.rbt_time_day);
				RadioButton rbt_hour = (RadioButton) group.findViewById(R.id.rbt_time_hour);
				if (rbt_day.isChecked())
					timeLevel = TimeFilter.TimeLevel.DAY;
				else if (rbt_hour.isChecked())
					timeLevel = TimeFilter.TimeLevel.HOUR;
				updateDateSlidersTimeLevel();
			}
		});

        daynighttime = filter.getDayNighttime();
        // Like the level, preselects the stored mode before its listener is attached; a mode
        // outside the three cases leaves all three radios unchecked.
        switch(daynighttime) {
        case DAYTIME_ONLY :
            final RadioButton rbt_daynighttime_daytime_only = (RadioButton) filterView.findViewById(R.id.rbt_daynighttime_daytime_only);
            rbt_daynighttime_daytime_only.setChecked(true);
            break;
        case NIGHTTIME_ONLY :
            final RadioButton rbt_daynighttime_nighttime_only = (RadioButton) filterView.findViewById(R.id.rbt_daynighttime_nighttime_only);
            rbt_daynighttime_nighttime_only.setChecked(true);
            break;
        case BOTH :
            final RadioButton rbt_daynighttime_both = (RadioButton) filterView.findViewById(R.id.rbt_daynighttime_both);
            rbt_daynighttime_both.setChecked(true);
            break;
        default:
        	break;
    }

    RadioGroup rgr_daynighttimeSelector = (RadioGroup) filterView.findViewById(R.id.rgr_daynighttimeSelector);
    rgr_daynighttimeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only updates the field; the filter itself changes on OK.
			RadioButton rbt_daynighttime_daytime_only = (RadioButton) group.findViewById(R.id.rbt_daynighttime_daytime_only);
			RadioButton rbt_daynighttime_nighttime_only = (RadioButton) group.findViewById(R.id.rbt_daynighttime_nighttime_only);			
			RadioButton rbt_daynighttime_both = (RadioButton) group.findViewById(R.id.rbt_daynighttime_both);
			if (rbt_daynighttime_daytime_only.isChecked())
				daynighttime = TimeFilter.DayNighttime.DAYTIME_ONLY;
			else if (rbt_daynighttime_nighttime_only.isChecked())
				daynighttime = TimeFilter.DayNighttime.NIGHTTIME_ONLY;
			else if (rbt_daynighttime_both.isChecked())
				daynighttime = TimeFilter.DayNighttime.BOTH;
		}
	});

	      
    // ImageButtons to nav quickly to month/year
    View.OnClickListener fastNavBtnListener = new View.OnClickListener() {
            // Moves the slider time a year or a month back or forward, then clamps it: a result
            // before the minimum or after the maximum is replaced by that bound. Example: with the
            // maximum in March and the time in January, next year would pass the maximum, so the
            // slider is set to the maximum.
            public void onClick(View view) {
                int clickedId = view.getId();
                Calendar time = mContainer.getTime();
    			// Logs the time under a fixed debug tag before and after the shift.
    			Log.d("IcoAndroidLibTest", "time = " + time);
               
                if(clickedId == R.id.btn_prev_year) time.add(Calendar.YEAR, -1);
                else if(clickedId == R.id.btn_prev_month) time.add(Calendar.MONTH, -1);
                else if(clickedId == R.id.btn_next_month) time.add(Calendar.MONTH, +1);
                else if(clickedId == R.id.btn_next_year) time.add(Calendar.YEAR, +1);
                Log.d("IcoAndroidLibTest", "newTime = " + time);
                if(time.before(mContainer.getMinTime()))
                	mContainer.setTime(mContainer.getMinTime());
                else if(time.after(mContainer.getMaxTime()))
                	mContainer.setTime(mContainer.getMaxTime());
                else
                	mContainer.setTime(time);
        		Log.d("IcoAndroidLibTest", "mContainer.getTime = " + mContainer.getTime());
        	}
        };

        ImageButton btn_prev_year = (ImageButton) filterView.findViewById(R.id.btn_prev_year);
        ImageButton btn_prev_month = (ImageButton) filterView.findViewById(R.id.btn_prev_month);
        ImageButton btn_next_month = (ImageButton) filterView.findViewById(R.id.btn_next_month);
        ImageButton btn_next_year = (ImageButton) filterView.findViewById(R.id.btn_next_year);
        
        // One listener serves all four buttons and tells them apart by view id.
        btn_prev_year.setOnClickListener(fastNavBtnListener);
    	btn_prev_month.setOnClickListener(fastNavBtnListener);
    	btn_next_month.setOnClickListener(fastNavBtnListener);
    	btn_next_year.setOnClickListener(fastNavBtnListener);

        // Set the layout for the dialog
        builder.setView(filterView)
        // Add action buttons
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
				public void onClick(DialogInterface dialog, int id) {                	   
                	   // Level, mode and time are written to the filter before the listener runs,
                	   // so the host reads the final values through getFilter.
                	   filter.setTimeLevel(timeLevel);
                	   filter.setDayNighttime(daynighttime);
                	   filter.setValueAsCalendar(mContainer.getTime());
                       if (mListener != null) {
                           mListener.onDialogPositiveClick(TimeFilterDialogFragment.this);
                       }
                   }
               });
        AlertDialog dialog = builder.create();
        // Back presses and outside taps leave the dialog open; OK is its only button.
        setCancelable(false);
        return dialog;
	}

    // Shows the hour slider or the day/night selector depending on the time level
    private void updateDateSlidersTimeLevel() {
    	ScrollLayout sld_time1h = (ScrollLayout) mContainer.findViewById(R.id.sld_slider_time1h);
    	RadioGroup rgr_daynighttimeSelector = (RadioGroup) filterView.findViewById(R.id.rgr_daynighttimeSelector);

    	// Both views are hidden first, so exactly one is shown for DAY or HOUR and none for any
    	// other level.
    	sld_time1h.setVisibility(View.GONE);
        rgr_daynighttimeSelector.setVisibility(View.GONE);

    	switch(timeLevel) {
            case DAY :
        		rgr_daynighttimeSelector.setVisibility(View.VISIBLE);
	            break;
	        case HOUR :
	        	sld_time1h.setVisibility(View.VISIBLE);
		        break;
	        default:
	        	break;
    	}
	}

	@Override
	public void onAttach(Activity activity) {
        // The listener stays null when the host does not implement the interface; OK then still
        // updates the filter but notifies no one.
        super.onAttach(activity);
        // Use the host activity as listener only if it implements the callback interface
        if (activity instanceof TimeFilterDialogFragmentListener) {
            mListener = (TimeFilterDialogFragmentListener) activity;
        }
    }
    
    /**
     * Returns null until onCreateDialog has run.
     */
    public TimeFilter getFilter() {
    	return filter;
    }

}
