package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import java.util.Arrays;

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
		// 99 marks an empty slot in every hand array; real ids are 0 to 52 and index
		// cardDrawables.
		return id == 99 ? 0 : game.cardDrawables[id];
	}

	/** The cards of the four hands, user, COM1, COM2, COM3. */
	static int[][] hands(MainActivity game) {
		return new int[][] { game.bottomHandIds, game.com1Hand, game.com2Hand, game.com3Hand };
	}

	/** Takes a seat out of the game by emptying its hand. */
	static void empty(MainActivity game, int seat) {
		// The rank arrays are emptied too, in the same seat order as hands(), so ids and ranks
		// agree.
		int[][] ranks = { game.bottomHandRanks, game.leftHandRanks, game.midHandRanks, game.rightHandRanks };
		Arrays.fill(hands(game)[seat], 99);
		Arrays.fill(ranks[seat], 99);
	}

	/** The cards of a hand, in order, without the empty slots. */
	static String sorted(int[] hand) {
		return Arrays.toString(Arrays.stream(hand).filter(id -> id != 99).sorted().toArray());
	}

	/** A hand after it took a card: it keeps it, or drops it with the card of its rank it held. */
	static String afterTaking(int[] hand, int card) {
		int[] after = Arrays.copyOf(hand, hand.length + 1);
		after[hand.length] = card;
		for (int id : hand) {
			// Rank is id % 13, so 1 and 14 pair; the joker, 52, never pairs. Example: a hand with
			// 14 taking 1 drops both.
			if (id != 99 && id != 52 && card != 52 && id % 13 == card % 13) {
				// A hand holds at most one card of a rank, so at most one id matches and both
				// cards leave together.
				after = Arrays.stream(after).map(x -> x == id || x == card ? 99 : x).toArray();
			}
		}
		return sorted(after);
	}

	/**
	 * Every card is in at most one hand and no hand holds two of a rank; the joker is in a hand
	 * and of each rank an even number of cards is missing, so what left went in pairs.
	 */
	static void assertPairsOnlyLeftTheHands(MainActivity game) {
		// Ids 0 to 51 and the joker 52; rank slot 13 stands for the joker.
		boolean[] held = new boolean[53];
		for (int[] hand : hands(game)) {
			boolean[] rank = new boolean[14];
			for (int id : hand) {
				if (id != 99) {
					assertFalse("card " + id + " is twice on the table", held[id]);
					held[id] = true;
					int r = id == 52 ? 13 : id % 13;
					assertFalse("a hand holds a pair of rank " + r, rank[r]);
					rank[r] = true;
				}
			}
		}
		assertTrue("the joker left the hands", held[52]);
		for (int r = 0; r < 13; r++) {
			int gone = 0;
			for (int suit = 0; suit < 4; suit++) {
				// Card suit * 13 + r has rank r; for rank 0 these are ids 0, 13, 26 and 39.
				gone += held[suit * 13 + r] ? 0 : 1;
			}
			assertEquals("cards of rank " + r + " that left the hands", 0, gone % 2);
		}
	}

	/** The back a computer's slot holding card id shows, 0 for an empty slot (99). */
	static int back(int id) {
		return id == 99 ? 0 : R.drawable.ura;
	}
}
