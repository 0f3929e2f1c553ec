/*
 * Wraps a click listener and, for each view, either forwards or drops clicks that arrive within
 * 1500 ms of that view's last accepted click.
 */
package com.netease.nis.quicklogin.click;

import android.view.View;

import com.netease.nis.basesdk.Logger;

import java.util.Map;
import java.util.WeakHashMap;

public class DebouncingClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public boolean dropClicks = true;
    private final Map<View, Long> lastClicks = new WeakHashMap<>();

    public DebouncingClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setDropClicks(boolean enable) {
        this.dropClicks = enable;
    }

    @Override
    public void onClick(View view) {
        long current = System.currentTimeMillis();
        // The time of the last accepted click is stored per view in this listener.
        long last = lastClicks.get(view) != null ? lastClicks.get(view) : 0;
        // A click is accepted when the view has no stored time or more than 1500 ms have passed:
        // after an accepted click at 1000, one at 2000 falls inside the window and one at 2600
        // does not.
        if (last == 0 || current - last > 1500) {
            if (listener != null) {
                listener.onClick(view);
            }
            lastClicks.put(view, current);
        } else {
            // Clicks passed through here do not refresh the stored time, so the window still
            // starts at the last accepted click.
            if (dropClicks) {
                Logger.d("本次点击丢弃");
            } else {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        }
    }
}
