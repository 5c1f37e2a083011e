package com.rentenix.a1b1c1.oldmaid;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the game under Robolectric, Android's host here: `mvn -q test-compile exec:java`. */
public final class RunApp {
	public static void main(String[] args) {
		// Runs AppSession's single test in this process; any failure exits with 1 after its trace.
		Result result = JUnitCore.runClasses(AppSession.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves threads running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
