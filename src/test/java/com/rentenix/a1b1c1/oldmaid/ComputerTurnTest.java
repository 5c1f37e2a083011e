/*
 * Checks one computer turn for each computer seat and each set of seats already out. Each case
 * forces the start seat and runs the deal. It empties the hands of the seats that are out and sets
 * their done flags to match. It then snapshots all hands and the centre pair when the computer's
 * turn marker shows, and runs on until another seat shows it. The diff must show exactly one card
 * taken from the expected seat. The computer's hand must have kept or paired that card, the other
 * seats must be unchanged, and the centre must show the new pair or stay as it was.
 */
package com.rentenix.a1b1c1.oldmaid;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** A computer's turn: it draws from the next seat still in and drops the pair it makes. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ComputerTurnTest {
	/**
	 * Each row gives the computer, the seats out as digits, and the seat it should draw from: the
	 * next seat up, wrapping from 3 to 0, that is still in. For example, { 2, "30", 1 }: after 2
	 * comes 3, which is out, then 0, also out, so it draws from 1.
	 */
	@Parameters(name = "COM{0} draws from seat {2} when {1} are out")
	public static List<Object[]> turns() {
		return Arrays.asList(new Object[][] {
				{ 1, "", 2 }, { 1, "2", 3 }, { 1, "23", 0 },
				{ 2, "", 3 }, { 2, "3", 0 }, { 2, "30", 1 },
				{ 3, "", 0 }, { 3, "0", 1 }, { 3, "01", 2 } });
	}

	private final int computer;
	private final String out;
	private final int source;

	public ComputerTurnTest(int computer, String out, int source) {
		this.computer = computer;
		this.out = out;
		this.source = source;
	}

	@Test
	public void drawsFromTheNextSeatInAndDropsThePair() {
		Host host = new Host();
		MainActivity game = host.activity;
		host.startSeat(computer);
		host.untilDealt();
		int[][] hands = Cards.hands(game);
		// Each digit char minus '0' gives the seat index 0 to 3.
		for (char seat : out.toCharArray()) {
			Cards.empty(game, seat - '0');
		}
		game.userDone = out.contains("0");
		game.com1Done = out.contains("1");
		game.com2Done = out.contains("2");
		game.com3Done = out.contains("3");
		host.until("COM" + computer + "'s turn",
				() -> Cards.shown(game.cornerImages[computer]) == R.drawable.player);
		// hands holds the game's live arrays, which the turn changes in place, so each one is
		// cloned to keep the state before the turn.
		int[][] before = new int[4][];
		for (int seat = 0; seat < 4; seat++) {
			before[seat] = hands[seat].clone();
		}
		int[] centre = { Cards.shown(game.centerCards[0]), Cards.shown(game.centerCards[1]) };

		host.until("the seat after COM" + computer, () -> Arrays.stream(new int[] { 0, 1, 2, 3 })
				.anyMatch(seat -> seat != computer && Cards.shown(game.cornerImages[seat]) == R.drawable.player));

		// The taken card is the one the source held before and no longer holds; exactly one must
		// qualify.
		int[] taken = Arrays.stream(before[source]).filter(id -> id != 99
				&& Arrays.stream(hands[source]).noneMatch(x -> x == id)).toArray();
		assertEquals("cards taken from seat " + source, 1, taken.length);
		int card = taken[0];
		assertEquals(Cards.afterTaking(before[computer], card), Cards.sorted(hands[computer]));
		for (int seat = 0; seat < 4; seat++) {
			if (seat != computer && seat != source) {
				assertEquals(Cards.sorted(before[seat]), Cards.sorted(hands[seat]));
			}
		}
		// A pair it made shows in the centre.
		int partner = Arrays.stream(before[computer])
				.filter(id -> id != 99 && id != 52 && card != 52 && id % 13 == card % 13).findFirst().orElse(-1);
		// partner is -1 when no held card shares the drawn card's rank or either one is the joker
		// (52); then the centre must still show what it showed before the turn. For example,
		// drawing 14 while holding 40 (both % 13 == 1) expects those two faces.
		int[] pair = partner < 0 ? centre : new int[] { game.cardDrawables[card], game.cardDrawables[partner] };
		int[] shown = { Cards.shown(game.centerCards[0]), Cards.shown(game.centerCards[1]) };
		// Both are sorted so the order of the two centre images does not matter.
		Arrays.sort(pair);
		Arrays.sort(shown);
		assertEquals(Arrays.toString(pair), Arrays.toString(shown));
	}
}
