/*
 * Tests the fragment's staggered grid: four items of known heights are placed into the shorter of
 * two columns, and a click on an item reaches the listener. The fragment is added to a new
 * activity, then given an adapter whose views take their minimum height from a table and a
 * listener that records the clicked view and position. After the looper is idled, the grid is
 * measured and laid out by hand at 200 px wide so the item positions can be checked.
 */
package com.welnerix.icoandroidlib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaggeredGridFragmentTest {

    @Test
    public void itemsGoUnderTheShortestColumnAndClicksAreReported() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StaggeredGridFragment fragment = StaggeredGridFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Item heights in px, by adapter position. The layout checks below are derived from them.
        final int[] heights = {100, 40, 30, 50};
        fragment.setAdapter(new ArrayAdapter<Integer>(activity, 0, new Integer[] {0, 1, 2, 3}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                item.setMinimumHeight(heights[position]);
                return item;
            }
        });
        // An array is used because the lambda cannot assign a local. It holds the clicked view and
        // position.
        final Object[] clicked = new Object[2];
        fragment.setOnItemClickListener((parent, view, position, id) -> {
            clicked[0] = view;
            clicked[1] = position;
        });
        // Idling the looper lets pending work from adding the fragment and setting the adapter run
        // before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();

        StaggeredGridView grid = fragment.getStaggeredGridView();
        // An exact 200 px width gives two columns. The UNSPECIFIED height lets the grid measure to
        // its content.
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 200, grid.getMeasuredHeight());
        // Columns of 100 px: 0 left, 1 right, 2 under 1 (right is shorter), 3 under 2 (still shorter).
        assertEquals(0, grid.getChildAt(0).getLeft());
        assertEquals(100, grid.getChildAt(1).getLeft());
        assertEquals(100, grid.getChildAt(2).getLeft());
        // Item 2 starts at 40, the bottom of item 1 in the right column.
        assertEquals(40, grid.getChildAt(2).getTop());
        assertEquals(100, grid.getChildAt(3).getLeft());
        // Item 3 starts at 70, the sum of items 1 and 2 (40 + 30).
        assertEquals(70, grid.getChildAt(3).getTop());
        // The right column ends at 40 + 30 + 50 = 120 and the left at 100, so the measured height
        // is the taller column.
        assertEquals(120, grid.getMeasuredHeight());

        grid.getChildAt(2).performClick();
        assertSame(grid.getChildAt(2), clicked[0]);
        // The listener got the clicked view itself and its adapter position.
        assertEquals(2, clicked[1]);
    }
}
