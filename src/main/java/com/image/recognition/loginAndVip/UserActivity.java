/*
 * Account centre: it shows the current user's name and membership state, read from the locally
 * cached Bmob user, and offers renewal, password change and logout. Renewal opens VipActivity for
 * a result. When that returns RESULT_OK for request 100, the user is fetched again from the
 * server, the views are redrawn and LoginSessionHelper.syncUserState runs.
 */
package com.image.recognition.loginAndVip;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Date;

public class UserActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.continueVip)
    TextView continueVip;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.nick)
    TextView nick;

    @BindView(R.id.vipAvailableDays)
    TextView vipAvailableDays;
    @BindView(R.id.vipType)
    TextView vipType;
    @BindView(R.id.vipState)
    TextView vipState;

    @OnClick({R.id.continueVip, R.id.loginOut, R.id.changePassword})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.continueVip:
                Intent intent = new Intent(this, VipActivity.class);
                // Request code 100 is the value onActivityResult checks, so changing it here needs
                // the same change there.
                startActivityForResult(intent, 100);
                break;
            case R.id.changePassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.loginOut:
                // Logout clears the cached Bmob user, then the screen closes with a confirmation
                // toast.
                BmobUser.logOut();
                finish();
                Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                refreshUserInfo();
            }
        }
    }

    private void refreshUserInfo() {
        showLoading("请稍后...");
        // Refreshes the cached user from the server so that getObjectByKey and getCurrentUser read
        // the new membership data. On error, the message is shown against the top bar.
        BmobUser.fetchUserInfo(new FetchUserInfoListener<BmobUser>() {
            @Override
            public void done(BmobUser bmobUser, BmobException e) {
                hideLoading();
                if (e == null) {
                    showVipStatus();
                    showUserInfo();
                    LoginSessionHelper.syncUserState();
                } else {
                    showFailure(topBar, e.getMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_userinfoactivity;
    }

    @Override
    protected void initData() {
        topBar.s("个人中心");
        topBar.o(R.mipmap.login_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        showUserInfo();
        showVipStatus();
    }

    private void showVipStatus() {
        long date;
        // Both values come from the cached current user. With no vipType, the views keep whatever
        // they already show. The deadline may arrive as an Integer or a Long, so it is widened to
        // long either way.
        Object d = BmobUser.getObjectByKey("vipDeadline");
        Object t = BmobUser.getObjectByKey("vipType");
        if (t == null) {
            return;
        }
        if (d instanceof Integer) {
            date = (int) d;
        } else {
            date = (long) d;
        }
        // -1 is shown as permanent membership and 0 as no membership. Any other value is treated
        // as a deadline in milliseconds and compared with the current time.
        if (date == -1) {
            vipType.setText("永久会员");
            vipState.setText("已开通会员");
            vipAvailableDays.setText("长期");
            continueVip.setVisibility(View.GONE);
        } else if (date == 0) {
            vipType.setText("普通用户");
            vipState.setText("未开通会员");
            vipAvailableDays.setText("0");
            continueVip.setVisibility(View.VISIBLE);
        } else {
            Date now = new Date();
            if (now.getTime() > date) {
                vipType.setText("普通用户");
                vipState.setText("未开通会员");
                vipAvailableDays.setText("0");
                continueVip.setVisibility(View.VISIBLE);
            } else {
                continueVip.setVisibility(View.GONE);
                vipState.setText("已开通会员");
                // Any type other than "month" is labelled as yearly.
                if (((String) t).equals("month")) {
                    vipType.setText("月度会员");
                } else {
                    vipType.setText("年度会员");
                }
                // Remaining days round up. A deadline 36 hours away gives 129,600,000 / 86,400,000
                // = 1.5, shown as 2, so a partial last day still counts.
                int day = (int) Math.ceil(((date - now.getTime()) * 1.0 / (24 * 3600 * 1000)));
                vipAvailableDays.setText(String.valueOf(day));
            }
        }
    }

    private void showUserInfo() {
        // Reads the cached current user, so a signed-in user is required. The username is shown in
        // both the username and nickname fields.
        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        username.setText(user.getUsername());
        nick.setText(user.getUsername());
    }
}
