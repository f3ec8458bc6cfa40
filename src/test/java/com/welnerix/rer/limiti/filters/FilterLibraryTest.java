/*
 * Looks up filters by name through FilterLibrary. It checks how MultiChoiceFilter and
 * SingleChoiceFilter build their value strings from the selection, the enable flag, the separator
 * and the delimiter. It also checks the default value of the road-number autocomplete filter, the
 * null result for an unknown name, and how JSON2EntryList drops malformed elements.
 */
package com.welnerix.rer.limiti.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnerix.icoandroidlib.filters.Entry;
import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SimpleAutocompleteTextFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.filters.utils.JSON2EntryList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The filters as the splash loads them, and the value strings they then send to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterLibraryTest {

    /**
     * Robolectric's application context, passed to every FilterLibrary lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void multiChoiceValueStrings() {
        MultiChoiceFilter provincia = (MultiChoiceFilter) FilterLibrary.getFilterByName("Limiti.Provincia", context);
        assertEquals("Bologna", provincia.getEntries().get(0).getDisplayedName());
        assertEquals("MO", provincia.getEntries().get(3).getValue());

        provincia.getEntries().get(0).setSelected(true);
        provincia.getEntries().get(3).setSelected(true);
        // Selected entries alone give an empty string, because the filter is still disabled.
        assertEquals("", provincia.getSelectedEntriesValuesAsString());
        provincia.setEnable(true);
        // Once enabled, each selected value is wrapped in the default delimiter @ and joined by a
        // space, so BO and MO give "@BO@ @MO@".
        assertEquals("@BO@ @MO@", provincia.getSelectedEntriesValuesAsString());
        provincia.setValue_separator(",");
        provincia.setValue_delimiter("'");
        // With separator "," and delimiter "'", the same two values give "'BO','MO'".
        assertEquals("'BO','MO'", provincia.getSelectedEntriesValuesAsString());

        MultiChoiceFilter none = (MultiChoiceFilter) FilterLibrary.getFilterByName("Limiti.Comune", context);
        none.setEnable(true);
        // Comune has nothing selected here, so even when enabled it gives an empty string.
        assertEquals("", none.getSelectedEntriesValuesAsString());
    }

    @Test
    public void singleChoiceStartsOnItsFirstEntry() {
        SingleChoiceFilter portata = (SingleChoiceFilter) FilterLibrary.getFilterByName("Limiti.LimitiPortata", context);
        assertTrue(portata.getEntries().get(0).isSelected());
        // Entry 0 is flagged as selected, yet while the filter is disabled the position is -1 and
        // the value is empty.
        assertEquals(-1, portata.getSelectedEntryPosition());
        assertEquals("", portata.getSelectedEntryValue());
        portata.setEnable(true);
        // Enabling the filter makes the flagged first entry count, giving "@33 t@" at position 0.
        assertEquals("@33 t@", portata.getSelectedEntriesValuesAsString());
        assertEquals(0, portata.getSelectedEntryPosition());

        ArrayList<Entry> chosen = new ArrayList<>();
        chosen.add(new Entry("6 m", "6 m"));
        chosen.add(new Entry("7 m", "7 m"));
        chosen.get(1).setSelected(true);
        // A list passed in with entry 1 already selected keeps entry 0 unselected.
        assertFalse(new SingleChoiceFilter("Sagoma", chosen).getEntries().get(0).isSelected());
    }

    @Test
    public void roadNumberStartsAtZerosAndUnknownNamesGiveNull() {
        SimpleAutocompleteTextFilter numero = (SimpleAutocompleteTextFilter) FilterLibrary.getFilterByName("Limiti.NumeroStrada", context);
        // The road-number filter starts at "000" and names itself as its autocomplete source.
        assertEquals("000", numero.getValue());
        assertEquals("Limiti.NumeroStrada", numero.getAutocompleteFilterName());
        // An unknown name gives null rather than throwing.
        assertNull(FilterLibrary.getFilterByName("Limiti.Altro", context));
    }

    @Test
    public void badAssetElementsAreSkipped() throws Exception {
        ArrayList<Entry> entries = JSON2EntryList.JSONArray2EntryList(new JSONArray(
                "[{\"displayedName\":\"Ponte\",\"value\":\"1\",\"selected\":true}, 7, {\"displayedName\":\"senza valore\"}]"));
        // Only the first element survives: 7 is not an object, and the third element has no value.
        // The kept entry keeps its selected flag.
        assertEquals(1, entries.size());
        assertTrue(entries.get(0).isSelected());
    }
}
