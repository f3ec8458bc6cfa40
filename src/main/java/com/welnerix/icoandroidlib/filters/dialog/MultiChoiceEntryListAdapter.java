package com.welnerix.icoandroidlib.filters.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;

import java.util.List;

/**
 * Adapter to use inside the MultiChoiceFilterDialogFragment to manage ListView.
 * Avoid to use directly this class.
 * 
 */
public class MultiChoiceEntryListAdapter extends ArrayAdapter<Entry>{

	private Activity context;
	/**
	 * The dialog always passes the filter's own limit.
	 */
	private int maxSelectedEntries = MultiChoiceFilter.DEFAULT_MAX_SELECTED_ENTRIES;

	private int selectedEntriesCount = 0;
	

	/**
	 * Constructor for the adapter.
	 * This constructor uses a default limit of 5 selectable entries.
	 * 
	 * @param context The activity hosting the list.
	 * @param layoutId The layout of a single entry.
	 * @param objects The entries to show.
	 */
	public MultiChoiceEntryListAdapter(Activity context, int layoutId, List<Entry> objects) {
		super(context, layoutId, objects);

		// Counts entries already selected in objects. If more entries than the limit start
		// selected, only unchecking is accepted until the count drops below it.
		updateSelectedEntriesCount();

		this.context = context;
	}

	/**
	 * Constructor for the adapter.
	 * 
	 * @param context The activity hosting the list.
	 * @param layoutId The layout of a single entry.
	 * @param objects The entries to show.
	 * @param maxSelectedEntries The maximum number of entries that can be selected.
	 */
	public MultiChoiceEntryListAdapter(Activity context, int layoutId, List<Entry> objects, int maxSelectedEntries) {
		this(context, layoutId, objects);
		this.maxSelectedEntries = maxSelectedEntries;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entry entry = getItem(position);

		LayoutInflater inflater = context.getLayoutInflater();
		View filterEntry = inflater.inflate(R.layout.ial_multi_choice_filter_entry, null);

		TextView label = (TextView) filterEntry.findViewById(R.id.txt_entry_displayname);
		CheckBox checkbox = (CheckBox) filterEntry.findViewById(R.id.chk_entry_selected);

		label.setText(entry.getDisplayedName());
		checkbox.setChecked(entry.isSelected());
		filterEntry.setTag(entry);

		/*
		 * The onCheckChangedListener cannot be used because
		 * we need to know which checkBox physically clicked, not which one is clicked by state.
		 */
		checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				// Uses the position captured when this row was built.
				Entry entry = getItem(position);

				// The checkbox has already toggled itself before onClick runs, so it is reset
				// here. The limit only blocks selecting; unselecting is always allowed.
				if(!entry.isSelected() && selectedEntriesCount >= maxSelectedEntries){
					check.setChecked(false);
					Toast.makeText(context, "Selezionare al massimo " + maxSelectedEntries + " voci" , Toast.LENGTH_SHORT).show();
				} else {
					entry.setSelected(check.isChecked());
					// Recounted over all entries instead of incremented, so the count stays right
					// after any change.
					updateSelectedEntriesCount();
				}
			}

		});

		return filterEntry;
	}


	private void updateSelectedEntriesCount(){
		selectedEntriesCount = 0;

		for(int i=0; i<getCount(); i++){
			Entry entry = getItem(i);
			if(entry.isSelected()) {
				selectedEntriesCount++;
			}
		}
	}

}
