package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullHandTest {
	@Test
	public void aHandInSlots0To12TakesTheDrawnCardIntoSlot13() {
		Host host = new Host();
		MainActivity game = host.activity;
		host.startSeat(1);
		host.untilDealt();
		// The first discards are over and COM1's turn waits its delay.
		host.until("the end of the first discards", () -> game.handMovable);
		// COM1 holds one spade of each rank in slots 0 to 12 (as dealt, with no pair); COM2 the
		// heart ace, COM3 and the user one card each.
		for (int[] hand : Cards.hands(game)) {
			// Only the id arrays are cleared; the rank entries that matter are set below to match
			// the ids.
			Arrays.fill(hand, 99);
		}
		for (int i = 0; i < 13; i++) {
			game.com1Hand[i] = i;
			game.leftHandRanks[i] = i;
		}
		// Id 13 is rank 0, so it pairs with COM1's id 0.
		game.com2Hand[6] = 13;
		game.midHandRanks[6] = 0;
		// The joker's rank is stored as 52.
		game.com3Hand[6] = 52;
		game.rightHandRanks[6] = 52;
		game.bottomHandIds[6] = 27;
		game.bottomHandRanks[6] = 1;

		// COM1 draws the heart ace and drops the pair of aces.
		host.until("COM1's pair of aces dropped", () -> Arrays.stream(game.com1Hand).noneMatch(id -> id == 0));
		// Both aces left: id 0 from slot 0 and the drawn 13, which came in as the fourteenth card.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]",
				Arrays.toString(Arrays.stream(game.com1Hand).filter(id -> id != 99).sorted().toArray()));
		// COM2 gave up its only card.
		assertTrue(Arrays.stream(game.com2Hand).allMatch(id -> id == 99));
	}
}
