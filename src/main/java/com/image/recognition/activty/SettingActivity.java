/*
 * Settings screen with a back action and three rows that open the privacy policy, About and
 * Feedback screens.
 */
package com.image.recognition.activty;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private void onBackClick(View v) {
        finish();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.setting_ui;
    }

    @Override
    protected void initData() {
        topBar.s("设置");
        topBar.o(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Receives clicks from all three rows wired in the view binding and branches on the view id;
     * any other id does nothing.
     */
    @OnClick
    void onViewClick(View view) {
        if (view.getId() == R.id.layoutPrivacy) {
            PrivacyActivity.start(this, 0);
        } else if (view.getId() == R.id.layoutAbout) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view.getId() == R.id.layoutFeedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }
}
