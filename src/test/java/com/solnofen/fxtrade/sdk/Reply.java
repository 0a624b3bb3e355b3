/*
 * Records the outcome of one listener call, either a value through ok or an exception through
 * fail. await then blocks the test for it by idling the Robolectric main looper every 5 ms, giving
 * up after 10 seconds.
 */
package com.solnofen.fxtrade.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * What a listener was given. Volley answers on the main looper, which await() runs under
 * Robolectric until the answer is in.
 */
public final class Reply<T> {
    public volatile T value;
    public volatile Exception error;
    private volatile boolean done;

    public void ok(T answer) {
        value = answer;
        // done is written after value, so a thread that sees done true through the volatile also
        // sees the value. fail keeps the same order for error.
        done = true;
    }

    public void fail(Exception exception) {
        error = exception;
        done = true;
    }

    public Reply<T> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!done) {
            throw new AssertionError("the listener was not called");
        }
        return this;
    }
}
