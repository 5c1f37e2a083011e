package com.rentenix.a1b1c1.oldmaid;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The points a seat wins when it goes out: show() puts "+points" over that seat's hand for a
 * moment and takes it away again, without holding up the game.
 */
public class CardSlot {
	/**
	 * How long the label stays, in milliseconds; GameEndTest relies on it staying long enough to
	 * be seen between steps of the game.
	 */
	static final long SHOW_MS = 1500;

	public void show(ImageView anchor, int points) {
		final ViewGroup parent = (ViewGroup) anchor.getParent();
		final TextView label = new TextView(anchor.getContext());
		label.setText("+" + points);
		label.setTextSize(24);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setTextColor(Color.YELLOW);
		label.setBackgroundColor(0xCC000000);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The margins copy the anchor's place in the same parent, so the label covers the anchor's
		// top-left corner; GameEndTest finds a seat's label by these two numbers.
		params.leftMargin = anchor.getLeft();
		params.topMargin = anchor.getTop();
		parent.addView(label, params);
		label.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The parent was taken at show time, so the label leaves that parent even if the
				// anchor has moved since.
				parent.removeView(label);
			}
		}, SHOW_MS);
	}
}
