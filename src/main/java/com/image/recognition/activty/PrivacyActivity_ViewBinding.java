/*
 * Assigns PrivacyActivity's webView and topBar fields from the webView and topbar ids inside
 * source; each quoted string names its target field.
 */
package com.image.recognition.activty;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = c.c(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }
}
