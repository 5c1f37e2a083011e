/*
 * Drives the user's draw from the next computer still in play, once for each of the three
 * computers, by a swipe or by a touch and the draw button. userTurn starts a game at seat 0,
 * empties and marks done the computers before next, then waits for the draw row. takeAndCheck
 * snapshots every hand, makes the take, follows the card's flight and compares all hands and the
 * user's card views afterwards.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** The user's draw, with each computer in turn as the next one still in. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UserDrawTest {
	/** The middle of the draw row, which always holds a card: the row is centred. */
	private static final int SLOT = 6;

	@Parameters(name = "from COM{0}")
	public static List<Object[]> computers() {
		// Each row becomes the constructor's next, the computer whose hand fills the draw row.
		return Arrays.asList(new Object[][] { { 1 }, { 2 }, { 3 } });
	}

	private final int next;

	public UserDrawTest(int next) {
		this.next = next;
	}

	@Test
	public void flickingACardUpTakesIt() {
		takeAndCheck(userTurn(next), next, UserDrawTest::flick);
	}

	@Test
	public void theDrawButtonTakesTheTouchedCard() {
		Host host = userTurn(next);
		takeAndCheck(host, next, UserDrawTest::touchAndDraw);
		// A new row starts with nothing selected: a touch on the slot taken last time selects.
		MainActivity game = host.activity;
		host.until("the user's next draw", () -> game.drawRowReady || game.userDone);
		if (!game.userDone) {
			// Picks the first computer not done: with COM1 and COM2 both still in, the draw comes
			// from COM1; with only COM1 done, it comes from COM2.
			takeAndCheck(host, game.com1Done ? game.com2Done ? 3 : 2 : 1, UserDrawTest::touchAndDraw);
		}
	}

	private static void touchAndDraw(Host host) {
		host.tap(host.activity.comToUser1Cards[SLOT]);
		assertEquals(R.drawable.ura, Cards.shown(host.activity.backImages[SLOT]));
		host.tap(host.activity.drawButton);
	}

	private static void flick(Host host) {
		int[] at = new int[2];
		host.activity.comToUser1Cards[SLOT].getLocationOnScreen(at);
		// Swipes 150 pixels upward, from 60 below the card's top-left corner to 90 above it, 24 in
		// from its left edge.
		host.swipe(at[0] + 24, at[1] + 60, at[0] + 24, at[1] - 90);
	}

	/** A game that starts at the user's seat, the computers before `next` out, at the user's draw. */
	private static Host userTurn(int next) {
		Host host = new Host();
		MainActivity game = host.activity;
		host.startSeat(0);
		host.untilDealt();
		for (int seat = 1; seat < next; seat++) {
			Cards.empty(game, seat);
		}
		game.com1Done = next > 1;
		game.com2Done = next > 2;
		host.until("the user's draw", () -> game.drawRowReady);
		return host;
	}

	private static void takeAndCheck(Host host, int next, Consumer<Host> take) {
		MainActivity game = host.activity;
		int[][] before = copy(Cards.hands(game));
		assertArrayEquals(before[next], game.drawRowIds);
		int card = game.drawRowIds[SLOT];

		take.accept(host);
		assertEquals(View.GONE, game.drawButton.getVisibility());
		ImageView flying = game.backImages[SLOT];
		// Waits until the flight animation is running but not ended, so the z-order check below
		// sees the card mid-flight.
		host.until("the card's flight", () -> flying.getAnimation() != null && !flying.getAnimation().hasEnded());
		ViewGroup frame = (ViewGroup) game.backImages[SLOT].getParent();
		assertSame("the drawn card flies over its row", game.backImages[SLOT],
				frame.getChildAt(frame.getChildCount() - 1));
		// The turn has passed once one of the three computer corner markers shows the player
		// drawable.
		host.until("the next turn", () -> Arrays.stream(game.cornerImages, 1, 4)
				.anyMatch(marker -> Cards.shown(marker) == R.drawable.player));

		int[][] after = Cards.hands(game);
		for (int seat = 1; seat < 4; seat++) {
			int taken = seat == next ? card : -1;
			// The seat drawn from must match its old hand with the taken id replaced by 99;
			// sorting both sides makes the order irrelevant.
			assertEquals(Cards.sorted(Arrays.stream(before[seat]).map(id -> id == taken ? 99 : id).toArray()),
					Cards.sorted(after[seat]));
		}
		assertEquals(Cards.afterTaking(before[0], card), Cards.sorted(after[0]));
		// All 14 user card views must show the face for the id at the same index of the new hand.
		for (int i = 0; i < 14; i++) {
			assertEquals(Cards.face(game, after[0][i]), Cards.shown(game.userCards[i]));
		}
	}

	private static int[][] copy(int[][] hands) {
		int[][] copy = new int[4][];
		// Cloning each row keeps the snapshot as it was even if the arrays from Cards.hands are
		// later changed in place.
		for (int seat = 0; seat < 4; seat++) {
			copy[seat] = hands[seat].clone();
		}
		return copy;
	}
}
