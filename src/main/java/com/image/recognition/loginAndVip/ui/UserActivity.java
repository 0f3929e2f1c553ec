/*
 * Account screen that shows the current user's profile and membership state from UserManager and
 * offers four actions: change password, buy membership, log out and delete the account. init wires
 * the back button and registers a launcher for VipActivity whose RESULT_OK reruns refreshVipInfo.
 * It then fills both sections once. Logout and a successful deletion end the same way: log out
 * through UserManager, pass a new UserEvent to the greenrobot event bus, show a toast and finish.
 * Every view lookup goes through findCachedView, which remembers each findViewById result by id.
 */
package com.image.recognition.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.util.UserManager;
import com.image.recognition.util.VipTypeUtil;
import com.image.recognition.loginAndVip.model.AdConfigModel;
import com.image.recognition.loginAndVip.model.User;
import com.image.recognition.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import h.i_2;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Objects;

import k.f.i.v;
import k.f.i.x;

public final class UserActivity extends BaseActivity {

    /**
     * Created lazily on the first findCachedView call; maps boxed view ids to the views found for
     * them.
     */
    private HashMap viewCache;
    /**
     * Null until init registers it, which is why the purchase branch of userBtnClick checks it
     * first.
     */
    private ActivityResultLauncher<Intent> vipLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).u("个人中心");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar))
                .p(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        UserActivity.this.finish();
                    }
                });

        // AndroidX only accepts result registrations made before the activity reaches STARTED, so
        // this must stay in setup rather than move into the click handler.
        vipLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                // Only RESULT_OK triggers a refresh; a cancelled or failed purchase screen leaves
                // the membership section as it was.
                if (it.getResultCode() == Activity.RESULT_OK) {
                    refreshVipInfo();
                }
            }
        });

        // Initial fill of both sections from whatever current user UserManager holds; both refresh
        // methods dereference that user, so it must be non-null here.
        refreshUserInfo();
        refreshVipInfo();
    }

    /**
     * Dispatches by comparing the clicked view with cached views. View does not override equals,
     * so this is an identity check, and a view matching none of the four does nothing.
     */
    public final void userBtnClick(View view) {
        if (Objects.equals(view, (RelativeLayout) findCachedView(ViewIds.changePassword))) {//重置密码
            org.jetbrains.anko.c.a.c(this, ChangePasswordActivity.class, new i_2[0]);
        } else if (Objects.equals(view, (TextView) findCachedView(ViewIds.continueVip))) {//会员购买
            ActivityResultLauncher it = vipLauncher;
            // Guards against a click arriving before init has assigned the launcher.
            if (it != null) {
                it.launch(new Intent(this, VipActivity.class));
            }
        } else if (Objects.equals(view, (TextView) findCachedView(ViewIds.logout))) {//退出登录
            // The logout happens before the event and finish, so anything reacting to the
            // UserEvent already sees the logged-out state.
            UserManager.getInstance().logout();
            org.greenrobot.eventbus.c.c().l(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (Objects.equals(view, (TextView) findCachedView(ViewIds.deleteAccount))) {//注销账号
            // Deletion never starts directly from the click; it only runs after the confirmation
            // dialog's confirm action.
            showDeleteDialog();
        }
    }

    /**
     * Shows the loading indicator, then builds the request from the current user's username and
     * password, which requires a non-null current user. The response is parsed as AdConfigModel,
     * and both the success and the error consumer call hideLoading first so the indicator is
     * cleared on every outcome.
     */
    private final void deleteAccount() {
        showLoading("");
        x request = v.q("api/delAccount");
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurUser();
        request.t("username", user.getUsername());
        request.t("appid", "YOUR_APP_ID");
        UserManager userManager2 = UserManager.getInstance();
        User curUser = userManager2.getCurUser();
        request.t("password", curUser.getPassword());

        ((f_2) request.b(AdConfigModel.class).g(h_2.c(this))).a(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel adConfigModel) {
                UserActivity.this.hideLoading();
                // Only code 200 counts as a deletion; any other code keeps the user logged in and
                // only shows the retry tip on the top bar.
                if (adConfigModel.getCode() == 200) {
                    UserManager.getInstance().logout();
                    org.greenrobot.eventbus.c.c().l(new UserEvent());
                    Toast makeText = Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT);
                    makeText.show();
                    UserActivity.this.finish();
                    return;
                }
                UserActivity.this.showErrorTip((QMUITopBarLayout) UserActivity.this.findCachedView(ViewIds.topBar), "注销失败，请重试");
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {//注销失败
                UserActivity.this.hideLoading();
                // A thrown error such as a network failure gets the same tip as a non-200 reply,
                // so the user cannot tell the two apart.
                UserActivity.this.showErrorTip((QMUITopBarLayout) UserActivity.this.findCachedView(ViewIds.topBar), "注销失败，请重试");
            }
        });
    }

    /**
     * Builds a two-action confirmation dialog with the warning text: cancel uses the shared
     * DismissClickListener, and confirm dismisses the dialog and then starts deleteAccount.
     */
    private final void showDeleteDialog() {
        com.qmuiteam.qmui.widget.dialog.d_2<com.qmuiteam.qmui.widget.dialog.b.a> builder = new com.qmuiteam.qmui.widget.dialog.b.a(mContext);
        builder.u("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。");
        com.qmuiteam.qmui.widget.dialog.d_2 cancelBuilder = (com.qmuiteam.qmui.widget.dialog.b.a) builder;
        cancelBuilder.c("取消", DismissClickListener.INSTANCE);
        com.qmuiteam.qmui.widget.dialog.d_2 confirmBuilder = (com.qmuiteam.qmui.widget.dialog.b.a) cancelBuilder;
        confirmBuilder.c("注销", new com.qmuiteam.qmui.widget.dialog.c.b() {
            @Override
            public final void a(com.qmuiteam.qmui.widget.dialog.b dialog, int index) {
                // The dismiss comes before deleteAccount, so the loading indicator it shows is not
                // left behind the closing dialog.
                dialog.dismiss();
                deleteAccount();
            }
        });
        ((com.qmuiteam.qmui.widget.dialog.b.a) confirmBuilder).v();
    }

    /**
     * Login type "1" shows the username in both name fields and shows the change-password row. Any
     * other value, including null (the literal-first equals avoids a null dereference), shows the
     * nickname instead and hides that row.
     */
    private final void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurUser();
        if ("1".equals(user.getLoginType())) {
            TextView textView = (TextView) findCachedView(ViewIds.username);
            textView.setText(user.getUsername());
            TextView textView2 = (TextView) findCachedView(ViewIds.nick);
            textView2.setText(user.getUsername());
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ViewIds.changePassword);
            relativeLayout.setVisibility(View.VISIBLE);
            return;
        }
        TextView textView3 = (TextView) findCachedView(ViewIds.username);
        textView3.setText(user.getNickName());
        TextView textView4 = (TextView) findCachedView(ViewIds.nick);
        textView4.setText(user.getNickName());
        RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ViewIds.changePassword);
        relativeLayout2.setVisibility(View.GONE);
    }

    /**
     * Membership status comes from UserManager.isVip, not from the user's fields. VIP type "0"
     * shows the long-term label. Otherwise an empty or null vipDay hides the day row, and a
     * non-empty one shows it with that value.
     */
    private final void refreshVipInfo() {
        User user = UserManager.getInstance().getCurUser();
        if (UserManager.getInstance().isVip()) {
            TextView textView = (TextView) findCachedView(ViewIds.continueVip);
            textView.setVisibility(View.GONE);
            TextView textView2 = (TextView) findCachedView(ViewIds.vipState);
            textView2.setText("已开通会员");
            TextView textView3 = (TextView) findCachedView(ViewIds.vipType);
            textView3.setText(VipTypeUtil.getVipTypeName(user.getVipType()));

            // limitDayLayout visibility is changed only in the two non-"0" VIP branches. This
            // branch and the non-VIP branch leave it as an earlier call set it.
            if ("0".equals(user.getVipType())) {
                TextView textView4 = (TextView) findCachedView(ViewIds.vipAvailableDays);
                textView4.setText("长期");
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ViewIds.limitDayLayout);
                relativeLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ViewIds.limitDayLayout);
                relativeLayout2.setVisibility(View.VISIBLE);
                TextView textView5 = (TextView) findCachedView(ViewIds.vipAvailableDays);
                textView5.setText(user.getVipDay());
            }
        } else {
            // Non-members see the purchase button again and a day count of "0", even if an earlier
            // refresh had hidden the button.
            TextView textView6 = (TextView) findCachedView(ViewIds.continueVip);
            textView6.setVisibility(View.VISIBLE);
            TextView textView7 = (TextView) findCachedView(ViewIds.vipState);
            textView7.setText("未开通会员");
            TextView textView8 = (TextView) findCachedView(ViewIds.vipType);
            textView8.setText("普通用户");
            TextView textView9 = (TextView) findCachedView(ViewIds.vipAvailableDays);
            textView9.setText("0");
        }
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss. An id with no view
     * stores null, and because get then returns null, it is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
