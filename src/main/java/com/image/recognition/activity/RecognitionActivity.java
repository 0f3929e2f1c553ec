/*
 * Shows a picked image and what the recognition service found in it. init reads the picture path
 * and recognition type from the intent extras that Launcher.start writes, and closes at once when
 * the path is missing. It then wires the top bar's back and share actions, loads the image with
 * Glide, starts recognize and shows a banner ad. recognize reads the file on a worker thread and
 * Base64-encodes it, then hands it to ImageRecognizer on the main thread. The callback parses the
 * JSON reply into one of two models, chosen by the type, and fills the MyRecognition view.
 */
package com.image.recognition.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.ad.AdActivity;
import com.image.recognition.entity.RecognitionItemModel;
import com.image.recognition.entity.RecognitionModel;
import com.image.recognition.entity.RecognitionModel1;
import com.image.recognition.util.FileUtils;
import com.image.recognition.util.ShareUtils;
import com.image.recognition.util.api.Base64Utils;
import com.image.recognition.util.api.ImageRecognizer;
import com.image.recognition.util.api.RecognitionCallback;
import com.image.recognition.view.MyRecognition;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * 识别详情页
 */
public final class RecognitionActivity extends AdActivity {

    /**
     * Single shared entry point; its constructor is private, so callers start this screen through
     * launcher.start.
     */
    public static final Launcher launcher = new Launcher();

    private String picturePath;
    /**
     * Passed to ImageRecognizer and also decides which reply model is parsed; types 7 to 9 get a
     * single-result reply.
     */
    private int recognitionType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognition;
    }

    @Override
    protected void init() {
        // Falls back to the field's current value, which is 0 on a fresh instance, when the extra
        // is absent.
        recognitionType = getIntent().getIntExtra("Type", recognitionType);
        picturePath = getIntent().getStringExtra("Picture");
        // A null extra becomes empty, so one isEmpty check below covers both cases.
        if (picturePath == null) {
            picturePath = "";
        }

        // Without a picture there is nothing to show or recognize, so the screen closes before any
        // view is touched.
        if (picturePath.isEmpty()) {
            finish();
            return;
        }

        ((QMUITopBarLayout) getView(ViewIds.topBar)).u("识别详情");
        ((QMUITopBarLayout) getView(ViewIds.topBar)).n().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) getView(ViewIds.topBar)).t("分享", R.id.top_bar_right_text).setOnClickListener(v -> {
            MyRecognition recognition = (MyRecognition) getView(ViewIds.recognition);
            RecognitionItemModel model = recognition.getCurrentModel();
            // Sharing is refused when no model is selected, it has no encyclopedia info, or its
            // description for this type is the placeholder "无"; otherwise the description text is
            // shared.
            if (model != null && model.getBaike_info() != null && !"无".equals(model.loadDes(recognitionType))) {
                ShareUtils.share(context, ((MyRecognition) getView(ViewIds.recognition)).getCurrentModel().getBaike_info().getDescription());
            } else {
                showTip(((QMUITopBarLayout) getView(ViewIds.topBar)), "无详情可分享");
            }
        });

        Glide.with(context).load(picturePath).into((ImageView) getView(ViewIds.image));

        recognize();

        showBanner((FrameLayout) getView(ViewIds.adContainer));
    }

    private void recognize() {
        // 子线程读取图片并转为 Base64，再回到主线程发起识别
        new Thread(() -> {
            // The file is read off the main thread; a null result means it could not be read, and
            // the flow stops with a tip.
            byte[] bytes = FileUtils.readBytes(picturePath);
            if (bytes == null) {
                runOnUiThread(() -> {
                    hideLoading();
                    showTip(((QMUITopBarLayout) getView(ViewIds.topBar)), "文件错误");
                });
                return;
            }
            String base64Data = Base64Utils.encode(bytes);
            // The recognizer call is posted back to the main thread, and its callbacks update
            // views directly.
            runOnUiThread(() -> ImageRecognizer.recognize(RecognitionActivity.this, base64Data, recognitionType, new RecognitionCallback() {
                @Override
                public void onError(String msg) {
                    ((QMUIEmptyView) getView(ViewIds.emptyView)).N("识别失败", msg);
                }

                @Override
                public void onSuccess(String result) {
                    if (result.isEmpty()) {
                        ((QMUIEmptyView) getView(ViewIds.emptyView)).N("识别失败", "未识别到任何数据");
                    } else {
                        // Types 7 through 9 inclusive, e.g. 8, return one result object, which is
                        // wrapped as a one-element list for the banner; other types return a list.
                        if (7 <= recognitionType && 9 >= recognitionType) {
                            RecognitionModel1 model = new Gson().fromJson(result, RecognitionModel1.class);
                            // For this reply format an error code of -1 marks success; any other
                            // code is shown together with the server's message.
                            if (model.getError_code() == -1) {
                                ((QMUIEmptyView) getView(ViewIds.emptyView)).J();
                                ((MyRecognition) getView(ViewIds.recognition)).initBanner(RecognitionActivity.this.activity, h.r.j_2.c(new RecognitionItemModel[]{model.getResult()}), recognitionType);
                            } else {
                                ((QMUIEmptyView) getView(ViewIds.emptyView)).N("识别失败", "错误码：" + model.getError_code() + ",\n错误信息：" + model.getError_msg());
                            }
                        } else {
                            RecognitionModel model = new Gson().fromJson(result, RecognitionModel.class);
                            if (model.getError_code() == -1) {
                                // A successful reply with an empty list is reported as finished
                                // with no details, not as a failure.
                                if (model.getResult().isEmpty()) {
                                    ((QMUIEmptyView) getView(ViewIds.emptyView)).N("识别完成", "未识别到对应详情");
                                } else {
                                    ((QMUIEmptyView) getView(ViewIds.emptyView)).J();
                                    ((MyRecognition) getView(ViewIds.recognition)).initBanner(RecognitionActivity.this.activity, model.getResult(), recognitionType);
                                }
                            } else {
                                ((QMUIEmptyView) getView(ViewIds.emptyView)).N("识别失败", "错误码：" + model.getError_code() + ",\n错误信息：" + model.getError_msg());
                            }
                        }
                    }
                }
            }));
        }).start();
    }

    /**
     * Looks each view up once with findViewById and caches it by id, so the many getView calls in
     * listeners reuse it; a null lookup is stored but treated as a miss, so it is queried again
     * next time.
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

    private HashMap viewCache;

    public static final class Launcher {

        private Launcher() {

        }

        /**
         * A null context is ignored without error; the extra keys here must match the ones init
         * reads.
         */
        public void start(Context context, String picture, int recognitionType) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RecognitionActivity.class, new Pair[]{TuplesKt.to("Picture", picture), TuplesKt.to("Type", recognitionType)});
            }
        }

    }
}
