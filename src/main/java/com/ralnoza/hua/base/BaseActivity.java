/*
 * Base for QMUI screens that sets the status bar and transitions, inflates and binds the subclass
 * layout, and then runs init and onContentReady. It keeps two dialog slots: tipDialog, which is
 * shared by the success, warning and info tips and auto-dismissed after 1000 ms, and loadingTip,
 * which is replaced by each loading dialog and closed through dismissLoadingTip. Activity results
 * are split between a permission hook and onOtherActivityResult. onDestroy unregisters EventBus
 * and cancels both dialogs.
 */
package com.ralnoza.hua.base;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.image.recognition.R;
import com.qmuiteam.qmui.arch.QMUIActivity;

/**
 * onCreate order: splash screen, insets, self fields, transition, beforeSetContentView, layout, ButterKnife
 * binding, then init. Subclasses can use bound views in init.
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both point to this screen only once onCreate has run.
     */
    public BaseActivity mActivity;
    public Context mContext;

    /**
     * True gives a translucent status bar; overriding to false switches to light status bar mode
     * instead.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    public QMUITipDialog loadingTip;
    public QMUITipDialog tipDialog;


    public void checkAndRegisterEvents() {
        // EventBus throws if the same subscriber registers twice, so repeated calls are guarded
        // here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showSuccessTip(View view, String content) {
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        // The posted task dismisses whatever tipDialog refers to 1000 ms later.
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    public void showWarningTip(View view, String content) {
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    public final void dismissTipDialog() {
        // Null before any tip is shown and after onDestroy.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


    public void showFloatingInfo(View view, String content) {
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }




    public void turnSystemPermissionBack() {
        // Default hook for request code 1025; subclasses override it to react on return.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    public void showLoadingTip(String message) {
        // Closes any earlier loading dialog so at most one is referenced by loadingTip.
        dismissLoadingTip();
        loadingTip = null;

        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        loadingTip = builder.create();
        loadingTip.show();
    }

    public void showPersistentDialog(String message) {
        dismissLoadingTip();
        loadingTip = null;

        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        // Built non-cancelable, so it is expected to close through dismissLoadingTip.
        loadingTip = builder.create(false);
        loadingTip.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    public void dismissLoadingTip() {
        if (loadingTip != null) {
            // loadingTip is not cleared here, so the field still points to the closed dialog until
            // replaced or destroyed.
            loadingTip.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showDefaultLoadingTip() {
        showLoadingTip("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 goes to turnSystemPermissionBack; every other code goes to
        // onOtherActivityResult, which does nothing by default.
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The system splash is installed before super.onCreate, as the splash API requires.
        attachSplashScreen();
        super.onCreate(savedInstanceState);

        if (isStatusBarEnabled()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        mContext = this;
        mActivity = this;
        // Entry animation for this screen, paired with the back animation in finish.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        beforeSetContentView();
        // getLayoutId must return a valid layout; ButterKnife binds against the views inflated
        // here.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
        // A screen that init already closed has no content to be ready.
        if (!isFinishing()) {
            onContentReady();
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because only screens that called checkAndRegisterEvents are registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            // Cancelling and nulling both dialogs keeps them from outliving the screen.
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingTip != null) {
            loadingTip.cancel();
            loadingTip = null;
        }
    }

    //在setContentView之前调用
    public void beforeSetContentView() {
    }

    // Screens that keep the system splash screen install it here.
    public void attachSplashScreen() {
    }

    // Runs after init, once the screen is set up.
    public void onContentReady() {
    }

    /**
     * Runs after views are bound; it may call finish to skip onContentReady.
     */
    public abstract void init();

    public abstract int getLayoutId();


}
