/*
 * Tests that the autocomplete filter dialog gets its suggestions from the test server and that its
 * OK button stores the typed text in the filter. Before each test the server is started and a
 * fresh activity is built. suggestionsFor then takes a filter by name from FilterLibrary, enables
 * it and shows its dialog. It types into the dialog's text box and blocks until the box's adapter
 * holds at least one suggestion, which the tests then check by count, value and order.
 */
package com.welnerix.icoandroidlib.filters.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;
import com.welnerix.rer.limiti.TestSupport;
import com.welnerix.rer.limiti.filters.FilterLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleAutocompleteTextFilterDialogFragmentTest {

    private AppCompatActivity activity;

    @Before
    public void startServer() throws Exception {
        // The server is started before the activity and before any typing, so the lookups made
        // while typing have something to answer them.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the filter's dialog, types the text and waits for the suggestions. */
    private ListAdapter suggestionsFor(String filterName, String typed) throws Exception {
        SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations conf =
                new SimpleAutocompleteTextFilterDialogFragment.SimpleAutocompleteTextFilterDialogFragmentConfigurations();
        conf.filter = (SimpleAutocompleteTextFilter) FilterLibrary.getFilterByName(filterName, activity);
        conf.filter.setEnable(true);
        SimpleAutocompleteTextFilterDialogFragment fragment = SimpleAutocompleteTextFilterDialogFragment.create(conf);
        // The filter name is also the fragment tag, which is how a test finds the same fragment
        // again after this helper returns.
        fragment.show(activity.getSupportFragmentManager(), filterName);
        // Idling the main looper runs the pending show transaction, so getDialog returns the built
        // AlertDialog instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        AutoCompleteTextView text = dialog.findViewById(R.id.act_filter_value);
        text.setText(typed);
        // The adapter is taken right after setText, and waitFor polls it until suggestions have
        // arrived, so callers receive a filled list.
        ListAdapter adapter = text.getAdapter();
        TestSupport.waitFor(() -> adapter.getCount() > 0);
        return adapter;
    }

    @Test
    public void roadNameSuggestionsComeFromTheServerAndOkKeepsTheText() throws Exception {
        // The lowercase fragment "emil" returns "Via Emilia", which is neither a same-case prefix
        // nor the same text, so the list holds what the lookup answered rather than the typed
        // text.
        ListAdapter names = suggestionsFor("Limiti.NomeStrada", "emil");
        assertEquals(1, names.getCount());
        assertEquals("Via Emilia", names.getItem(0));

        // The fragment is found again by the tag that suggestionsFor gave to show.
        SimpleAutocompleteTextFilterDialogFragment fragment = (SimpleAutocompleteTextFilterDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("Limiti.NomeStrada");
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK the filter holds the typed "emil", not the suggestion that was offered.
        assertEquals("emil", fragment.getFilter().getValue());
    }

    @Test
    public void roadNumberSuggestions() throws Exception {
        ListAdapter numbers = suggestionsFor("Limiti.NumeroStrada", "SS");
        assertEquals(2, numbers.getCount());
        // Plain string ordering would put "SS16" before "SS9" because '1' sorts before '9', so
        // this asserts an order other than that.
        assertTrue("SS9".equals(numbers.getItem(0)) && "SS16".equals(numbers.getItem(1)));
    }
}
