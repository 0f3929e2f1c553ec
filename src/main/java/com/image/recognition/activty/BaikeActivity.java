/*
 * Shows the text passed in the content extra by start, which ImgRecognitionActivity uses for a
 * result's description. The top-bar back view finishes the screen.
 */
package com.image.recognition.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BaikeActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Works from any Context; the content key must match the one read in initData.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, BaikeActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        // A missing extra yields null, which TextView shows as empty text.
        tvContent.setText(content);
        topBar.m().setOnClickListener(this::onBackClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baike;
    }
}
