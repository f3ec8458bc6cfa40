/*
 * Exercises MyVehicle's defaults, the clamping in its setters, and the band IDs the values map to.
 * It also checks what RoadInfo and LimPuntualeInfo return when fields hold ND, NT or null. This is
 * plain JUnit, with no Robolectric runner.
 */
package com.welnerix.rer.limiti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnerix.icoandroidlib.maps.MapLocation;

import org.junit.Test;

/**
 * The vehicle's categories and the texts of the info windows.
 */
public class MyVehicleTest {

    @Test
    public void settersClampAndCategoriesFollowTheBands() {
        MyVehicle vehicle = new MyVehicle();
        assertNull(vehicle.getPesoCategoryID());
        assertNull(vehicle.getLarghezzaCategoryID());
        assertEquals("@@", vehicle.getTipoVeicoloID());
        // A new vehicle has no weight or width band and the empty type ID "@@". All three category
        // flags are 0.
        assertEquals(0, vehicle.isPesoCategoryEnableAsInt() + vehicle.isLarghezzaCategoryEnableAsInt() + vehicle.isTipoVeicoloCategoryEnableAsInt());

        vehicle.setPeso_t(34);
        // 34 t falls in the 40 t band, so a weight rounds up to the next band.
        assertEquals("@40 t@", vehicle.getPesoCategoryID());
        vehicle.setPeso_t(150);
        assertEquals(100, vehicle.getPeso_t());
        // 150 t is clamped to 100 t, the top band.
        assertEquals("@100 t@", vehicle.getPesoCategoryID());
        vehicle.setLarghezza_m(9);
        assertEquals("@7 m@", vehicle.getLarghezzaCategoryID());
        vehicle.setLarghezza_m(5);
        // 9 m lands in the top band, 7 m, and 5 m lands in the lowest band, 6 m.
        assertEquals("@6 m@", vehicle.getLarghezzaCategoryID());
        vehicle.setTipo_veicolo(2);
        assertEquals("@Carri@", vehicle.getTipoVeicoloID());
        vehicle.setTipo_veicolo(12);
        // Type 12 is out of range and resets to 0.
        assertEquals(0, vehicle.getTipo_veicolo());
        // After these calls, exactly one of the weight and type category flags is 1.
        assertEquals(1, vehicle.isPesoCategoryEnableAsInt() + vehicle.isTipoVeicoloCategoryEnableAsInt());
    }

    @Test
    public void infoTextsLeaveOutWhatIsNotKnown() {
        RoadInfo road = new RoadInfo(1, "a", "ND", "12", "SP", "IT", "\\", "NT", "NT", "NT", "NT", "NT",
                "NT", "NT", "NT", "NT", "NT", "NT", "NT", "NT", new MapLocation(44, 11));
        // Only the number 12 appears, in brackets, followed by a space and no name.
        assertEquals("[12] ", road.getNomeENumero());
        // With the other fields all NT, the load reads "33 t", the length "0" and the special
        // vehicles "Nessuno".
        assertEquals("33 t", road.getPortataMax());
        assertEquals("0", road.getLunghezzaMax());
        assertEquals("Nessuno", road.getVeicoliSpecialiAmmessi());
        assertEquals("1", road.toString());

        LimPuntualeInfo limit = new LimPuntualeInfo("LP9", "d", 1, "Ponte", "ND", null, "SS", "10", "ND", "ND", null, null, null);
        // With the street fields set to ND or null, the street text is empty. toString gives the
        // code LP9.
        assertEquals("", limit.getStradaNomeENumero());
        assertEquals("LP9", limit.toString());
    }
}
