package com.welnerix.icoandroidlib.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnerix.rer.limiti.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSONProviderTest {

    @Test
    public void failuresGiveEmptyJsonNeverNull() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // An unknown path and a string that is not a URL must both give length 0, so callers can
        // call length() without a null check.
        assertEquals(0, JSONProvider.getJSONArrayfromURL("http://127.0.0.1:8765/nessuno").length());
        assertEquals(0, JSONProvider.getJSONArrayfromURL("non un url").length());
        assertEquals(0, JSONProvider.getJSONfromURL("http://127.0.0.1:8765/limiti/AutocompleteServlet?text=x").length());
        assertEquals(1, JSONProvider.getJSONArrayfromURL("http://127.0.0.1:8765/limiti/AutocompleteServlet?filtername=Limiti.NomeStrada&text=cisa").length());

        // A missing asset also gives an empty array.
        assertEquals(0, JSONProvider.getJSONArrayFromAssets("json/nessuno.json", context).length());
        assertEquals(0, JSONProvider.getJSONObjectFromAssets("json/limiti_provincia.json", context).length());
        assertEquals(2, JSONProvider.getJSONObjectFromAssets("json/limiti_puntuali.json", context).length());
    }
}
