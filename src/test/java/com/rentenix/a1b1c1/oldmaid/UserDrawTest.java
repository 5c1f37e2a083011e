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
		host.until("the user's next draw", () -> host.activity.discardPending);
		int from = host.activity.com1Done ? host.activity.com2Done ? 3 : 2 : 1;
		takeAndCheck(host, from, UserDrawTest::touchAndDraw);
	}

	private static void touchAndDraw(Host host) {
		host.tap(host.activity.comToUser1Cards[SLOT]);
		assertEquals(R.drawable.ura, Cards.shown(host.activity.backImages[SLOT]));
		host.tap(host.activity.drawButton);
	}

	private static void flick(Host host) {
		int[] at = new int[2];
		host.activity.comToUser1Cards[SLOT].getLocationOnScreen(at);
		host.swipe(at[0] + 24, at[1] + 60, at[0] + 24, at[1] - 90);
	}

	/** A game that starts at the user's seat, the computers before `next` out, at the user's draw. */
	private static Host userTurn(int next) {
		Host host = new Host();
		MainActivity game = host.activity;
		host.startSeat(0);
		host.untilDealt();
		int[][] hands = Cards.hands(game);
		int[][] ranks = { game.bottomHandRanks, game.leftHandRanks, game.midKinds, game.cardRanks };
		for (int seat = 1; seat < next; seat++) {
			Arrays.fill(hands[seat], 99);
			Arrays.fill(ranks[seat], 99);
		}
		game.com1Done = next > 1;
		game.com2Done = next > 2;
		host.until("the user's draw", () -> game.discardPending);
		return host;
	}

	private static void takeAndCheck(Host host, int next, Consumer<Host> take) {
		MainActivity game = host.activity;
		int[][] before = copy(Cards.hands(game));
		assertArrayEquals(before[next], game.bottomCardIds);
		int card = game.bottomCardIds[SLOT];

		take.accept(host);
		assertEquals(View.GONE, game.drawButton.getVisibility());
		ImageView flying = game.backImages[SLOT];
		host.until("the card's flight", () -> flying.getAnimation() != null && !flying.getAnimation().hasEnded());
		ViewGroup frame = (ViewGroup) game.backImages[SLOT].getParent();
		assertSame("the drawn card flies over its row", game.backImages[SLOT],
				frame.getChildAt(frame.getChildCount() - 1));
		host.until("the next turn", () -> Cards.shown(game.cornerImages[next]) == R.drawable.player);

		int[][] after = Cards.hands(game);
		for (int seat = 1; seat < 4; seat++) {
			assertEquals(seat == next ? without(before[seat], card) : sorted(before[seat]), sorted(after[seat]));
		}
		// The user keeps the card, or drops it with the card of its rank that the user held.
		int[] user = Arrays.copyOf(before[0], 15);
		user[14] = card;
		for (int id : before[0]) {
			if (id != 99 && id != 52 && card != 52 && id % 13 == card % 13) {
				user = Arrays.stream(user).map(x -> x == id || x == card ? 99 : x).toArray();
			}
		}
		assertEquals(sorted(user), sorted(after[0]));
		for (int i = 0; i < 14; i++) {
			assertEquals(Cards.face(game, after[0][i]), Cards.shown(MainActivity.userCards[i]));
		}
	}

	private static int[][] copy(int[][] hands) {
		int[][] copy = new int[4][];
		for (int seat = 0; seat < 4; seat++) {
			copy[seat] = hands[seat].clone();
		}
		return copy;
	}

	/** The cards of a hand, in order, without the empty slots. */
	private static String sorted(int[] hand) {
		return Arrays.toString(Arrays.stream(hand).filter(id -> id != 99).sorted().toArray());
	}

	private static String without(int[] hand, int card) {
		return sorted(Arrays.stream(hand).map(id -> id == card ? 99 : id).toArray());
	}
}
