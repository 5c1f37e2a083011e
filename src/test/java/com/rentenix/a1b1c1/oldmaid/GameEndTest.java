/*
 * Plays whole games through injected swipes while it watches after every main-looper task. It
 * records the order in which the seats go out and any "+N" label shown over a seat. After the
 * result dialog appears, it checks the scores of 30, 20 and 10 by place and 0 for the seat left
 * holding the joker. It also checks the clear marks, the dialog text, and that scores carry over.
 * The other tests check what the result leads to: New Game deals again, Back twice opens the
 * game-over menu, and Exit finishes the activity.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A whole game played through the touch screen, up to the result and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class GameEndTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own Host and activity.
	 */
	private final Host host = new Host();
	private final MainActivity game = host.activity;
	/** The seats in the order they went out. */
	private final List<Integer> order = new ArrayList<>();
	/** The "+N" each seat was shown, by seat. */
	private final Map<Integer, String> shownPoints = new HashMap<>();

	/** Plays, the user flicking up the middle card of each row, until the result shows. */
	private AlertDialog playToTheResult() {
		// Slot 7 of each row is the anchor; CardSlot places its label at the anchor's left and
		// top, which is how a label is matched to a seat.
		ImageView[] anchors = { game.userCards[7], game.com1Cards[7],
				game.com2Cards[7], game.com3Cards[7] };
		// The condition runs after every single task, so a seat is recorded in the step it goes
		// out; seats that go out in the same step are added in seat order.
		host.until("the result", () -> {
			boolean[] out = { game.userDone, game.com1Done, game.com2Done, game.com3Done };
			for (int seat = 0; seat < 4; seat++) {
				if (out[seat] && !order.contains(seat)) {
					order.add(seat);
				}
			}
			// CardSlot adds the label to the anchor's parent, so the TextView children of this
			// frame are the labels currently showing.
			ViewGroup frame = (ViewGroup) anchors[0].getParent();
			for (int i = 0; i < frame.getChildCount(); i++) {
				if (frame.getChildAt(i) instanceof TextView) {
					TextView label = (TextView) frame.getChildAt(i);
					FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) label.getLayoutParams();
					for (int seat = 0; seat < 4; seat++) {
						if (at.leftMargin == anchors[seat].getLeft() && at.topMargin == anchors[seat].getTop()) {
							// A label lasts 1500 ms and is read on many polls; put simply
							// overwrites with the same text.
							shownPoints.put(seat, label.getText().toString());
						}
					}
				}
			}
			// Flicks only when the user's draw is ready: from 60 px below the top of slot 6 to 90
			// px above it, 150 px upward.
			if (game.drawRowReady && game.drawButton.getVisibility() == View.VISIBLE) {
				int[] xy = new int[2];
				game.comToUser1Cards[6].getLocationOnScreen(xy);
				host.swipe(xy[0] + 24, xy[1] + 60, xy[0] + 24, xy[1] - 90);
			}
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void theResultScoresTheOrderOfGoingOutAndNewGameDealsAgain() {
		AlertDialog result = playToTheResult();
		// mp is the game's media player.
		assertTrue("the result music plays", game.mp.isPlaying());

		assertEquals(3, order.size());
		// The seat numbers 0 to 3 add up to 6, so the one not in order is 6 minus the three; order
		// 2, 0, 3 leaves 6 - 5 = 1.
		int last = 6 - order.get(0) - order.get(1) - order.get(2);
		// The last seat may still be dropping the pair that the last draw made.
		host.waitMs(game.delayMs);
		// The last seat must hold only the joker (52).
		assertEquals("[52]", Arrays.toString(Arrays.stream(Cards.hands(game)[last]).filter(id -> id != 99).toArray()));
		int[] scores = { game.userScore, game.com1Score, game.com2Score, game.com3Score };
		int[] marks = { R.drawable.clear1, R.drawable.clear2, R.drawable.clear3 };
		for (int place = 0; place < 3; place++) {
			int seat = order.get(place);
			// Places 0, 1 and 2 score 30, 20 and 10.
			assertEquals(30 - 10 * place, scores[seat]);
			assertEquals(marks[place], Cards.shown(game.cornerImages[seat]));
			assertEquals("+" + (30 - 10 * place), shownPoints.get(seat));
		}
		assertEquals(0, scores[last]);
		assertFalse(shownPoints.containsKey(last));
		assertEquals("User score:" + scores[0] + "\nCOM1 score:" + scores[1] + "\nCOM2 score:" + scores[2]
				+ "\nCOM3 score:" + scores[3], shadowOf(result).getMessage().toString());

		// The positive button deals a new game; 53 distinct ids in the hands means a full deal
		// before any pair leaves.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.until("53 cards dealt again", () -> Arrays.stream(Cards.hands(game)).flatMapToInt(Arrays::stream)
				.filter(id -> id != 99).distinct().count() == 53);
		assertFalse(game.userDone || game.com1Done || game.com2Done || game.com3Done);
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(0, Cards.shown(game.cornerImages[seat]));
		}
		// The scores add up over games.
		assertEquals(Arrays.toString(scores),
				Arrays.toString(new int[] { game.userScore, game.com1Score, game.com2Score, game.com3Score }));
	}

	@Test
	public void afterTheResultBackOpensTheGameOverMenuWhoseNewGameDealsAgain() {
		playToTheResult();
		// The first Back cancels the result dialog and the second reaches the activity, which
		// opens the game-over menu without Continue.
		host.back();
		host.back();
		View[] shown = { game.newGameButton, game.exitButton, game.otherGameButton };
		for (View button : new View[] { game.newGameButton, game.continueButton, game.exitButton, game.otherGameButton }) {
			assertEquals(Arrays.asList(shown).contains(button), button.getVisibility() == View.VISIBLE);
		}
		assertEquals(View.GONE, game.cardFrame.getVisibility());

		host.tap(game.newGameButton);
		assertEquals(View.GONE, game.menuPanel.getVisibility());
		assertEquals(View.VISIBLE, game.cardFrame.getVisibility());
		// A new deal: every seat holds cards again and is in.
		for (int[] hand : Cards.hands(game)) {
			assertTrue(Arrays.stream(hand).anyMatch(id -> id != 99));
		}
		assertFalse(game.userDone || game.com1Done || game.com2Done || game.com3Done);
	}

	@Test
	public void exitOnTheResultClosesTheGame() {
		// The negative button is Exit; idle runs what the click posted before the check.
		playToTheResult().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertTrue(game.isFinishing());
	}
}
