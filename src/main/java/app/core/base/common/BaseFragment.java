/*
 * Supplies a shared base for QMUI fragments. onCreateView inflates the layout from getLayoutId,
 * binds ButterKnife views and calls initView. onViewCreated then runs initData only on the first
 * view creation, tracked by the firstLoad flag. It also holds a loading tip dialog, opt-in
 * EventBus registration and a hook for results with request code 1025, and onDestroy unregisters
 * from EventBus and cancels both dialogs.
 */
package app.core.base.common;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

public abstract class BaseFragment extends QMUIFragment {

    public Context mContext;
    public Activity mActivity;
    public QMUITipDialog dialog;

    /**
     * Starts true and is cleared after the first initData, so a later onViewCreated on the same
     * instance skips reloading data.
     */
    public boolean firstLoad = true;

    public QMUITipDialog messageDialog;


    public void showDialog(String content) {
        // Any tip still showing is dismissed and dropped first, so repeated calls replace the
        // dialog rather than stacking several on screen.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(content);
        messageDialog = builder.create();
        messageDialog.show();
    }

    @Override
    public View onCreateView() {
        mActivity = getActivity();
        mContext = getContext();
        // Inflated with a null parent, so the root view's layout params are not resolved against a
        // container here.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        // Binding must happen before initView so subclasses can use the bound fields inside it.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void dismissDialog() {
        // Only dismisses; the reference is kept, so the next showDialog or onDestroy still clears
        // it.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        if (firstLoad) {
            initData();
            firstLoad = false;
        }
    }

    //当从系统权限设置页面返回后回调
    public void onPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * 注册EventBus
     */
    public void registerEventBus() {
        // The check lets subclasses call this more than once, since EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is routed to onPermissionReturned; other results go to the
        // superclass only.
        if (requestCode == 1025) {
            onPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEventBus; the check skips fragments that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }

    public void initData() {}

    public abstract int getLayoutId();

    public void initView() {}
}
