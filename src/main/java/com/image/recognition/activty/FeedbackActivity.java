/*
 * Feedback screen with a back action in the top bar. A click on the bound submit view only shows a
 * short fixed toast and finishes; it reads no input.
 */
package com.image.recognition.activty;

import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private void onBackClick(View view){
        finish();
    }

    @Override
    protected void initData() {
        topBar.s("\u95ee\u9898\u53cd\u9988");
        topBar.m().setOnClickListener(this::onBackClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * The generated binding attaches this to R.id.submit; the id comes from there, not from this
     * annotation.
     */
    @OnClick
    public void onClick(View v) {
        Toast.makeText(this, "\u8c22\u8c22\u60a8\u7684\u53cd\u9988", Toast.LENGTH_SHORT).show();
        finish();
    }
}
