/*
 * Uses the user's first draw as a steady state, then drives the Back-key menu. Back opens the
 * menu, which hides the board and the game banner and shows the menu's own ad view, and a flick
 * under it changes no hand. Back or Continue closes it, and reopening reuses the same ad view.
 * Exit finishes the activity and Other Game starts an ACTION_VIEW intent. Pausing and stopping the
 * activity freezes the game for ten seconds of clock, and it goes on to COM1's turn after restart
 * and resume.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Back-key menu during a game, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Host host = new Host();
	private final MainActivity game = host.activity;

	/**
	 * With the user starting, drawRowReady marks the user's first draw.
	 */
	private void untilTheUsersDraw() {
		host.startSeat(0);
		host.untilDealt();
		host.until("the user's draw", () -> game.drawRowReady);
	}

	/** The menu shows exactly these buttons and hides the board; null: no menu. */
	private void assertMenu(View... shown) {
		// With no arguments shown is empty, so every button and the menu panel must be hidden and
		// the card frame visible.
		View[] buttons = { game.continueButton, game.newGameButton, game.exitButton, game.otherGameButton };
		for (View button : buttons) {
			assertEquals(Arrays.asList(shown).contains(button), button.getVisibility() == View.VISIBLE);
		}
		assertEquals(shown.length > 0, game.menuPanel.getVisibility() == View.VISIBLE);
		assertEquals(shown.length == 0, game.cardFrame.getVisibility() == View.VISIBLE);
	}

	/**
	 * A snapshot of all four hands, compared as text before and after.
	 */
	private String table() {
		return Arrays.deepToString(Cards.hands(game));
	}

	@Test
	public void backOpensTheMenuWhichTakesNoTouchAndContinueClosesIt() {
		untilTheUsersDraw();
		// The banner is taken as the last child of the game layout.
		View banner = game.gameLayout.getChildAt(game.gameLayout.getChildCount() - 1);
		String before = table();

		host.back();
		assertMenu(game.continueButton, game.exitButton, game.otherGameButton);
		View menuAd = game.menuPanel.getChildAt(game.menuPanel.getChildCount() - 1);
		assertEquals(View.VISIBLE, menuAd.getVisibility());
		assertEquals(View.GONE, banner.getVisibility());
		// A flick from just under the hidden draw row, which falls on no button of the menu.
		int[] xy = new int[2];
		game.comToUser1Cards[6].getLocationOnScreen(xy);
		// Moves from 160 px below the top of slot 6 up to 10 px below it, upward like the draw
		// flick.
		host.swipe(xy[0] + 24, xy[1] + 160, xy[0] + 24, xy[1] + 10);
		// One second leaves time for any draw that the flick might have started.
		host.waitMs(1000);
		assertEquals(before, table());
		assertTrue(game.drawRowReady);

		host.back();
		assertMenu();
		assertEquals(View.GONE, menuAd.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Reopening must reuse the ad view that the first opening added.
		host.back();
		assertSame("the menu's ad view is made once", menuAd,
				game.menuPanel.getChildAt(game.menuPanel.getChildCount() - 1));
		assertEquals(View.VISIBLE, menuAd.getVisibility());
		host.tap(game.continueButton);
		assertMenu();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(before, table());
	}

	@Test
	public void exitInTheMenuClosesTheGame() {
		// Back right after start, without waiting for the deal.
		host.back();
		host.tap(game.exitButton);
		assertTrue(game.isFinishing());
	}

	@Test
	public void otherGameOpensTheStore() {
		host.back();
		host.tap(game.otherGameButton);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:SamplePublisher", intent.getDataString());
	}

	@Test
	public void theGameStandsStillWhileTheAppIsAwayAndGoesOnOnReturn() {
		untilTheUsersDraw();
		int[] xy = new int[2];
		game.comToUser1Cards[6].getLocationOnScreen(xy);
		// The draw flick; the table is read before the card reaches the hand.
		host.swipe(xy[0] + 24, xy[1] + 60, xy[0] + 24, xy[1] - 90);
		// The drawn card waits its 200 ms pause before it flies to the hand.
		String before = table();

		host.controller.pause().stop();
		// Ten seconds of clock pass while stopped; the hands must not change and COM1's turn must
		// not begin.
		host.waitMs(10_000);
		assertEquals(before, table());
		assertNotEquals(R.drawable.player, Cards.shown(game.cornerImages[1]));
		// After restart and resume the drawn card arrives and play reaches COM1.
		host.controller.restart().resume();
		host.until("COM1's turn", () -> Cards.shown(game.cornerImages[1]) == R.drawable.player);
		assertNotEquals(before, table());
		host.close();
	}
}
