/*
 * Dialog that lets the user narrow three limit filters. Two seek bars each pick one entry of the
 * portata and sagoma filters, and a spinner picks one entry of the tipo filter. create() stores
 * the filters in the fragment arguments inside a Serializable configuration. The dialog changes
 * the entries' selected flags and each filter's enabled state in place while the user moves the
 * controls. On OK, a host that implements TransDialogFragmentListener is notified and reads the
 * filters back through the getters. Position 0 of each control means no restriction and disables
 * that filter.
 */
package com.welnerix.rer.limiti.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.rer.limiti.R;

import java.io.Serializable;

public class FilterTransDialogFragment extends DialogFragment {

    //~ Instance fields --------------------------------------------------------

    private TransDialogFragmentListener mListener = null;

    /**
     * Set from the configuration in onCreateDialog; before that they are null, and so are the
     * getters' results.
     */
    private MultiChoiceFilter filtro_lim_portata;
    private MultiChoiceFilter filtro_lim_sagoma;
    private MultiChoiceFilter filtro_lim_tipo;

    //~ Methods ----------------------------------------------------------------

    public static FilterTransDialogFragment create(TransDialogFragmentConfigurations conf) {
        // Putting the configuration in the arguments lets it survive when the framework recreates
        // the fragment. Build the fragment through create(), because with the bare constructor
        // getArguments() returns null and onCreateDialog throws.
        Bundle parameters = new Bundle();
        parameters.putSerializable("configurations", conf);
        FilterTransDialogFragment d = new FilterTransDialogFragment();
        d.setArguments(parameters);
        return d;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle b = getArguments();
        TransDialogFragmentConfigurations conf = (TransDialogFragmentConfigurations) b.get("configurations");
        // These references are the ones the getters return to the host after OK.
        filtro_lim_portata = conf.filtro_lim_portata;
        filtro_lim_sagoma = conf.filtro_lim_sagoma;
        filtro_lim_tipo = conf.filtro_lim_tipo;

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View mainView = inflater.inflate(R.layout.lay_trans_dialog, null);

        // Portata

        final SeekBar skb_portata = (SeekBar) mainView.findViewById(R.id.skb_trans_dialog_portata);
        final TextView txt_portata = (TextView) mainView.findViewById(R.id.txt_trans_dialog_portata_value);

        // Max equals the entry count, which adds one position: progress 0 means no limit, and
        // progress p selects entry p-1. With 4 entries, progress runs from 0 to 4, and progress 4
        // selects index 3.
        skb_portata.setMax(filtro_lim_portata.getEntries().size());
        skb_portata.setProgress(0);
        // Label for the unrestricted position 0; other positions show the entry's own displayed
        // name.
        txt_portata.setText("< 33 t");

        // Clearing every selection and disabling the filter makes the model match the seek bar's
        // start at 0, which drops any earlier choice each time the dialog is built.
        for (Entry entry : filtro_lim_portata.getEntries()) {
            entry.setSelected(false);
        }

        filtro_lim_portata.setEnable(false);

        // Perform action when the SeekBar's Progress is changed by user
        skb_portata.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Also runs for changes made from code, since fromUser is not checked. Every call
            // first clears all entries, so at most one entry stays selected.
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {

                for (Entry entry : filtro_lim_portata.getEntries()) {
                    entry.setSelected(false);
                }

                if (progress == 0) {
                    txt_portata.setText("< 33 t");
                    filtro_lim_portata.setEnable(false);
                } else {
                    // progress-1 stays in range because max is the list size, so the highest
                    // progress maps to the last index.
                    Entry entry = filtro_lim_portata.getEntries().get(progress - 1);
                    txt_portata.setText(entry.getDisplayedName());
                    entry.setSelected(true);
                    filtro_lim_portata.setEnable(true);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sagoma

        final SeekBar skb_sagoma = (SeekBar) mainView.findViewById(R.id.skb_trans_dialog_sagoma);
        final TextView txt_sagoma = (TextView) mainView.findViewById(R.id.txt_trans_dialog_sagoma_value);

        // Same scheme as portata: position 0 means no limit, and position p selects entry p-1.
        skb_sagoma.setMax(filtro_lim_sagoma.getEntries().size());
        skb_sagoma.setProgress(0);
        txt_sagoma.setText("< 6 m");

        for (Entry entry : filtro_lim_sagoma.getEntries()) {
            entry.setSelected(false);
        }

        filtro_lim_sagoma.setEnable(false);

        // Perform action when the SeekBar's Progress is changed by user
        skb_sagoma.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {

                for (Entry entry : filtro_lim_sagoma.getEntries()) {
                    entry.setSelected(false);
                }

                if (progress == 0) {
                    txt_sagoma.setText("< 6 m");
                    filtro_lim_sagoma.setEnable(false);
                } else {
                    Entry entry = filtro_lim_sagoma.getEntries().get(progress - 1);
                    txt_sagoma.setText(entry.getDisplayedName());
                    entry.setSelected(true);
                    filtro_lim_sagoma.setEnable(true);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Tipo

        Spinner spn_tipo = (Spinner) mainView.findViewById(R.id.spn_trans_dialog_tipo);

        // Prepare data for Spinner adapter
        String[] str_tipo = new String[filtro_lim_tipo.getEntries().size() + 1];

        // Slot 0 is a placeholder for "no type", so spinner position pos maps to entry pos-1, the
        // same offset the seek bars use.
        str_tipo[0] = "Nessuno";
        for (int i = 0; i < filtro_lim_tipo.getEntries().size(); i++) {
            Entry entry = filtro_lim_tipo.getEntries().get(i);
            str_tipo[i + 1] = entry.getDisplayedName();
        }

        ArrayAdapter<String> spn_tipo_adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                str_tipo);

        spn_tipo_adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_tipo.setAdapter(spn_tipo_adapter);

        // When the spinner first lays out, it may call onItemSelected with position 0, which only
        // repeats the reset below.
        spn_tipo.setSelection(0);
        for (Entry entry : filtro_lim_tipo.getEntries()) {
            entry.setSelected(false);
        }
        filtro_lim_tipo.setEnable(false);

        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                    long id) {
                // On selecting a spinner item

                for (Entry entry : filtro_lim_tipo.getEntries()) {
                    entry.setSelected(false);
                }

                if (pos == 0) {
                    // The placeholder disables the filter with all of its entries cleared.
                    filtro_lim_tipo.setEnable(false);
                } else {
                    Entry entry = filtro_lim_tipo.getEntries().get(pos - 1);
                    entry.setSelected(true);
                    filtro_lim_tipo.setEnable(true);
                }

            }

            // Handled like the placeholder: all entries are cleared and the filter is disabled.
            public void onNothingSelected(AdapterView<?> parent) {

                for (Entry entry : filtro_lim_tipo.getEntries()) {
                    entry.setSelected(false);
                }

                filtro_lim_tipo.setEnable(false);

            }
        });

        // Set dialog View
        builder.setView(mainView)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Only the host is notified. The filters were already changed while the
                    // controls moved, so OK carries no data of its own.
                    public void onClick(DialogInterface dialog, int id) {
                        // Notify the parent activity of positive action
                        if (mListener != null) {
                            mListener.onDialogPositiveClick(FilterTransDialogFragment.this);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        // Calling setCancelable on the fragment blocks dismissal by back or outside touch, so OK
        // is the only way to close the dialog.
        setCancelable(false);

        return dialog;
    }

    // Override the Fragment.onAttach() method to instantiate the TransDialogFragmentListener
    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement the listener is accepted silently. mListener then stays
        // null, and OK just closes the dialog.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (activity instanceof TransDialogFragmentListener) {
            // Instantiate the TransDialogFragmentListener so we can send events to the host
            mListener = (TransDialogFragmentListener) activity;
        }
    }

    //~ Inner Interfaces -------------------------------------------------------

    public interface TransDialogFragmentListener {

        public void onDialogPositiveClick(FilterTransDialogFragment dialog);
    }

    //~ Inner Classes ----------------------------------------------------------

    public static class TransDialogFragmentConfigurations implements Serializable {

        /**
         * Serializable so the configuration can go into the arguments Bundle. The filters inside
         * must be serializable too, or writing the Bundle fails.
         */
        private static final long serialVersionUID = 8500470858768143553L;
        public MultiChoiceFilter filtro_lim_portata;
        public MultiChoiceFilter filtro_lim_sagoma;
        public MultiChoiceFilter filtro_lim_tipo;
    }

    /**
     * The host calls these in onDialogPositiveClick to get the filters as the dialog left them.
     */
    public MultiChoiceFilter getFiltro_lim_portata() {
        return filtro_lim_portata;
    }

    public MultiChoiceFilter getFiltro_lim_sagoma() {
        return filtro_lim_sagoma;
    }

    public MultiChoiceFilter getFiltro_lim_tipo() {
        return filtro_lim_tipo;
    }
}
