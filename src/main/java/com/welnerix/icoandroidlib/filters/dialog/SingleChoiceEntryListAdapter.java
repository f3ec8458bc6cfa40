/*
 * Lists filter entries as rows of a label and a radio button, and keeps the entries' selected
 * flags exclusive. A tap on any row's radio clears every entry's flag, sets the tapped one and
 * asks the list to redraw, so the radios follow the flags.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.Entry;

import java.util.List;

public class SingleChoiceEntryListAdapter extends ArrayAdapter<Entry> {
	private Activity context;

	public SingleChoiceEntryListAdapter(Activity context, int textViewResourceId,
			List<Entry> objects) {
		super(context, textViewResourceId, objects);
        this.context = context;
	}

	/**
	 * Each call inflates a fresh row rather than reusing convertView, so the radio always shows
	 * the entry's current flag; the row is tagged with its entry.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Entry entry = this.getItem(position);
		LayoutInflater inflater = context.getLayoutInflater();
		View filterEntry = inflater.inflate(
				R.layout.ial_single_choice_filter_entry, null);
		TextView label = (TextView) filterEntry
				.findViewById(R.id.txt_entry_displayname);
		RadioButton radio = (RadioButton) filterEntry
				.findViewById(R.id.rad_entry_selected);
		label.setText(entry.getDisplayedName());
		radio.setChecked(entry.isSelected());
		filterEntry.setTag(entry);
		radio.setOnClickListener(
	            new View.OnClickListener() { 
	                public void onClick(View v) {
						// get the entry which has been selected
	                	Entry selectedEntry = getItem(position);
						
						// updating the values of the entry selected property
						// which is not synchronized with the radio button
						for (int i = 0; i < getCount(); i++) {
							getItem(i).setSelected(false);
						}
						selectedEntry.setSelected(true);
						SingleChoiceEntryListAdapter.this.notifyDataSetChanged();
	                } 
	            } 
	        ); 
		return filterEntry;
	}
}
