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

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;

import java.io.Serializable;

/**
 * Dialog that edits a SingleChoiceFilter in place. Both the enable toggle and the entry choice
 * change the filter immediately, and OK only notifies the host.
 */
public class SingleChoiceFilterDialogFragment extends DialogFragment {
	private SingleChoiceFilter filter = null;
	
	public static SingleChoiceFilterDialogFragment create(SingleChoiceFilterDialogFragmentConfigurations conf) {
		Bundle parameters = new Bundle();
		parameters.putSerializable("configurations", conf);
		SingleChoiceFilterDialogFragment d = new SingleChoiceFilterDialogFragment();
		d.setArguments(parameters);
		return d;
	}
	
	public static class SingleChoiceFilterDialogFragmentConfigurations implements Serializable {
		private static final long serialVersionUID = 8747816271191497247L;
		public SingleChoiceFilter filter;
	}
	
    /* The activity that creates an instance of this dialog fragment may
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface SingleChoiceFilterDialogListener {
        public void onDialogPositiveClick(SingleChoiceFilterDialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    private SingleChoiceFilterDialogListener mListener = null;


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
		// Same key as the one used in create.
		filter = ((SingleChoiceFilterDialogFragmentConfigurations)arguments.get("configurations")).filter;
		
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        View filterView = inflater.inflate(R.layout.ial_single_choice_filter_dialog, null);
                
        // add each filter entry to the list
        final ListView entryList = (ListView) filterView.findViewById(R.id.lst_filter_values);
        
        // The adapter works on the filter's own entry list, so radio clicks change the filter's
        // entries before OK is pressed.
        SingleChoiceEntryListAdapter adapter = new SingleChoiceEntryListAdapter(getActivity(), R.layout.ial_single_choice_filter_entry, filter.getEntries());
        entryList.setAdapter(adapter);
        // When the filter is off, the list is disabled and INVISIBLE, which keeps its space in the
        // layout.
        entryList.setEnabled(filter.isEnable());
        if (filter.isEnable())
        	entryList.setVisibility(View.VISIBLE);
        else
        	entryList.setVisibility(View.INVISIBLE);
        
        final ToggleButton tbt_filter_active = (ToggleButton) filterView.findViewById(R.id.tbt_filter_active);
        tbt_filter_active.setChecked(filter.isEnable());
        tbt_filter_active.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				ToggleButton filterEnableBtn = (ToggleButton)v;
				// The enable state reaches the filter on every toggle, not on OK.
				filter.setEnable(filterEnableBtn.isChecked());

				entryList.setEnabled(filterEnableBtn.isChecked());
				if (filterEnableBtn.isChecked())
					entryList.setVisibility(View.VISIBLE);
				else
					entryList.setVisibility(View.INVISIBLE);
			}
		});

        TextView title = (TextView) filterView.findViewById(R.id.txt_filter_displayname);
        title.setText(filter.getDisplayedName());
                
        // Set the layout for the dialog
        builder.setView(filterView)
        // Add action buttons
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
				public void onClick(DialogInterface dialog, int id) {
                       // Nothing is copied here, because the selection is already in the filter's
                       // entries.
                       if (mListener != null) {
                           mListener.onDialogPositiveClick(SingleChoiceFilterDialogFragment.this);
                       }
                   }
               });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through OK.
        setCancelable(false);
        return dialog;
	}
	
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the host activity as listener only if it implements the callback interface
        if (activity instanceof SingleChoiceFilterDialogListener) {
            // Without a listener, the filter is still changed but nobody is notified.
            mListener = (SingleChoiceFilterDialogListener) activity;
        }
    }
    
    /**
     * Null until onCreateDialog has run.
     */
    public SingleChoiceFilter getFilter() {
    	return filter;
    }
}
