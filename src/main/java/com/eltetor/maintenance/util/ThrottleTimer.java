/*
 * Wraps Android's CountDownTimer so that starting a countdown records, in shared statics, when it
 * began and whether one is running. Subclasses still supply onTick.
 */
package com.eltetor.maintenance.util;

import android.os.CountDownTimer;

/**
 * The verify-code countdown. The statics are shared by every screen that sends a code, so a
 * countdown started on one screen is resumed on the next.
 */
public abstract class ThrottleTimer extends CountDownTimer {
    public static boolean notStarted = true;
    public static long lastStartMillis;

    public ThrottleTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * fresh records the start time of a new countdown; false resumes one already recorded.
     */
    public void startCountdown(boolean fresh) {
        if (fresh) {
            lastStartMillis = System.currentTimeMillis();
            notStarted = false;
        }
        start();
    }

    @Override
    public void onFinish() {
        // Clears the running flag so the next send starts fresh. A subclass that overrides
        // onFinish must call super to keep this.
        notStarted = true;
    }
}
