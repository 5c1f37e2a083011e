package com.rentenix.a1b1c1.oldmaid;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

/** What the tests read off the table: the image a card view shows, and the cards of a hand. */
final class Cards {
	private Cards() {
	}

	/** The drawable resource a view shows, 0 for none. */
	static int shown(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The face a slot holding card id shows, 0 for an empty slot (99). */
	static int face(MainActivity game, int id) {
		return id == 99 ? 0 : game.cardDrawables[id];
	}

	/** The back a computer's slot holding card id shows, 0 for an empty slot (99). */
	static int back(int id) {
		return id == 99 ? 0 : R.drawable.ura;
	}
}
