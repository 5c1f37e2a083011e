/*
 * Reads game commands one a line, from the -Dapp.script file or from standard input, and turns
 * each into a Host call on a freshly started activity. Taps, swipes, Back, waits and screenshots
 * go through the same Host paths the tests use. The loop ends on quit, at the end of input, or
 * once the activity is finishing. A command with too few or unparsable numbers is reported and
 * skipped, so one bad line never ends the session.
 */
package com.rentenix.a1b1c1.oldmaid;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game for a person to play under Robolectric, started by RunApp. Commands come from
 * standard input, or from the file that -Dapp.script names, one a line; coordinates are screen
 * pixels (1280 x 720).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
	@Test
	public void play() throws Exception {
		Host host = new Host();
		String script = System.getProperty("app.script");
		// An empty app.script property counts as unset and falls back to standard input.
		BufferedReader in = script != null && !script.isEmpty()
				? Files.newBufferedReader(Paths.get(script))
				: new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Old Maid is on the table (1280 x 720). Commands: tap X Y | swipe X1 Y1 X2 Y2"
				+ " | back | wait MS | shot FILE.png | quit");
		String line;
		// The finishing check comes before each read, so Exit in the game ends the session without
		// waiting for another line; readLine gives null at the end of the input.
		while (!host.activity.isFinishing() && (line = in.readLine()) != null) {
			// A blank line trims to "" and splits to [""], which the empty case skips; "tap 640
			// 360" gives ["tap", "640", "360"].
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "tap":
					host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "swipe":
					host.swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
							Float.parseFloat(w[4]));
					break;
				case "back":
					host.back();
					break;
				case "wait":
					host.waitMs(Long.parseLong(w[1]));
					break;
				case "shot":
					host.shot(w[1]);
					System.out.println("saved " + w[1]);
					break;
				case "quit":
					// Returns at once, so the closing message below is not printed.
					return;
				case "":
					break;
				default:
					System.out.println("unknown command: " + line);
				}
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				// "tap 10" runs past the end of w, and "wait soon" fails to parse; both land here
				// and the loop goes on.
				System.out.println("bad command: " + line);
			}
		}
		if (host.activity.isFinishing()) {
			System.out.println("the game has closed");
		}
	}
}
