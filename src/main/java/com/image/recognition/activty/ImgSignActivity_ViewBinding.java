/*
 * ButterKnife binding for ImgSignActivity. The constructor assigns the required top bar,
 * StickerView, image view, sign list and contentView, and gives the add view a debouncing click
 * listener that forwards to onViewClick. unbind clears the five field references once and leaves
 * the click listener on its view.
 */
package com.image.recognition.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.image.recognition.view.StickerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ImgSignActivity_ViewBinding implements Unbinder {
    public ImgSignActivity_ViewBinding(final ImgSignActivity target, View view) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The sticker id must be a StickerView in the layout, or the typed lookup fails at bind
        // time.
        target.stickerView = Utils.findRequiredViewAsType(view, R.id.sticker, "field 'stickerView'", StickerView.class);
        target.iv = Utils.findRequiredViewAsType(view, R.id.iv, "field 'iv'", ImageView.class);
        target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        target.contentView = Utils.findRequiredViewAsType(view, R.id.contentView, "field 'contentView'", ViewGroup.class);
        // Debouncing ignores a repeated tap until the first one has been handled, so one quick
        // double tap opens SignActivity once.
        Utils.findRequiredView(view, R.id.add, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    public void unbind() {
        final ImgSignActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.stickerView = null;
        target.iv = null;
        target.list = null;
        target.contentView = null;
    }

    private ImgSignActivity target;
}
