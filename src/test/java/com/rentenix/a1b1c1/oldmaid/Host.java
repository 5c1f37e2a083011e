package com.rentenix.a1b1c1.oldmaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowUiAutomation;

/**
 * Does the host's part for the app under Robolectric, as a device would: starts MainActivity,
 * gives the window focus after the first layout, passes a finger's touches to the top window and
 * the Back key to the dialog or activity on top, lets the clock run and takes screenshots.
 */
final class Host {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	Host() {
		// Robolectric plays no media unless told it exists; the app's sounds are silent anyway.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs the work setup() posted before the window gets focus.
		idle();
		// setup() gives no window focus, so it is given here after the first layout.
		controller.windowFocusChanged(true);
	}

	/**
	 * Makes the next deal pick this seat (0 user, 1 to 3 COM1 to COM3) to start the pair scan and
	 * take the first turn: it is dealCards' fourth draw from the game's Random.
	 */
	void startSeat(int seat) {
		// Only the fourth call to nextInt(int) returns seat, whatever its bound; every other call
		// draws as usual.
		activity.random = new Random() {
			int draws;

			@Override
			public int nextInt(int bound) {
				return ++draws == 4 ? seat : super.nextInt(bound);
			}
		};
	}

	/**
	 * Runs the game one step at a time up to the step that deals, which leaves 99 in the empty
	 * slots, before any pair leaves a hand.
	 */
	void untilDealt() {
		// The first step after which any slot holds 99 counts as the deal.
		until("the deal", () -> Arrays.stream(Cards.hands(activity)).flatMapToInt(Arrays::stream)
				.anyMatch(id -> id == 99));
	}

	/** Runs the game one step at a time until the condition holds, failing after a game's time. */
	void until(String what, BooleanSupplier condition) {
		// 600000 ms, ten minutes, on the looper's clock, which runOneTask moves to each task's
		// time.
		long end = SystemClock.uptimeMillis() + 600_000;
		while (!condition.getAsBoolean()) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			// No task scheduled means nothing can make the condition true.
			if (SystemClock.uptimeMillis() > end || looper.getNextScheduledTaskTime().isZero()) {
				throw new AssertionError("never happened: " + what);
			}
			looper.runOneTask();
		}
	}

	/** Leaves the app as a device does. */
	void close() {
		controller.pause().stop().destroy();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitMs(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger pressed at (x1, y1), moved to (x2, y2) in small steps and lifted there. */
	void swipe(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		// Eight moves 16 ms apart, so a swipe takes 128 ms from down to up. Example: 150 px are
		// covered in steps of 18.75 px.
		for (int step = 1; step <= 8; step++) {
			waitMs(16);
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 8, y1 + (y2 - y1) * step / 8);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		idle();
	}

	void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		// 50 ms between down and up keeps it a tap, not a long press.
		waitMs(50);
		touch(down, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** Taps the middle of a view where it shows on the screen. */
	void tap(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	private void touch(long downTime, int action, float x, float y) {
		// Every event of one gesture shares its down time.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		ShadowUiAutomation.injectInputEvent(event);
		event.recycle();
	}

	/** The Back key: a dialog on top is cancelled by it, else the activity takes it. */
	void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			// Both down and up, as a key press sends them.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		idle();
	}

	/** Draws every window, a dialog over the activity, into one PNG. */
	void shot(String file) throws IOException {
		List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
		// Lower window types are drawn first; List.sort is stable, so windows of equal type keep
		// WindowManagerGlobal's order.
		roots.sort((a, b) -> Integer.compare(type(a), type(b)));
		View main = activity.getWindow().getDecorView();
		// The shot is the size of the activity's window; anything outside it is cut off.
		Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : roots) {
			// Windows not yet laid out or not shown are skipped.
			if (root.getWidth() == 0 || root.getVisibility() != View.VISIBLE) {
				continue;
			}
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static int type(View root) {
		return ((WindowManager.LayoutParams) root.getLayoutParams()).type;
	}
}
