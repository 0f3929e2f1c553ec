/*
 * Static about screen: initData sets up the top bar with a back item that finishes the activity,
 * shows the fixed version text V1.0, and hides tvKefu and tvDesc.
 */
package com.image.recognition.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvKefu)
    TextView tvKefu;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    private void onBackClick(View view){
        finish();
    }

    @Override
    protected void initData() {
        topBar.s("\u5173\u4e8e\u6211\u4eec");
        // The view returned for back_icon with the left-back id gets onBackClick, which only
        // finishes.
        topBar.o(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClick);
        tvVersion.setText("V1.0");
        tvKefu.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }
}
