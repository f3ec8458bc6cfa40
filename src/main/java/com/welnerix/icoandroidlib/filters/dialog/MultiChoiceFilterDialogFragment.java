/*
 * Shows a modal dialog that lets the user turn a MultiChoiceFilter on or off and tick its entries,
 * editing that filter object in place. create stores the configuration in the fragment arguments,
 * and onCreateDialog reads it back, binds the filter's entries to a MultiChoiceEntryListAdapter
 * capped at the filter's own limit, and wires the toggle to the filter's enable flag. The OK
 * button only hands the fragment to the hosting activity, which reads the edited filter through
 * getFilter.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;

import java.io.Serializable;

public class MultiChoiceFilterDialogFragment extends DialogFragment{

	/**
	 * Carrier placed in the arguments Bundle as a Serializable, so the filter it holds must be
	 * serializable too, as every Filter is.
	 */
	public static class MultiChoiceFilterDialogFragmentConfigurations implements Serializable{

		private static final long serialVersionUID = 8747816271191497247L;

		public MultiChoiceFilter filter;

	}


	private MultiChoiceFilter filter = null;

	private MultiChoiceFilterDialogListener mListener = null;

	/**
	 * Build the dialog through this factory: onCreateDialog reads the "configurations" argument
	 * and fails with a NullPointerException when no arguments were set.
	 */
	public static MultiChoiceFilterDialogFragment create(MultiChoiceFilterDialogFragmentConfigurations conf){
		Bundle parameters = new Bundle();
		parameters.putSerializable("configurations", conf);

		MultiChoiceFilterDialogFragment d = new MultiChoiceFilterDialogFragment();
		d.setArguments(parameters);

		return d;
	}


	public interface MultiChoiceFilterDialogListener {
		/**
		 * This method is called if the user click the OK 
		 * button on the dialog window.
		 * 
		 * @param dialogFragment The dialog fragment whose OK button was clicked.
		 */
		void onDialogPositiveClick(MultiChoiceFilterDialogFragment dialogFragment);
	}






	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		MultiChoiceFilterDialogFragmentConfigurations conf = (MultiChoiceFilterDialogFragmentConfigurations) getArguments().get("configurations");
		this.filter = conf.filter;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View filterView = inflater.inflate(com.welnerix.icoandroidlib.R.layout.ial_multi_choice_filter_dialog, null);
		
		//Set entriesList handler and adapter
		final ListView entryList = (ListView) filterView.findViewById(com.welnerix.icoandroidlib.R.id.lst_filter_values);
		// The adapter calls setSelected on the filter's own Entry objects, so the filter already
		// holds the new selection by the time OK is pressed.
		MultiChoiceEntryListAdapter adapter = new MultiChoiceEntryListAdapter(this.getActivity(), 
				com.welnerix.icoandroidlib.R.layout.ial_multi_choice_filter_entry, 
				filter.getEntries(), 
				filter.getMax_selected_entries());
		entryList.setAdapter(adapter);
		entryList.setEnabled(filter.isEnable());
		
		//Handling visualization of main dialog. If filter is enable or disable should be seen.
		if(filter.isEnable()){
			entryList.setVisibility(View.VISIBLE);
		} else {
			entryList.setVisibility(View.INVISIBLE);
		}
		
		
		//Set enableFilterCheckbox handler and visibility
		ToggleButton filterEnableBtn = (ToggleButton) filterView.findViewById(com.welnerix.icoandroidlib.R.id.tbt_filter_active);
		filterEnableBtn.setChecked(filter.isEnable());
		// The enable flag is written to the filter on each click, not on OK. INVISIBLE, unlike
		// GONE, keeps the list's space in the layout, so the dialog does not resize.
		filterEnableBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToggleButton filterEnableBtn = (ToggleButton) v;
				filter.setEnable(filterEnableBtn.isChecked());
				entryList.setEnabled(filterEnableBtn.isChecked());
				
				if(filterEnableBtn.isChecked()){
					entryList.setVisibility(View.VISIBLE);
				} else {
					entryList.setVisibility(View.INVISIBLE);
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
				if(mListener != null){
					mListener.onDialogPositiveClick(MultiChoiceFilterDialogFragment.this);
				}
			}
		});


		AlertDialog dialog = builder.create();
		// There is no negative button, and setCancelable(false) blocks back and outside taps, so
		// OK is the only way to close the dialog.
		setCancelable(false);

		return dialog;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement the listener gets no callback, and OK then just
		// closes the dialog.
		if (activity instanceof MultiChoiceFilterDialogListener) {
			mListener = (MultiChoiceFilterDialogListener) activity;
		}
	}


	/**
	 * Null until onCreateDialog has run.
	 */
	public MultiChoiceFilter getFilter() {
		return filter;
	}


}
