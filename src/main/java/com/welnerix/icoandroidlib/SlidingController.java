package com.welnerix.icoandroidlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SlidingController extends RelativeLayout {
	int position[] = new int[2];
	int indicatorPosition[] = new int[2];

	private float lastx;

	private LayoutInflater inflater;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView indicator;
	private RelativeLayout layout;

	private TextView message;

	private boolean slideActivated = false;

	private SliderMovedListener listener;

	private static final int LAYOUT_RESOURCE = R.layout.ial__slc_sliding_controller;

	public SlidingController(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (RelativeLayout) inflater.inflate(LAYOUT_RESOURCE, this);
		message = (TextView) layout.findViewById(R.id.txv_message);
		indicator = (ImageView) layout.findViewById(R.id.indicator);

		// The no-op default means slideActivated() can always be called without a null check.
		listener = new SliderMovedListener() {
			@Override
			public void slideActivated() {
			}

		};

		indicator.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				moveIndicator(event);

				// Consumes every event, so MOVE and UP keep reaching this listener after DOWN.
				return true;
			}

			private void moveIndicator(MotionEvent event) {
				layoutParams = (RelativeLayout.LayoutParams) indicator
						.getLayoutParams();

				layout.getLocationOnScreen(position);
				indicator.getLocationOnScreen(indicatorPosition);

				int x_cord = (int) event.getRawX();

				// An unchanged x counts as moving right.
				boolean directionLeft = x_cord < lastx;
				boolean directionRight = !directionLeft;

				int indicator_l = indicatorPosition[0];
				int indicator_r = indicator_l + indicator.getWidth();

				int layout_l = position[0];
				int layout_r = layout_l + layout.getWidth();

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastx = x_cord;
					break;

				case MotionEvent.ACTION_MOVE:
					// The next move is judged against this one, in the same screen coordinates.
					lastx = x_cord;

					// The indicator is held at the left edge only while moving left, so dragging
					// right can still move it.
					if (indicator_l <= layout_l && directionLeft) {
						return;
					}

					// Reaching the right edge while moving right activates the slide, once. The flag
					// is never reset here, so release no longer moves the indicator back.
					if (indicator_r >= layout_r && directionRight) {
						if (!slideActivated) {
							listener.slideActivated();
						}
						slideActivated = true;
						return;
					}

					// Centers the indicator on the finger's raw x, as a margin from the layout's left.
					layoutParams.leftMargin = x_cord - layout_l - indicator.getWidth() / 2;
					indicator.setLayoutParams(layoutParams);

					break;


				case MotionEvent.ACTION_UP:
					// Steps the margin down one pixel at a time until the indicator is back at the
					// layout's left edge. All steps run within this one UP event.
					if (!slideActivated) {
						// Move back the indicator
						Log.d("Rowan", "Returning");
						while (x_cord > layout_l) {
							x_cord--;
							layoutParams.leftMargin = x_cord - layout_l;
							indicator.setLayoutParams(layoutParams);
						}
					}

					break;
				}
			}
		});

	}

	public void setMessage(String message) {
		this.message.setText(message);
	}

	public void setIndicatorDrawable(Drawable indicator) {
		this.indicator.setImageDrawable(indicator);
	}

	public void setSliderMovedListener(SliderMovedListener listener) {
		this.listener = listener;
	}

	/**
	 * An interface with a callback to notify that the slider has been moved
	 * successfully
	 * 
	 */
	public interface SliderMovedListener {
		public void slideActivated();
	}

}
