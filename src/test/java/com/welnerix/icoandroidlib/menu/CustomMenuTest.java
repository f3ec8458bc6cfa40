/*
 * Tests that findItem on the "map_menu" menu from MenuFactory finds top-level and nested items by
 * id, with their titles and checkable behaviour, and returns null for an id not in the menu. It
 * also checks that asking MenuFactory for an unknown menu name gives null.
 */
package com.welnerix.icoandroidlib.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnerix.rer.limiti.util.MenuFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomMenuTest {

    @Test
    public void findItemReachesIntoSubMenus() {
        CustomMenu menu = MenuFactory.getMenu(RuntimeEnvironment.getApplication(), "map_menu");
        assertTrue(menu.findItem("itm_sfondo") instanceof SubMenuItem);
        assertEquals("Portata", menu.findItem("itm_filtro_lim_portata").getTitle());
        // This item is found by id and has single-choice behaviour.
        assertEquals(SingleMenuItem.CHECKABLE_BEHAVIOR_SINGLE, ((SingleMenuItem) menu.findItem("str_sfondo_gm_ibrido")).getCheckableBehavior());
        // An id that is not in this menu gives null rather than an error.
        assertNull(menu.findItem("itm_home"));
        assertNull(MenuFactory.getMenu(RuntimeEnvironment.getApplication(), "altro"));
    }
}
