/*
 * Asks SelectRoadLimiti for the road or point limit at a tapped location. The answer comes from
 * the LimitiServer that TestSupport starts on port 8765. Each query turns on at most one filter
 * pair, given as a 0/1 flag and a value string. The test checks the parsed RoadInfo and
 * LimPuntualeInfo, and that a filter excluding the hit gives null.
 */
package com.welnerix.rer.limiti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welnerix.rer.limiti.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the server replacement answers for a tap, and how the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectRoadLimitiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // startServer ignores a BindException, so calling it before every test reuses the server
        // once it is up.
        TestSupport.startServer();
    }

    /**
     * Only the province pair can be on; every other pair is 0 with an empty string.
     */
    private RoadInfo roadAt(double lat, double lon, int filterProvincia, String provincia) {
        return SelectRoadLimiti.getRoadInfo(lat, lon, 14, filterProvincia, provincia, 0, "", 0, "", 0, "",
                0, "", 0, "", 0, "", 0, "", context);
    }

    @Test
    public void roadInfoUnlessAFilterExcludesTheRoad() {
        // With BO or FE allowed, this tap hits road 101, Via Emilia SS9. The popup is placed at
        // latitude 44.51, not at the tap's 44.5102.
        RoadInfo road = roadAt(44.5102, 11.33, 1, "@BO@ @FE@");
        assertEquals(101, road.getLim_lin_ids());
        assertEquals("[SS9] Via Emilia", road.getNomeENumero());
        assertEquals(44.51, road.getPopup_location().getLatitude(), 1e-9);
        assertEquals("56 t", road.getPortataMax());
        assertEquals("Pali, Carri ferroviari, Macchine agricole, Coils, Prefabbricati 25 m x 75 t", road.getVeicoliSpecialiAmmessi());

        // The same tap with only MO allowed is expected to give null.
        assertNull(roadAt(44.5102, 11.33, 1, "@MO@"));
    }

    @Test
    public void nothingNearGivesNull() {
        // No road lies near 44.0, 11.0, so the result is null.
        assertNull(roadAt(44.0, 11.0, 0, ""));
    }

    @Test
    public void unmarkedRoadsSayNotSpecified() {
        // This road has no limit data, so its three texts read "Non specificato".
        RoadInfo cisa = roadAt(44.80, 10.33, 0, "");
        assertEquals("Non specificato", cisa.getPortataMax());
        assertEquals("Non specificato", cisa.getLunghezzaMax());
        assertEquals("Non specificato", cisa.getVeicoliSpecialiAmmessi());
    }

    @Test
    public void pointLimitInfoCarriesItsPhotoUrls() {
        // The sixth pair is turned on with "@2@", so only type-2 point limits match. The underpass
        // here has type 2.
        LimPuntualeInfo limit = SelectRoadLimiti.getLimPuntualeInfo(44.4851, 11.365, 14, 0, "", 0, "", 0, "", 0, "",
                0, "", 1, "@2@", 0, "", context);
        assertEquals("Sottopasso", limit.getTipo());
        assertEquals(2, limit.getTipo_id());
        assertEquals("[SP3] Trasversale di Pianura", limit.getStradaNomeENumero());
        assertEquals("3.80", limit.getLim_altezza());
        // The first photo URL points at the local server's port, and the second photo is null.
        assertEquals("http://127.0.0.1:8765/foto/sottopasso_sp3.png", limit.getFoto_1());
        assertNull(limit.getFoto_2());

        // At the same point, type "@1@" matches nothing, so the result is null.
        assertNull(SelectRoadLimiti.getLimPuntualeInfo(44.4851, 11.365, 14, 0, "", 0, "", 0, "", 0, "",
                0, "", 1, "@1@", 0, "", context));
    }
}
