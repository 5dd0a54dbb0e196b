/*
 * Abstract countdown that calls onTick at a fixed interval until a deadline and then onFinish,
 * driven by messages on a handler created on the constructing thread. setCountdown must be called
 * before start; start fixes the end time from elapsedRealtime and sends the first message at once,
 * and each message computes the time left, ticks, and schedules the next one. cancel sets a flag
 * and removes pending messages, and cancel, start and each scheduling step run under the object's
 * lock.
 */
package com.jaltatia.ipc.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountdownTimer
{
    private long millisInFuture; //总时长
    private long countdownInterval; //计时间隔
    private long stopTimeMillis; //结束时刻

    private boolean cancelled = false;

    /**
     * Holds the timer only weakly, so a timer that nothing else references stops ticking once it
     * is collected.
     */
    private TickHandler handler;

    public CountdownTimer()
    {
        super();
        handler = new TickHandler(this);
    }
    
    public void setCountdown(long millisInFuture, long countdownInterval)
    {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel()
    {
        cancelled = true;
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start()
    {
        cancelled = false;
        // A zero or negative duration finishes synchronously inside start, without any tick.
        if (millisInFuture <= 0)
        {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    private void scheduleNextTick()
    {
        synchronized (this) {
            // Drops a message that was already being handled when cancel ran first.
            if (cancelled)
            {
                return;
            }
            final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
            if (millisLeft <= 0)
            {
                onFinish();
            }
            else
            {
                final long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);

                // take into account user's onTick taking time to execute
                final long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay = countdownInterval - tickDuration;

                // less than one interval left: schedule the next tick at the end time
                if (millisLeft < countdownInterval)
                {
                    // Example: 300 ms left and a 50 ms tick gives a 250 ms delay, landing on the
                    // end time.
                    delay = millisLeft - tickDuration;
                    if (delay < 0)
                    {
                        delay = 0;
                    }
                }
                else
                {
                    // Worked example: interval 1000 and an onTick taking 2500 ms gives a delay of
                    // -1500, raised to 500, skipping missed ticks instead of firing them back to
                    // back.
                    while (delay < 0)
                    {
                        delay += countdownInterval;
                    }
                }
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * Callback fired on regular interval.
     * 
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the countdown is finished.
     */
    public abstract void onFinish();

    private static class TickHandler extends Handler
    {

        WeakReference<CountdownTimer> owner;

        TickHandler(CountdownTimer countdownTimer)
        {
            owner = new WeakReference<CountdownTimer>(countdownTimer);
        }

        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            CountdownTimer countdownTimer = owner.get();
            if (countdownTimer != null)
            {
                countdownTimer.scheduleNextTick();
            }
        }
    };
}
