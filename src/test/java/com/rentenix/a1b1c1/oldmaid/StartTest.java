/*
 * Runs the first deal with the game's own Random. It checks that every card id is held at most
 * once and that the hand sizes are 13, 13, 13 and 14. Each user slot must show its card's face, or
 * nothing when empty, and each computer slot must show the back, or nothing.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstDealGivesEveryCardOnceUserFaceUpComputersFaceDown() {
		Host host = new Host();
		MainActivity game = host.activity;
		host.untilDealt();

		int[][] hands = { game.bottomHandIds, game.com1Hand, game.com2Hand, game.com3Hand };
		int[] sizes = new int[4];
		// Ids run 0 to 52, 53 cards in all with the joker.
		boolean[] seen = new boolean[53];
		for (int seat = 0; seat < 4; seat++) {
			for (int id : hands[seat]) {
				if (id != 99) {
					assertEquals("card " + id + " dealt twice", false, seen[id]);
					seen[id] = true;
					sizes[seat]++;
				}
			}
		}
		int[] sorted = sizes.clone();
		Arrays.sort(sorted);
		// 53 cards over four seats gives one seat 14; sorting lets any seat be the one.
		assertEquals("[13, 13, 13, 14]", Arrays.toString(sorted));
		for (int i = 0; i < 14; i++) {
			assertEquals(Cards.face(game, game.bottomHandIds[i]), Cards.shown(game.userCards[i]));
			assertEquals(Cards.back(game.com1Hand[i]), Cards.shown(game.com1Cards[i]));
			assertEquals(Cards.back(game.com2Hand[i]), Cards.shown(game.com2Cards[i]));
			assertEquals(Cards.back(game.com3Hand[i]), Cards.shown(game.com3Cards[i]));
		}
	}
}
