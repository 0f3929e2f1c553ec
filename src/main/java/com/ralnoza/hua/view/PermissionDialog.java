/*
 * A modal dialog with a title, a message and cancel/confirm buttons that the user must press,
 * since back and outside touches are disabled. The setters only store values and return this for
 * chaining. show then copies the stored title and message into the views. Each button notifies the
 * optional listener and then dismisses the dialog.
 */
package com.ralnoza.hua.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.image.recognition.R;

public class PermissionDialog extends Dialog{
    private TextView mContentView;
    private DialogBtnListener mListener;
    private TextView mTitleView;
    private String mContent;
    private String mTitle;
    public PermissionDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private  void onCancelClick(View view){
        if(mListener != null){
            mListener.onNegtiveClick();
        }
        dismiss();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_permission_title);
        mContentView = findViewById(R.id.tv_permission_content);

        // The view ids here must exist in dialog_permission, which onCreate inflates before this
        // runs.
        findViewById(R.id.qtv_permission_cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.qtv_permission_sure).setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        if(mListener != null){
            mListener.onPositiveClick();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    public PermissionDialog setContentValue(String content) {
        mContent = content;
        return this;
    }

    public PermissionDialog setDialogBtnListener(DialogBtnListener dialogBtnListener){
        mListener = dialogBtnListener;
        return this;
    }


    public PermissionDialog setTitleValue(String title) {
        mTitle = title;
        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before the stored texts
        // are written. Setters called after showing take effect only on the next show.
        super.show();
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
    }
}
