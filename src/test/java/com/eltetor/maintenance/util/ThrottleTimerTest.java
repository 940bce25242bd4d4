/*
 * Checks that ThrottleTimer's static fields carry one countdown across instances: starting with
 * true clears notStarted and stamps lastStartMillis, starting another timer with false keeps that
 * stamp, and notStarted turns true again after 31 s on the main looper, before the first timer's
 * 60 s are up.
 */
package com.eltetor.maintenance.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTimerTest {

    private static ThrottleTimer timer(long millis) {
        return new ThrottleTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
    }

    @Test
    public void countdownIsSharedUntilItFinishes() {
        // The flag is static, so an earlier test may have left it false.
        ThrottleTimer.notStarted = true;
        timer(60000).startCountdown(true);
        long started = ThrottleTimer.lastStartMillis;
        assertFalse(ThrottleTimer.notStarted);

        // another screen resumes the same countdown for what is left of it
        timer(30000).startCountdown(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(ThrottleTimer.notStarted);
        assertTrue(started == ThrottleTimer.lastStartMillis);
    }
}
