/*
 * Tests MenuExpandableListAdapter on a hand-built menu. The top level holds a checked multi-choice
 * item and a sub-menu, and the sub-menu holds a single-choice item and a hidden item. Top-level
 * entries become groups and sub-menu entries become children. The test checks the child counts,
 * which check widget each row shows, that the hidden row has no title, and that row clicks report
 * the item with its group and child position.
 */
package com.welnerix.icoandroidlib.menu.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.menu.CustomMenu;
import com.welnerix.icoandroidlib.menu.CustomMenuItem;
import com.welnerix.icoandroidlib.menu.SingleMenuItem;
import com.welnerix.icoandroidlib.menu.SubMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuExpandableListAdapterTest {

    @Test
    public void hiddenItemsShowNothingAndClicksTellTheirPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleMenuItem multi = new SingleMenuItem("multi", "Multipla");
        multi.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI);
        multi.setChecked(true);
        SingleMenuItem single = new SingleMenuItem("single", "Singola");
        single.setCheckableBehavior(SingleMenuItem.CHECKABLE_BEHAVIOR_SINGLE);
        SingleMenuItem hidden = new SingleMenuItem("hidden", "Nascosta");
        hidden.setVisible(false);
        SubMenuItem sub = new SubMenuItem("sub", "Gruppo", new ArrayList<>(Arrays.asList(single, hidden)));
        CustomMenu menu = new CustomMenu("menu", "Menu", new ArrayList<CustomMenuItem>(Arrays.asList(multi, sub)));
        MenuExpandableListAdapter adapter = new MenuExpandableListAdapter(activity, menu);
        final List<Object> clicks = new ArrayList<>();
        // The listener collects each click as the item, its group index and its child index.
        adapter.setOnSingleMenuItemClickListener((item, group, child) -> clicks.addAll(Arrays.asList(item, group, child)));

        // A plain item is a group with no children. The sub-menu reports 2, so its hidden item is
        // still counted.
        assertEquals(0, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));
        View multiRow = adapter.getGroupView(0, false, null, null);
        assertEquals(View.VISIBLE, multiRow.findViewById(R.id.chk_single_menu_item_checked).getVisibility());
        assertEquals(true, ((CheckBox) multiRow.findViewById(R.id.chk_single_menu_item_checked)).isChecked());
        // A multi-choice row shows a checked checkbox, and its radio button is INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, multiRow.findViewById(R.id.rad_single_menu_item_checked).getVisibility());
        assertEquals("Gruppo", ((TextView) adapter.getGroupView(1, true, null, null).findViewById(R.id.txt_sub_menu_item_title)).getText().toString());
        View singleRow = adapter.getChildView(1, 0, false, null, null);
        // A single-choice row shows its radio button, unchecked because the item was never
        // checked.
        assertEquals(View.VISIBLE, singleRow.findViewById(R.id.rad_single_menu_item_checked).getVisibility());
        assertEquals(false, ((RadioButton) singleRow.findViewById(R.id.rad_single_menu_item_checked)).isChecked());
        // The hidden item's row has no title view.
        assertNull(adapter.getChildView(1, 1, true, null, null).findViewById(R.id.txt_single_menu_item_title));

        multiRow.performClick();
        singleRow.performClick();
        // The top-level item reports group 0 and child -1, and the sub-menu item reports group 1
        // and child 0.
        assertEquals(Arrays.asList(multi, 0, -1, single, 1, 0), clicks);
        // findItem also reaches the item nested in the sub-menu.
        assertSame(single, menu.findItem("single"));
    }
}
