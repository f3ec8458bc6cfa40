package com.welnerix.icoandroidlib.filters;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Class representing the time filter, 
 * with day level or hour level!
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TimeFilter extends Filter {

	private static final long serialVersionUID = 1879700419312795008L;

	/**
	 * Chooses which of the day or hour formats getValue, setValue and getValueAsFormattedText use.
	 */
	public enum TimeLevel{
		HOUR,
		DAY
	}

	public enum DayNighttime{
		DAYTIME_ONLY,
		NIGHTTIME_ONLY,
		BOTH
	}


	/**
	 * May be the same object as the Calendar passed to setValueAsCalendar. A later
	 * calendar.setTime in setValue then also moves that object. A clamped value is a copy of the
	 * bound, so the bounds never move.
	 */
	protected Calendar calendar;
	protected TimeLevel timeLevel;
	private DayNighttime dayNighttime;

	/**
	 * SimpleDateFormat is not thread-safe, so one filter must be used from one thread at a time.
	 */
	protected SimpleDateFormat sdf_day_format;
	protected SimpleDateFormat sdf_hour_format;
	protected SimpleDateFormat sdf_formatted_day_format;
	protected SimpleDateFormat sdf_formatted_hour_format;

	protected Calendar minTime;
	protected Calendar maxTime;


	/**
	 * Common initialization steps between constructors.
	 */
	private void commonInit(){
		calendar = Calendar.getInstance();
		minTime = null;
		maxTime = null;

		timeLevel = TimeLevel.HOUR;
		dayNighttime = DayNighttime.BOTH;

		// Day values have 8 digits and hour values 10 digits. As an int, an hour value fits under
		// 2147483647 only while the year is at most 2147.
		sdf_day_format = new SimpleDateFormat("yyyyMMdd");
		sdf_hour_format = new SimpleDateFormat("yyyyMMddHH");
		sdf_formatted_day_format = new SimpleDateFormat("dd/MM/yyyy");
		// Shows the date and hour on two lines, with the minutes always shown as 00.
		sdf_formatted_hour_format = new SimpleDateFormat("dd/MM/yyyy\nHH:00");
	}


	/**
	 * Constructor for the generic time filter.
	 * 
	 * @param displayedName The base name to display the filter value on screen.
	 */
	public TimeFilter(String displayedName) {
		super(displayedName);
		commonInit();
	}


	/**
	 * Return the time of the TimeFilter, to level
	 * specified by timeLevel.
	 * 
	 * @return The time of the TimeFilter.
	 */
	public int getValue(){
		// -1 is never returned for the two current levels. A null timeLevel makes the switch throw
		// NullPointerException.
		int value = -1;

		switch (timeLevel) {
		case DAY:
			value = Integer.parseInt(sdf_day_format.format(calendar.getTime()));
			break;

		case HOUR:
			value = Integer.parseInt(sdf_hour_format.format(calendar.getTime()));
			break;

		default:
			break;
		}

		return value;
	}

	/**
	 * Set the time of the TimeFilter, to level 
	 * specified by timeLevel.
	 * 
	 * If the value cannot be parsed and minTime and/or maxTime
	 * have been previously specified, the current time is
	 * clamped to those bounds.
	 * 
	 * @param value The time of the TimeFilter
	 */
	public void setValue(int value){

		try {

			switch (timeLevel) {
			case DAY:
				calendar.setTime(sdf_day_format.parse("" + value));
				// falls through: the value is also parsed at hour level

			case HOUR:
				calendar.setTime(sdf_hour_format.parse("" + value));
				break;

			default:
				break;
			}

		} catch (ParseException e) {
			Log.e("IcoAndroidLib", e.getMessage(), e);

			// A copy of the bound becomes calendar, so later values leave the bound as it is.
			// maxTime is checked before minTime.
			if( maxTime != null && calendar.after(maxTime)) {
				calendar = (Calendar) maxTime.clone();
			} else if( minTime != null && calendar.before(minTime)) {
				calendar = (Calendar) minTime.clone();
			}

		}

	}


	/**
	 * Return the time level used by TimeFilter.
	 * 
	 * @return The time level used by TimeFilter.
	 */
	public TimeLevel getTimeLevel() {
		return timeLevel;
	}


	/**
	 * Set the time level used by TimeFilter.
	 * 
	 * @param timeLevel The time level used by TimeFilter.
	 */
	public void setTimeLevel(TimeLevel timeLevel) {
		this.timeLevel = timeLevel;
	}


	/**
	 * Return the minimum time allowed by TimeFilter.
	 * this time must be inferior or equals that the maximum time allowed.
	 * 
	 * @return The minimum time allowed by TimeFilter.
	 */
	public Calendar getMinTime() {
		return minTime;
	}


	/**
	 * Set the minimum time allowed by TimeFilter.
	 * this time must be inferior or equals that the maximum time allowed.
	 * 
	 * @param minTime The minimum time allowed by TimeFilter.
	 */
	public void setMinTime(Calendar minTime) {
		this.minTime = minTime;
	}


	/**
	 * Set the minimum time allowed by TimeFilter.
	 * this time must be inferior or equals that the maximum time allowed.
	 * 
	 * 'minTime_value' must be written in hours level, like 'value' parameter.
	 * 
	 * @param minTime_value The minimum time allowed by TimeFilter, written in hours level.
	 */
	public void setMinTime(int minTime_value) {
		try {
			// The new Calendar is assigned before parsing. If parsing fails, minTime holds the
			// current time instead of its previous value.
			minTime = Calendar.getInstance();
			// Always parsed as a 10-digit hour value, whatever timeLevel is.
			minTime.setTime(sdf_hour_format.parse("" + minTime_value));
		} catch (ParseException e) {
			Log.e("IcoAndroidLib", e.getMessage(), e);
		}
	}


	/**
	 * Return the maximum time allowed by TimeFilter.
	 * this time must be superior or equals that the minimum time allowed.
	 * 
	 * @return The maximum time allowed by TimeFilter.
	 */
	public Calendar getMaxTime() {
		return maxTime;
	}


	/**
	 * Set the maximum time allowed by TimeFilter.
	 * this time must be superior or equals that the minimum time allowed.
	 * 
	 * @param maxTime The maximum time allowed by TimeFilter.
	 */
	public void setMaxTime(Calendar maxTime) {
		this.maxTime = maxTime;
	}


	/**
	 * Set the maximum time allowed by TimeFilter.
	 * this time must be superior or equals that the minimum time allowed.
	 * 
	 * 'maxTime_value' must be written in hours level, like 'value' parameter.
	 * 
	 * @param maxTime_value The maximum time allowed by TimeFilter, written in hours level.
	 */
	public void setMaxTime(int maxTime_value) {
		try {
			// As in setMinTime(int), a failed parse leaves maxTime at the current time.
			maxTime = Calendar.getInstance();
			maxTime.setTime(sdf_hour_format.parse("" + maxTime_value));
		} catch (ParseException e) {
			Log.e("IcoAndroidLib", e.getMessage(), e);
		}
	}


	/**
	 * Set the time of the TimeFilter, using Calendar parameter, 
	 * regardless of time level used by this.
	 * 
	 * @param calendar The time to set for the calendar.
	 */
	public void setValueAsCalendar(Calendar calendar){
		// Stores the caller's object. A null argument throws only when a bound is set, because
		// each bound check is skipped while that bound is null.
		this.calendar = calendar;
		
		//If calendar is out of bounds, use overflow as calendar value.
		if( maxTime != null && calendar.after(maxTime)) {
			this.calendar = (Calendar) maxTime.clone();
		} else if( minTime != null && calendar.before(minTime)) {
			this.calendar = (Calendar) minTime.clone();
		}
		
	}


	/**
	 * Return the time of the TimeFilter as a Calendar,
	 * regardless of time level used by this.
	 * 
	 * @return The time of the TimeFilter, as a Calendar.
	 */
	public Calendar getValueAsCalendar(){
		// Returns the internal object, so changing it changes this filter.
		return calendar;
	}

	/**
	 * Return the time of the TimeFilter, to level specified
	 * by setTimeLevel, accordingly to sdf_formatted_hour_format or 
	 * sdf_formatted_day_format. 
	 * 
	 * @return The time as formatted text.
	 */
	public String getValueAsFormattedText(){
		String value = "";

		switch (timeLevel) {
		case DAY:
			value = sdf_formatted_day_format.format(calendar.getTime());
			break;

		case HOUR:
			value = sdf_formatted_hour_format.format(calendar.getTime());
			break;

		default:
			break;
		}

		return value;
	}


	/**
	 * Return the level of day/night time used by TimeFilter.
	 * 
	 * If the time level used is HOUR, this will always be BOTH,
	 * since time is not filtered for day/night.
	 * 
	 * @return The day/night time level used by TimeFilter.
	 */
	public DayNighttime getDayNighttime() {
		// The stored setting is kept at HOUR level and takes effect again if the level becomes
		// DAY.
		return timeLevel == TimeLevel.HOUR ? DayNighttime.BOTH : dayNighttime;
	}


	/**
	 * Set the level of day/night time used by TimeFilter.
	 * 
	 * If the time level used is HOUR, {@link #getDayNighttime()} will always return BOTH,
	 * since time is not filtered for day/night.
	 * 
	 * @param dayNighttime The day/night time level used by TimeFilter.
	 */
	public void setDayNighttime(DayNighttime dayNighttime) {
		this.dayNighttime = dayNighttime;
	}



}
