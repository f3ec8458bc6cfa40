/*
 * Opens the transport filter dialog on a bare AppCompatActivity, configured with three filters
 * taken from FilterLibrary. The load (portata) and shape (sagoma) filters are single-choice in the
 * library, so they are rebuilt here as MultiChoiceFilter over the same entries. The test then
 * moves the two seek bars and the spinner. It checks the value labels and the @-wrapped value
 * strings that the fragment's filters then give. Moving a bar back to 0 is expected to show the
 * lowest bound and disable that filter.
 */
package com.welnerix.rer.limiti.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.rer.limiti.R;
import com.welnerix.rer.limiti.filters.FilterLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTransDialogFragmentTest {

    @Test
    public void seekBarsAndSpinnerSetTheLoadShapeAndTypeFilters() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterTransDialogFragment.TransDialogFragmentConfigurations conf = new FilterTransDialogFragment.TransDialogFragmentConfigurations();
        conf.filtro_lim_portata = new MultiChoiceFilter("Portata",
                ((SingleChoiceFilter) FilterLibrary.getFilterByName("Limiti.LimitiPortata", activity)).getEntries());
        conf.filtro_lim_sagoma = new MultiChoiceFilter("Sagoma",
                ((SingleChoiceFilter) FilterLibrary.getFilterByName("Limiti.LimitiSagoma", activity)).getEntries());
        conf.filtro_lim_tipo = (MultiChoiceFilter) FilterLibrary.getFilterByName("Limiti.LimitiTipologia", activity);
        FilterTransDialogFragment fragment = FilterTransDialogFragment.create(conf);
        fragment.show(activity.getSupportFragmentManager(), "filter_trans");
        // show commits the fragment through the main looper, so the looper is idled before
        // getDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // Before any input, the load filter starts disabled.
        assertFalse(fragment.getFiltro_lim_portata().isEnable());

        ((SeekBar) dialog.findViewById(R.id.skb_trans_dialog_portata)).setProgress(4);
        ((SeekBar) dialog.findViewById(R.id.skb_trans_dialog_sagoma)).setProgress(2);
        ((Spinner) dialog.findViewById(R.id.spn_trans_dialog_tipo)).setSelection(2);
        // Idling lets the bar and spinner listeners run before the labels and filters are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Load progress 4 is expected to give the label "75 t" and the value "@75 t@". Shape
        // progress 2 gives "@7 m@", and spinner position 2 gives "@Carri@".
        assertEquals("75 t", ((TextView) dialog.findViewById(R.id.txt_trans_dialog_portata_value)).getText().toString());
        assertEquals("@75 t@", fragment.getFiltro_lim_portata().getSelectedEntriesValuesAsString());
        assertEquals("@7 m@", fragment.getFiltro_lim_sagoma().getSelectedEntriesValuesAsString());
        assertEquals("@Carri@", fragment.getFiltro_lim_tipo().getSelectedEntriesValuesAsString());

        ((SeekBar) dialog.findViewById(R.id.skb_trans_dialog_sagoma)).setProgress(0);
        // Shape progress 0 is expected to show "< 6 m" and turn the shape filter off, so it then
        // sends no value.
        assertEquals("< 6 m", ((TextView) dialog.findViewById(R.id.txt_trans_dialog_sagoma_value)).getText().toString());
        assertFalse(fragment.getFiltro_lim_sagoma().isEnable());
    }
}
