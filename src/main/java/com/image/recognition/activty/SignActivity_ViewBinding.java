/*
 * Assigns SignActivity's topBar and signatureView fields from the topbar and signature ids inside
 * source; each quoted string names its field.
 */
package com.image.recognition.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.c;

import com.image.recognition.R;
import com.image.recognition.view.SignatureView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SignActivity_ViewBinding implements Unbinder {
  public SignActivity_ViewBinding(SignActivity target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.signatureView = c.c(source, R.id.signature, "field 'signatureView'", SignatureView.class);
  }
}
