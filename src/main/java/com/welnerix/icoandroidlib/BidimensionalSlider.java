/*
 * Shows a square panel with an indicator image that follows the finger while it is dragged. The
 * constructor inflates the layout into this view and installs a touch listener. On each move, the
 * listener rebuilds the indicator's margins from the touch point, and onMeasure feeds one spec to
 * both axes so width and height match.
 */
package com.welnerix.icoandroidlib;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BidimensionalSlider extends RelativeLayout {

	private LinearLayout north, south, west, east;
	private ImageView indicator;
	private RelativeLayout.LayoutParams iParams;

	private Rect hitRectangle = new Rect();
	private int location[] = new int[2];

	public BidimensionalSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.ial__bds_bidimensional_slider, this);
		north = (LinearLayout) layout.findViewById(R.id.lly_north);
		south = (LinearLayout) layout.findViewById(R.id.lly_south);
		west = (LinearLayout) layout.findViewById(R.id.lly_west);
		east = (LinearLayout) layout.findViewById(R.id.lly_east);
		indicator = (ImageView) layout.findViewById(R.id.imv_indicator);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				iParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
				// Dropping the centering rule lets the left and top margins set below take effect;
				// otherwise the indicator would stay centered.
				iParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				getHitRect(hitRectangle);
				getLocationInWindow(location);

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					// Converts the raw touch position to coordinates relative to this view by
					// subtracting the view's location in its window.
					int x_cord = (int) event.getRawX()-location[0];
					int y_cord = (int) event.getRawY()-location[1];
					// Subtracting half the indicator's size puts its center, not its corner, under
					// the finger.
					iParams.leftMargin = x_cord - indicator.getWidth() / 2;
					iParams.topMargin = y_cord - indicator.getHeight() / 2;
					indicator.setLayoutParams(iParams);
					
					Log.d("Rowan",iParams.leftMargin + " " + iParams.topMargin);

					break;
				}
				// Returns true for every action, so this view keeps receiving the whole gesture;
				// down and up only refresh the cached params and location.
				return true;
			}

		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Use the spec with the larger size for both dimensions to keep the view square.
		int size = MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
		super.onMeasure(size, size);
	}

}
