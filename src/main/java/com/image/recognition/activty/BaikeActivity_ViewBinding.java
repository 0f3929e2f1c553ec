/*
 * ButterKnife binding for BaikeActivity: the constructor assigns the required top bar and content
 * TextView, and unbind clears both.
 */
package com.image.recognition.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BaikeActivity_ViewBinding implements Unbinder {
    public BaikeActivity_ViewBinding(BaikeActivity target, View view) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    }

    public void unbind() {
        final BaikeActivity target = this.target;
        // Unbinding twice throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.tvContent = null;
    }

    /**
     * Held only so that unbind can clear the fields.
     */
    private BaikeActivity target;
}
