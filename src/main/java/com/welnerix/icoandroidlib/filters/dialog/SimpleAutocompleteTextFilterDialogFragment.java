/*
 * Shows a modal dialog for editing a SimpleAutocompleteTextFilter: a toggle for its enable flag
 * and a text box whose suggestions come from a SimpleAutocompleteTextFilterListAdapter given the
 * filter's server URL and autocomplete name. create stores the configuration in the fragment
 * arguments, and onCreateDialog reads it back. The toggle updates the filter at once, but the
 * typed text reaches the filter only when OK is pressed, just before the hosting activity is told
 * through its listener.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;

import java.io.Serializable;

public class SimpleAutocompleteTextFilterDialogFragment extends DialogFragment{

	/**
	 * Carrier placed in the arguments Bundle as a Serializable, so the filter it holds must be
	 * serializable too.
	 */
	public static class SimpleAutocompleteTextFilterDialogFragmentConfigurations implements Serializable{

		private static final long serialVersionUID = 3767742431898466580L;

		public SimpleAutocompleteTextFilter filter;

	}

	private SimpleAutocompleteTextFilter filter = null;
	
	private SimpleAutocompleteTextFilterDialogFragmentListener mListener = null;
	
	/**
	 * Build the dialog through this factory: onCreateDialog reads the "configurations" argument
	 * and fails with a NullPointerException when no arguments were set.
	 */
	public static SimpleAutocompleteTextFilterDialogFragment create(SimpleAutocompleteTextFilterDialogFragmentConfigurations conf){
		Bundle parameters = new Bundle();
		parameters.putSerializable("configurations", conf);

		SimpleAutocompleteTextFilterDialogFragment d = new SimpleAutocompleteTextFilterDialogFragment();
		d.setArguments(parameters);

		return d;
	}
	
	
	
	public interface SimpleAutocompleteTextFilterDialogFragmentListener {
		/**
		 * This method is called if the user click the OK 
		 * button on the dialog window.
		 * 
		 * @param dialogFragment The dialog fragment whose OK button was clicked.
		 */
		void onDialogPositiveClick(SimpleAutocompleteTextFilterDialogFragment dialogFragment);
	}
	
	
	/**
	 * Builds an AlertDialog containing the filter view.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		SimpleAutocompleteTextFilterDialogFragmentConfigurations conf = (SimpleAutocompleteTextFilterDialogFragmentConfigurations) getArguments().get("configurations");
		this.filter = conf.filter;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View filterView = inflater.inflate(com.welnerix.icoandroidlib.R.layout.ial_simple_autocomplete_text_filter, null);
		
		//Filter text value component.
		final AutoCompleteTextView autocomplete = (AutoCompleteTextView) filterView.findViewById(com.welnerix.icoandroidlib.R.id.act_filter_value);
		// The box starts from the filter's current value. Edits stay in the view until the OK
		// handler copies them back.
		autocomplete.setText(filter.getValue());
		autocomplete.setEnabled(filter.isEnable());
		autocomplete.setAdapter(new SimpleAutocompleteTextFilterListAdapter(getActivity(),
																			android.R.layout.simple_dropdown_item_1line,
																			filter.getServerURL(),
																			filter.getAutocompleteFilterName()));
		
		//Handling visualization of main dialog. If filter is enable or disable should be seen.
		if(filter.isEnable()){
			autocomplete.setVisibility(View.VISIBLE);
		} else {
			autocomplete.setVisibility(View.INVISIBLE);
		}
		
		// Suggestions are requested only after this many characters have been typed. The
		// two-argument filter constructor uses a threshold of 1.
		autocomplete.setThreshold(filter.getThreshold());
		
		
		
		//Set enableFilterCheckbox handler and visibility
		ToggleButton filterEnableBtn = (ToggleButton) filterView.findViewById(com.welnerix.icoandroidlib.R.id.tbt_filter_active);
		filterEnableBtn.setChecked(filter.isEnable());
		// The enable flag is written to the filter on each click. Hiding the box with INVISIBLE
		// keeps its text and its space in the layout, and that text is still stored on OK even
		// while the filter is off.
		filterEnableBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToggleButton filterEnableBtn = (ToggleButton) v;
				filter.setEnable(filterEnableBtn.isChecked());
				autocomplete.setEnabled(filterEnableBtn.isChecked());
				
				if(filterEnableBtn.isChecked()){
					autocomplete.setVisibility(View.VISIBLE);
				} else {
					autocomplete.setVisibility(View.INVISIBLE);
				}
			}
		});

		//Filter Displayed name
		TextView title = (TextView) filterView.findViewById(com.welnerix.icoandroidlib.R.id.txt_filter_displayname);
		title.setText(filter.getDisplayedName());

		//Title and dialog builder
		builder.setView(filterView)
		.setPositiveButton(com.welnerix.icoandroidlib.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The value is set before the listener runs, so the activity reads the new text
				// through getFilter. It is stored whether or not the filter is enabled.
				filter.setValue(autocomplete.getText().toString()); //The value may also have been typed manually.
				if(mListener != null){
					mListener.onDialogPositiveClick(SimpleAutocompleteTextFilterDialogFragment.this);
				}
			}
		});


		AlertDialog dialog = builder.create();
		// With no negative button and cancelling disabled, OK is the only way out, so every close
		// passes through the copy above.
		setCancelable(false);

		return dialog;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement the listener gets no callback, though OK still
		// stores the text in the filter.
		if (activity instanceof SimpleAutocompleteTextFilterDialogFragmentListener) {
			mListener = (SimpleAutocompleteTextFilterDialogFragmentListener) activity;
		}
	}
	
	
	/**
	 * Null until onCreateDialog has run.
	 */
	public SimpleAutocompleteTextFilter getFilter(){
		return filter;
	}
	
}
