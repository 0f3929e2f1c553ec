/*
 * Makes a run of text clickable, so that a tap reports a protocol click to an optional listener
 * and opens ProtocolDetailActivity with the span's url and title. Taps on the same view that come
 * within 1500 ms of the last accepted tap are ignored. The link is drawn with no underline and no
 * shadow.
 */
package com.netease.nis.quicklogin.loginpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.ui.ProtocolDetailActivity;

import java.util.Map;
import java.util.WeakHashMap;

public class ProtocolSpan extends ClickableSpan {

    public final ClickEventListener listener;
    public final String url;
    public final String title;
    public final int index;
    private final Map<View, Long> lastClicks = new WeakHashMap<>();

    public ProtocolSpan(ClickEventListener listener, String url, String title, int index) {
        this.listener = listener;
        this.url = url;
        this.title = title;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        long current = System.currentTimeMillis();
        // The time of the last accepted click is stored per view in this span.
        long last = lastClicks.get(widget) != null ? lastClicks.get(widget) : 0;
        // Uses the same 1500 ms window as DebouncingClickListener.
        if (last == 0 || current - last > 1500) {
            if (listener != null) {
                // Passes the constant 1 together with this span's index, before the detail screen
                // is started.
                listener.onClick(1, index);
            }
            Context context = widget.getContext();
            Intent intent = new Intent(context, ProtocolDetailActivity.class);
            // The new-task flag lets the start succeed when the widget's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
            lastClicks.put(widget, current);
        } else {
            Logger.d("本次点击丢弃");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link look, which underlines the text.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
