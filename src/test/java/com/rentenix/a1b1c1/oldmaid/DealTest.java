/*
 * Runs the deal once for each forced start seat up to that seat's first turn. It checks the
 * recorded start seat and the pair rule across all hands, and that only that seat's corner shows
 * the turn marker. When the user starts, it also checks that the draw row mirrors COM1's hand slot
 * by slot, face down, and that the draw button shows.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;

import android.view.View;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** The deal and the first discards, from each of the four start seats. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DealTest {
	@Parameters(name = "start seat {0}")
	public static List<Object[]> seats() {
		return Arrays.asList(new Object[][] { { 0 }, { 1 }, { 2 }, { 3 } });
	}

	private final int seat;

	public DealTest(int seat) {
		this.seat = seat;
	}

	@Test
	public void everySeatDropsItsPairsFromTheStartSeatRoundAndThatSeatTakesTheFirstTurn() {
		Host host = new Host();
		MainActivity game = host.activity;
		host.startSeat(seat);
		host.untilDealt();
		// Host.startSeat forces the deal's fourth random draw, so the game must record that very
		// seat.
		assertEquals(seat, game.startSeat);
		host.until("seat " + seat + " takes the first turn",
				() -> Cards.shown(game.cornerImages[seat]) == R.drawable.player);

		Cards.assertPairsOnlyLeftTheHands(game);
		for (int other = 0; other < 4; other++) {
			// Exactly one corner, the starting seat's, shows the turn marker.
			assertEquals(other == seat, Cards.shown(game.cornerImages[other]) == R.drawable.player);
		}
		// The user starts only in the case where seat is 0, and draws from COM1.
		if (seat == 0) {
			host.until("COM1's cards lie in the draw row", () -> game.drawRowReady);
			for (int i = 0; i < 14; i++) {
				assertEquals(game.com1Hand[i], game.drawRowIds[i]);
				// Empty slots (99) must show no image; held ones must show the back.
				assertEquals(Cards.back(game.com1Hand[i]), Cards.shown(game.comToUser1Cards[i]));
			}
			assertEquals(View.VISIBLE, game.drawButton.getVisibility());
		}
	}
}
