/*
 * Assigns SettingActivity's topBar. It then attaches a listener to each of the three rows,
 * layoutPrivacy, layoutAbout and layoutFeedback, and each listener's a method forwards the clicked
 * view to onViewClick.
 */
package com.image.recognition.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // Reused for all three rows. Each listener passes on its own v, so onViewClick can tell the
    // rows apart by id.
    View view;
    view = c.b(source, R.id.layoutPrivacy, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClick(v);
      }
    });
    view = c.b(source, R.id.layoutAbout, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClick(v);
      }
    });
    view = c.b(source, R.id.layoutFeedback, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClick(v);
      }
    });
  }
}
