/*
 * Shows a non-cancelable dialog for editing one text filter. A factory packs the filter into the
 * fragment arguments, and onCreateDialog unpacks it into the filter field and binds a title, an
 * on/off toggle and a text box to it. The toggle writes the enabled flag to the filter at once,
 * but the typed text is written only when OK is pressed. After that write the host activity is
 * notified, if onAttach found that it implements the listener interface, and getFilter hands the
 * edited filter back.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.SimpleTextFilter;

import java.io.Serializable;

public class SimpleTextFilterDialogFragment extends DialogFragment {
	private SimpleTextFilter filter = null;
	
	/**
	 * Stores the configuration under the "configurations" key, which onCreateDialog reads back
	 * with a matching cast, so the two must stay in step; a configuration whose filter is null
	 * makes onCreateDialog fail on its first filter call.
	 */
	public static SimpleTextFilterDialogFragment create(SimpleTextFilterDialogFragmentConfigurations conf) {
		Bundle parameters = new Bundle();
		parameters.putSerializable("configurations", conf);
		SimpleTextFilterDialogFragment d = new SimpleTextFilterDialogFragment();
		d.setArguments(parameters);
		return d;
	}
	
	/**
	 * Serializable so it can travel in the argument Bundle via putSerializable; the filter it
	 * holds must also be serializable whenever the Bundle itself is serialized.
	 */
	public static class SimpleTextFilterDialogFragmentConfigurations implements Serializable {
		private static final long serialVersionUID = 3767742431898466580L;
		public SimpleTextFilter filter;
	}
	
    /* The activity that creates an instance of this dialog fragment may
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface SimpleTextFilterDialogFragmentListener {
        public void onDialogPositiveClick(SimpleTextFilterDialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    private SimpleTextFilterDialogFragmentListener mListener = null;


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Rereads the filter each time the dialog is built, so the field is set before any
        // listener below uses it; getFilter returns null until this has run.
        filter = ((SimpleTextFilterDialogFragmentConfigurations)arguments.get("configurations")).filter;
		
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        View filterView = inflater.inflate(R.layout.ial_simple_text_filter, null);
                
        final EditText edt_filter_value = (EditText) filterView.findViewById(R.id.edt_filter_value);
        edt_filter_value.setText(filter.getValue());
        edt_filter_value.setEnabled(filter.isEnable());
        // The text box starts enabled and visible only when the filter is on; INVISIBLE keeps its
        // space in the layout, so the dialog size does not change when the toggle flips.
        if (filter.isEnable())
        	edt_filter_value.setVisibility(View.VISIBLE);
        else
        	edt_filter_value.setVisibility(View.INVISIBLE);
        
        final ToggleButton tbt_filter_active = (ToggleButton) filterView.findViewById(R.id.tbt_filter_active);
        tbt_filter_active.setChecked(filter.isEnable());
        tbt_filter_active.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToggleButton filterEnableBtn = (ToggleButton)v;
				// The enabled flag changes on the filter right away rather than on OK.
				filter.setEnable(filterEnableBtn.isChecked());
				edt_filter_value.setEnabled(filterEnableBtn.isChecked());
				if (filterEnableBtn.isChecked())
					edt_filter_value.setVisibility(View.VISIBLE);
				else
					edt_filter_value.setVisibility(View.INVISIBLE);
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
                       // Copies the text into the filter before the listener runs, so the host
                       // reads the new value through getFilter; with no listener the filter is
                       // still updated.
                       filter.setValue(edt_filter_value.getText().toString());
                       if (mListener != null) {
                           mListener.onDialogPositiveClick(SimpleTextFilterDialogFragment.this);
                       }
                   }
               });
        AlertDialog dialog = builder.create();
        // Back presses and outside taps do not close the dialog, leaving OK as the way out.
        setCancelable(false);
        return dialog;
	}
	
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Use the host activity as listener only if it implements the callback interface
        if (activity instanceof SimpleTextFilterDialogFragmentListener) {
            mListener = (SimpleTextFilterDialogFragmentListener) activity;
        }
    }
    
    public SimpleTextFilter getFilter() {
    	return filter;
    }
}
