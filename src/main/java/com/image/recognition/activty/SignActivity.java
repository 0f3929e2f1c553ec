/*
 * Lets the user draw a signature. On save it writes the drawing as a PNG in the app's image
 * directory and returns its path to the caller as the "imgPath" extra with RESULT_OK. start
 * launches it for a result under request code 10010, which the caller must match when reading the
 * result.
 */
package com.image.recognition.activty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import butterknife.BindView;

import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.util.ImageFileUtils;
import com.image.recognition.view.SignatureView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import f.d.a.b;
import f.d.a.g_2;

import java.util.List;

public class SignActivity extends BaseActivity {
    @BindView(R.id.signature)
    SignatureView signatureView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private void onBackClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        saveSignature();
    }

    /**
     * Passes WRITE_EXTERNAL_STORAGE to the request. The save runs inside the callback only when
     * its all flag is true; otherwise a tip is shown and the screen stays open.
     */
    private void saveSignature() {
        g_2 request = g_2.e(mActivity);
        request.c(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.d(new b() {
            @Override
            public void a(List<String> permissions, boolean never) {

            }

            @Override
            public void b(List<String> permissions, boolean all) {
                if (all) {
                    // An untouched pad is refused with a tip, so a blank image is never returned.
                    if (signatureView.getTouched()) {
                        Bitmap bitmap = signatureView.getPaintBitmap();
                        // The millisecond timestamp names the file, so saves made at different
                        // times get separate files.
                        String imgPath = App.getInstance().getImageDir() + System.currentTimeMillis() + ".png";
                        ImageFileUtils.saveBitmap(bitmap, imgPath);
                        Intent intent = new Intent();
                        intent.putExtra("imgPath", imgPath);
                        setResult(RESULT_OK, intent);
                        // The result is set before finish so the caller receives the path.
                        finish();
                    } else {
                        showTip(signatureView, "请先签名");
                    }
                } else {
                    showTip(signatureView, "无法访问相册");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SignActivity.class), 10010);
    }

    @Override
    protected void initData() {
        topBar.o(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> onBackClick(view));
        topBar.q("保存", R.id.topbar_right_btn).setOnClickListener(view -> onSaveClick(view));
        afterInit();
    }
}
