package com.parse;

/** Parse.initialize refuses a second call; each test's application initializes it anew. */
public class ParseTestReset {
	/**
	 * Runs after every test, so the next test's application can initialize Parse again.
	 */
	public static void reset() {
		// The offline command queue of a test's application is dropped, not shut down.
		Parse.eventuallyQueue = null;
		Parse.destroy();
	}
}
