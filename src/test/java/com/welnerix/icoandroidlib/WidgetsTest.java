/*
 * Drives the library's custom views under Robolectric with hand-built touch events and explicit
 * measure and layout passes, then reads margins, positions and listener calls. touch sends
 * coordinates already in the view's own frame. touchOnScreen builds a screen coordinate and shifts
 * it into the view's frame, leaving the raw screen x unchanged. layout must be called again after
 * each move so that a changed margin shows up in getLeft and in the next screen location.
 */
package com.welnerix.icoandroidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welnerix.icoandroidlib.fragments.GridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's widgets, touched as a user touches them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once dispatched
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A touch at a screen x, with the view's own x as Android gives it to the view. */
    private static void touchOnScreen(View view, int action, float screenX) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(0, 0, action, screenX, at[1] + 20, 0);
        // Example: a view 100 px from the screen's left touched at screen x 120 gets local x 20
        // while getRawX still reports 120; y is 20 px below the view's top.
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int leftMargin(View view) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    private static void layout(View view, int left, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(left, 0, left + width, height);
    }

    @Test
    public void slidingControllerActivatesOnlyAtTheRightEdge() {
        SlidingController slider = new SlidingController(activity, null);
        FrameLayout window = new FrameLayout(activity);
        window.addView(slider);
        activity.setContentView(window);
        slider.setIndicatorDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        slider.setMessage("Scorri per confermare");
        final List<String> activated = new ArrayList<>();
        View indicator = slider.findViewById(R.id.indicator);
        layout(slider, 0, 300, 40);

        touch(indicator, MotionEvent.ACTION_DOWN, 0, 20);
        touch(indicator, MotionEvent.ACTION_MOVE, 150, 20);
        layout(slider, 0, 300, 40);
        // With the slider at screen x 0, the 40 px indicator centred under a finger at 150 starts
        // at 150 - 20 = 130.
        assertEquals(130, indicator.getLeft());
        touch(indicator, MotionEvent.ACTION_UP, 150, 20);
        // Releasing before the right edge puts the indicator back at margin 0.
        assertEquals(0, ((RelativeLayout.LayoutParams) indicator.getLayoutParams()).leftMargin);

        slider.setSliderMovedListener(() -> activated.add("ok"));
        touch(indicator, MotionEvent.ACTION_DOWN, 0, 20);
        touch(indicator, MotionEvent.ACTION_MOVE, 290, 20);
        layout(slider, 0, 300, 40);
        // Reaching 290 alone reports nothing; the report comes on the next move, to 295.
        assertTrue(activated.isEmpty());
        touch(indicator, MotionEvent.ACTION_MOVE, 295, 20);
        assertEquals(1, activated.size());

        // Laid out 100 px from the screen's left edge: the indicator follows the finger, a move
        // back from the right edge is a move left, and the slide is reported once.
        SlidingController placed = new SlidingController(activity, null);
        window.removeAllViews();
        window.addView(placed);
        placed.setIndicatorDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        placed.setSliderMovedListener(() -> activated.add("spostato"));
        View knob = placed.findViewById(R.id.indicator);
        // Each expected margin is the finger's screen x less the slider's 100 px offset and half
        // the 40 px indicator, floored at 0: 115 gives -5 and so 0, 250 gives 130, 380 gives 260,
        // 370 gives 250 and 395 gives 275.
        int[] track = {0, 130, 260, 250, 275};
        float[] finger = {115, 250, 380, 370, 395};
        layout(placed, 100, 300, 40);
        touchOnScreen(knob, MotionEvent.ACTION_DOWN, 120);
        for (int i = 0; i < finger.length; i++) {
            touchOnScreen(knob, MotionEvent.ACTION_MOVE, finger[i]);
            assertEquals(track[i], leftMargin(knob));
            // Laying out again after every move makes the knob's screen location, which the next
            // touchOnScreen reads, follow its new margin.
            layout(placed, 100, 300, 40);
        }
        // The only entry is still the first slider's, so the moves up to 395 report nothing here.
        assertEquals(1, activated.size());
        touchOnScreen(knob, MotionEvent.ACTION_MOVE, 398);
        touchOnScreen(knob, MotionEvent.ACTION_MOVE, 399);
        assertEquals(2, activated.size());
    }

    @Test
    public void bidimensionalSliderCentersItsIndicatorOnTheTouch() {
        BidimensionalSlider slider = new BidimensionalSlider(activity, null);
        View indicator = slider.findViewById(R.id.imv_indicator);
        touch(slider, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slider, MotionEvent.ACTION_MOVE, 120, 80);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // The slider is never measured or laid out here, and the expected margins equal the touch
        // point itself.
        assertEquals(120, params.leftMargin);
        assertEquals(80, params.topMargin);
        // A 0 in the rules array means CENTER_IN_PARENT is no longer set, so the margins alone
        // place the indicator.
        assertEquals(0, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void gridFragmentReportsItemClicks() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GridFragment fragment = GridFragment.newInstance();
        // commitNow runs the transaction at once, so the fragment is attached before setAdapter
        // and getGridView are called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        final int[] clicked = {-1};
        fragment.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);

        assertEquals(3, fragment.getGridView().getAdapter().getCount());
        // The clicked child view is passed as null; position 2 and id 2 reach the listener, which
        // keeps only the position.
        fragment.getGridView().performItemClick(null, 2, 2);
        assertEquals(2, clicked[0]);
    }

    @Test
    public void fakeImageViewHandsOnTheBitmap() {
        final Bitmap[] ready = new Bitmap[1];
        FakeImageView view = new FakeImageView(activity, bm -> ready[0] = bm);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertFalse(view.getDrawable() != null);
        view.setImageBitmap(bitmap);
        assertSame(bitmap, ready[0]);
        assertSame(bitmap, view.getImage());
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
