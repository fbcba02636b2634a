/*
 * tick draws the remaining time and reposts itself every 100 ms when tenths are shown, or every
 * second otherwise. It stops when the time left reaches zero, calling the listener once.
 * setDeadline cancels any pending tick before drawing, so only one chain ever runs, and detaching
 * from the window cancels it too.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Shows the time left until a deadline (epoch milliseconds) and calls back when it is reached. */
public class CountdownView extends AppCompatTextView {
    public interface OnCountdownCompleteListener {
        void onCountdownComplete();
    }

    private long deadline;
    private boolean showMillisecond = true;
    private OnCountdownCompleteListener listener;
    private final Runnable tick = this::tick;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
        removeCallbacks(tick);
        tick();
    }

    /**
     * Takes effect at the next tick, which both redraws the text and picks the next delay.
     */
    public void setShowMillisecond(boolean showMillisecond) {
        this.showMillisecond = showMillisecond;
    }

    public void setListener(OnCountdownCompleteListener listener) {
        this.listener = listener;
    }

    private void tick() {
        // Example: 3,725,450 ms left gives 3725 seconds, shown as 01:02:05.4. A deadline already
        // past clamps to 0 and shows 00:00:00.0. Hours are not capped, so 100 hours shows three
        // digits.
        long left = Math.max(0, deadline - System.currentTimeMillis());
        long seconds = left / 1000;
        String text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        setText(showMillisecond ? text + String.format(Locale.US, ".%d", left % 1000 / 100) : text);
        if (left == 0) {
            if (listener != null) {
                listener.onCountdownComplete();
            }
            return;
        }
        postDelayed(tick, showMillisecond ? 100 : 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
