/*
 * Leaves onTick and onFinish abstract for subclasses; start and cancel come from CountDownTimer.
 */
package com.sy277.app.widget;

import android.os.CountDownTimer;

/** A countdown: onTick every interval until the total has passed, then onFinish. */
public abstract class TickTimer extends CountDownTimer {
    public TickTimer(long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
    }
}
