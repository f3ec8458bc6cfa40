/*
 * Each test builds a dialog configuration holding a filter and shows the fragment it creates
 * through show. It then clicks views inside the returned AlertDialog and checks the filter object
 * afterwards. show commits the fragment and runs the main looper until idle, so the dialog exists
 * when it is fetched. row builds list rows straight from the list's adapter. Each test first
 * clicks the filter toggle, which for the multi choice and text dialogs is shown to enable the
 * filter.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SimpleTextFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.rer.limiti.filters.FilterLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The multi choice, single choice and plain text filter dialogs, as a caller shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogsTest {

    private AppCompatActivity activity;

    @Before
    public void host() {
        // Runs before each test, so every test shows its dialog in a fresh activity.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private AlertDialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "filter");
        // show only queues the fragment transaction; idling the main looper runs it so that
        // getDialog returns the built dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    private static View row(AlertDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.lst_filter_values);
        // A null convertView makes the adapter build a new row for the position on each call
        // instead of reusing one.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void multiChoiceRefusesMoreThanItsLimit() {
        MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations conf =
                new MultiChoiceFilterDialogFragment.MultiChoiceFilterDialogFragmentConfigurations();
        conf.filter = (MultiChoiceFilter) FilterLibrary.getFilterByName("Limiti.TipoLimitePuntuale", activity);
        AlertDialog dialog = show(MultiChoiceFilterDialogFragment.create(conf));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.lst_filter_values).getVisibility());
        dialog.findViewById(R.id.tbt_filter_active).performClick();
        assertTrue(conf.filter.isEnable());

        for (int i = 0; i < 6; i++) {
            row(dialog, i).findViewById(R.id.chk_entry_selected).performClick();
        }
        // Rows 0 to 5 are now checked and the toast gives the limit of six, so the seventh click
        // is undone both on the checkbox and in the entry.
        CheckBox seventh = row(dialog, 6).findViewById(R.id.chk_entry_selected);
        seventh.performClick();
        assertFalse(seventh.isChecked());
        assertFalse(conf.filter.getEntries().get(6).isSelected());
        assertEquals("Selezionare al massimo 6 voci", ShadowToast.getTextOfLatestToast());

        // Clearing row 0 frees a slot, so row 6 is then accepted and six entries stay selected.
        row(dialog, 0).findViewById(R.id.chk_entry_selected).performClick();
        row(dialog, 6).findViewById(R.id.chk_entry_selected).performClick();
        assertEquals("@2@ @3@ @4@ @5@ @6@ @7@", conf.filter.getSelectedEntriesValuesAsString());
    }

    @Test
    public void singleChoiceKeepsExactlyOneEntrySelected() {
        SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations conf =
                new SingleChoiceFilterDialogFragment.SingleChoiceFilterDialogFragmentConfigurations();
        conf.filter = (SingleChoiceFilter) FilterLibrary.getFilterByName("Limiti.LimitiPortata", activity);
        AlertDialog dialog = show(SingleChoiceFilterDialogFragment.create(conf));
        dialog.findViewById(R.id.tbt_filter_active).performClick();
        row(dialog, 3).findViewById(R.id.rad_entry_selected).performClick();
        // The positive button and a looper idle complete the choice before the entries are
        // counted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int selected = 0;
        for (Entry entry : conf.filter.getEntries()) {
            selected += entry.isSelected() ? 1 : 0;
        }
        // Selecting row 3 by its radio button leaves it as the only selected entry, and position 3
        // is the one whose value is checked next.
        assertEquals(1, selected);
        assertEquals("75 t", conf.filter.getSelectedEntryValue());
        assertEquals(3, conf.filter.getSelectedEntryPosition());
    }

    @Test
    public void simpleTextStoresTheTypedTextOnOk() {
        SimpleTextFilterDialogFragment.SimpleTextFilterDialogFragmentConfigurations conf =
                new SimpleTextFilterDialogFragment.SimpleTextFilterDialogFragmentConfigurations();
        conf.filter = new SimpleTextFilter("Descrizione");
        AlertDialog dialog = show(SimpleTextFilterDialogFragment.create(conf));
        dialog.findViewById(R.id.tbt_filter_active).performClick();
        ((EditText) dialog.findViewById(R.id.edt_filter_value)).setText("ponte");
        // Typing alone leaves the filter's value empty; only the positive button copies the text
        // into the filter.
        assertEquals("", conf.filter.getValue());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(conf.filter.isEnable());
        assertEquals("ponte", conf.filter.getValue());
    }
}
