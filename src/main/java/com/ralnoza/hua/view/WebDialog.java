/*
 * Shows the Baidu Baike encyclopedia entry for a given name in a ProgressWebView, inside a dialog
 * that closes through its close button.
 */
package com.ralnoza.hua.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.image.recognition.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class WebDialog extends Dialog {
    private QMUIAlphaImageButton btnClose;
    private ProgressWebView webview;

    private final String name;

    public WebDialog(Context context, String name) {
        super(context, R.style.CustomDialog);
        this.name = name;
    }

    //点击关闭按钮
    private void onCloseClick(View v) {
        dismiss();
    }

    private void initEvent() {
        btnClose.setOnClickListener(this::onCloseClick);
    }

    private void initView() {
        btnClose = findViewById(R.id.close);
        webview = findViewById(R.id.web);
    }

    private void refreshView() {
        // Uri.encode escapes the name, so Chinese characters and spaces form a valid path segment.
        webview.loadUrl("https://baike.baidu.com/item/" + Uri.encode(name));
    }

    public static void showWebDialog(Context context, String name) {
        new WebDialog(context, name).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_web);
        // Neither an outside tap nor the back key closes the dialog, which leaves the close button
        // to call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        // On the first display, super.show runs onCreate, so webview is already assigned when
        // refreshView uses it. Every show reloads the page.
        super.show();
        refreshView();
    }
}
