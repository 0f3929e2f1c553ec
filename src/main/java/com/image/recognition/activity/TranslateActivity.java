/*
 * Translates the text in a picture, shows the translated image and lets the user save it. init
 * reads the picture path and both language extras written by Launcher.start, and closes if any of
 * them is missing or empty. It then sets up the back and save buttons, shows the original picture
 * in a zoomable PhotoView, calls translate and shows a banner ad. On success, translate stores the
 * reply's pasted-image string in resultText and decodes it into the PhotoView. The save button
 * later decodes that same string again and writes it to the gallery.
 */
package com.image.recognition.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.ad.AdActivity;
import com.image.recognition.entity.PictureTranslateModel;
import com.image.recognition.util.BitmapUtils;
import com.image.recognition.util.api.RecognitionCallback;
import com.image.recognition.util.api.TranslateHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class TranslateActivity extends AdActivity {

    public static final Launcher launcher = new Launcher();

    private String picturePath;
    private String languageFrom;
    private String languageTo;
    /**
     * Encoded translated image from the reply; it stays null until a translation succeeds, which
     * is what the save button checks.
     */
    private String resultText;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate;
    }

    @Override
    protected void init() {
        picturePath = getIntent().getStringExtra("Picture");
        if (picturePath == null) {
            picturePath = "";
        }
        languageFrom = getIntent().getStringExtra("LanguageFrom");
        if (languageFrom == null) {
            languageFrom = "";
        }
        languageTo = getIntent().getStringExtra("LanguageTo");
        if (languageTo == null) {
            languageTo = "";
        }

        // All three extras are required; any empty one ends the screen before views are wired.
        if (picturePath.isEmpty() || languageFrom.isEmpty() || languageTo.isEmpty()) {
            finish();
            return;
        }

        ((QMUITopBarLayout) getView(ViewIds.topBar)).n().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) getView(ViewIds.topBar)).r(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(v -> {
            if (resultText == null || resultText.isEmpty()) {
                showTip(((QMUITopBarLayout) getView(ViewIds.topBar)), "识别失败，无结果可保存");
                return;
            }

            // Decoding and saving run on a worker thread; on completion the main thread hides the
            // loading state, shows a toast and closes the screen.
            showLoading("");
            // 子线程保存图片，完成后回到主线程提示
            new Thread(() -> {
                BitmapUtils.saveToGallery(context, BitmapUtils.decodeBitmap(resultText));
                runOnUiThread(() -> {
                    hideLoading();
                    Toast toast = Toast.makeText(TranslateActivity.this, "保存成功~", Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                });
            }).start();
        });

        Glide.with(context).load(picturePath).into((PhotoView) getView(ViewIds.photoView));

        translate();

        showBanner((FrameLayout) getView(ViewIds.adContainer));
    }

    private void translate() {
        showLoading("正在翻译");
        TranslateHelper.translate(this, picturePath, languageFrom, languageTo, new RecognitionCallback() {
            @Override
            public void onError(String msg) {
                hideLoading();
                showTip(((QMUITopBarLayout) getView(ViewIds.topBar)), msg);
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                try {
                    PictureTranslateModel model = new Gson().fromJson(result, PictureTranslateModel.class);
                    // Unlike the recognition replies, success here is error code 0; any other code
                    // shows the server's message and closes the screen.
                    if (model.getError_code() == 0) {
                        resultText = model.getData().getPasteImg();
                        ((PhotoView) getView(ViewIds.photoView)).setImageBitmap(BitmapUtils.decodeBitmap(resultText));
                    } else {
                        Toast toast = Toast.makeText(TranslateActivity.this, model.getError_msg(), Toast.LENGTH_SHORT);
                        toast.show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(TranslateActivity.this, "识别失败！", Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                }
            }
        });
    }

    /**
     * Same lazy id-to-view cache as in the recognition screen: the first lookup goes through
     * findViewById, later ones return the cached view.
     */
    public View getView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public static final class Launcher {

        private Launcher() {

        }

        /**
         * A null context is ignored; the three extra keys must match the ones init reads.
         */
        public void start(Context context, String picture, String lFrom, String lTo) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, TranslateActivity.class, new Pair[]{TuplesKt.to("Picture", picture), TuplesKt.to("LanguageFrom", lFrom), TuplesKt.to("LanguageTo", lTo)});
            }
        }

    }
}
