/*
 * ButterKnife binding for ImgRecognitionActivity: the constructor assigns the required top bar,
 * image view, tvShibie and result list from the layout, and unbind sets all four to null.
 */
package com.image.recognition.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ImgRecognitionActivity_ViewBinding implements Unbinder {
    public ImgRecognitionActivity_ViewBinding(ImgRecognitionActivity target, View view) {
        this.target = target;
        // Each lookup is required and typed, so a missing id or a mismatched class fails when the
        // activity binds, before initData touches the views.
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.iv = Utils.findRequiredViewAsType(view, R.id.iv, "field 'iv'", ImageView.class);
        target.tvShibie = Utils.findRequiredViewAsType(view, R.id.tvShibie, "field 'tvShibie'", TextView.class);
        target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    }

    public void unbind() {
        final ImgRecognitionActivity target = this.target;
        // Calling unbind a second time throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.iv = null;
        target.tvShibie = null;
        target.list = null;
    }

    private ImgRecognitionActivity target;
}
