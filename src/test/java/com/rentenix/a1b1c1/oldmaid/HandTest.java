/*
 * Deals with COM1 to start and waits for its first turn, when handMovable allows rearranging. It
 * then replaces the user's hand with five known cards and checks two things. A sideways drag must
 * move a card two slots on, and Shuffle must change the order while keeping the same cards,
 * centred in the 14 slots. In each case every face must show at its row position. The Sound test
 * turns sound off, checks the stored preference, then closes the activity and checks that a new
 * one starts muted.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own hand between draws, and the Sound button. */
@RunWith(RobolectricTestRunner.class)
public class HandTest {
	/**
	 * A fresh Host for each test, since JUnit makes a new instance per test.
	 */
	private final Host host = new Host();
	private final MainActivity game = host.activity;

	/**
	 * Deals with COM1 to start, up to its first turn, when the user may rearrange; the user then
	 * holds five cards, as many as a deal leaves most often, to have room to move them.
	 */
	private void untilTheUserMayRearrange() {
		host.startSeat(1);
		host.untilDealt();
		host.until("COM1's turn", () -> Cards.shown(game.cornerImages[1]) == R.drawable.player);
		assertTrue(game.handMovable);
		// Ids 0, 14, 28 and 42 have ranks 0, 1, 2 and 3 by id % 13, one from each suit, plus the
		// joker (52), so the hand holds no pair.
		int[] five = { 0, 14, 28, 42, 52 };
		Arrays.fill(game.bottomHandIds, 99);
		for (int i = 0; i < five.length; i++) {
			game.bottomHandIds[i] = five[i];
			game.bottomHandRanks[i] = five[i] == 52 ? 52 : five[i] % 13;
		}
		game.compactBottomCards();
	}

	private void assertEachCardShownAtItsSlot() {
		for (int i = 0; i < 14; i++) {
			// An empty slot (99) must show no face; only filled slots are checked for position.
			assertEquals(Cards.face(game, game.bottomHandIds[i]), Cards.shown(game.userCards[i]));
			if (game.bottomHandIds[i] != 99) {
				assertEquals(game.bottomRow[i].getLeft(), game.userCards[i].getLeft());
				assertEquals(game.bottomRow[i].getTop(), game.userCards[i].getTop());
			}
		}
	}

	@Test
	public void draggingACardSidewaysMovesItInTheHand() {
		untilTheUserMayRearrange();
		int[] before = game.bottomHandIds.clone();
		int first = 0;
		while (before[first] == 99) {
			first++;
		}
		int[] at = new int[2];
		game.userCards[first].getLocationOnScreen(at);
		// step is the gap between neighbouring slots; the drag starts 20 px in and 60 px down, and
		// moves two steps right and 20 px up.
		int step = game.userCards[first + 1].getLeft() - game.userCards[first].getLeft();
		host.swipe(at[0] + 20, at[1] + 60, at[0] + 20 + 2 * step, at[1] + 40);
		host.waitMs(100);

		// The dragged card lands two slots on and the two after it shift back; [a, b, c] becomes
		// [b, c, a].
		int[] expected = before.clone();
		expected[first] = before[first + 1];
		expected[first + 1] = before[first + 2];
		expected[first + 2] = before[first];
		assertEquals(Arrays.toString(expected), Arrays.toString(game.bottomHandIds));
		assertEachCardShownAtItsSlot();
	}

	@Test
	public void shuffleMixesTheHandAndCentresIt() {
		untilTheUserMayRearrange();
		assertEquals(View.VISIBLE, game.shuffleButton.getVisibility());
		int[] before = game.bottomHandIds.clone();
		// Taps up to five times, stopping once the order changes, because a shuffle can return the
		// same order.
		for (int tries = 0; tries < 5 && Arrays.equals(before, game.bottomHandIds); tries++) {
			host.tap(game.shuffleButton);
		}
		assertNotEquals(Arrays.toString(before), Arrays.toString(game.bottomHandIds));
		int[] cards = Arrays.stream(before).filter(id -> id != 99).sorted().toArray();
		assertEquals(Arrays.toString(cards),
				Arrays.toString(Arrays.stream(game.bottomHandIds).filter(id -> id != 99).sorted().toArray()));
		// Five cards give from = (14 - 5) / 2 = 4, so slots 4 to 8 hold cards and the rest are 99.
		int from = (14 - cards.length) / 2;
		for (int i = 0; i < 14; i++) {
			assertEquals(i >= from && i < from + cards.length, game.bottomHandIds[i] != 99);
		}
		assertEachCardShownAtItsSlot();
	}

	@Test
	public void soundButtonTurnsTheSoundsOffAndTheChoiceIsKept() {
		assertTrue(game.soundEnabled);
		host.tap(game.soundButton);
		assertFalse(game.soundEnabled);
		assertEquals(R.drawable.soundoff, Cards.shown(game.soundButton));
		assertFalse(game.getSharedPreferences("prefSound", Context.MODE_PRIVATE).getBoolean("prefSound", true));
		// Destroys this activity; the new Host below builds another one, which must read the
		// stored choice.
		host.close();

		MainActivity again = new Host().activity;
		assertFalse(again.soundEnabled);
		assertEquals(R.drawable.soundoff, Cards.shown(again.soundButton));
	}
}
