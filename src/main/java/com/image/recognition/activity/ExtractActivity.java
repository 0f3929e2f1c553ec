/*
 * Extracts text from one image, whose file path arrives as the Picture intent extra, and shows the
 * result in an editable field. init validates the path, wires the back and copy buttons, starts
 * extraction and then shows a banner. startExtract reads and Base64-encodes the file on a worker
 * thread, then returns to the UI thread to call OcrRecognizer; its callback fills the field or
 * shows an error tip. Views are reached through _$_findCachedViewById, which memoizes findViewById
 * results in viewCache.
 */
package com.image.recognition.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.util.FileUtils;
import com.image.recognition.util.ocr.Base64Utils;
import com.image.recognition.util.ocr.OcrRecognizer;
import com.image.recognition.util.ocr.RecognitionCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/**
 * desc : 提取文字界面
 */
public final class ExtractActivity extends com.image.recognition.ad.BaseActivity {

    /**
     * This is the single shared launcher, since the private constructor leaves callers no other
     * way to get a Starter.
     */
    public static final Starter starter = new Starter();

    private String picturePath;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void init() {

        // A missing extra becomes an empty string, so one length check covers both null and empty.
        // The page then finishes before any view is touched.
        picturePath = getIntent().getStringExtra("Picture");
        if (picturePath == null) {
            picturePath = "";
        }
        if ((picturePath.length() == 0 ? 1 : 0) != 0) {
            finish();
            return;
        }
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topbar);
        topBarLayout.p(R.mipmap.icon_back_black, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        //复制文字
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.qib_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The field is read at click time, so whatever the user edited after recognition
                // is what gets copied. An empty field shows a tip instead.
                EditText et_content = (EditText) _$_findCachedViewById(ViewIds.et_content);
                String text = et_content.getText().toString();
                if (((text.length() == 0 ? 1 : 0) != 0)) {
                    showCopyTip(_$_findCachedViewById(ViewIds.topbar), "无可复制内容");
                    return;
                }
                App.getContext().copyToClipboard(text);
            }
        });

        //开始提取
        startExtract();

        FrameLayout _fl_extract = (FrameLayout) _$_findCachedViewById(ViewIds.banner_container);
        showBanner(_fl_extract);
    }

    /**
     * Memoizes findViewById per id. A null result is stored but looked up again next time, because
     * get returns null.
     */
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    public static final class Starter {
        private Starter() {

        }

        /**
         * A null context is silently ignored. The extra key here must match the one init reads.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ExtractActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    /**
     * Shows loading, then starts a non-daemon thread at once with the default name and priority.
     * The file read and Base64 encoding run there. Each outcome returns to the UI thread through
     * runOnUiThread, where loading is dismissed again.
     */
    private final void startExtract() {
        showLoading("正在提取");
        // 在后台线程读取图片并编码，识别请求回到主线程发起
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A null array is treated as an unreadable file. It ends the flow with an error
                // tip and never reaches the recognizer.
                byte[] bytes = FileUtils.readBytes(picturePath);
                if (bytes == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            dismissLoading();
                            showErrorTip(_$_findCachedViewById(ViewIds.topbar), "文件错误");
                        }
                    });
                } else {
                    String encoded = Base64Utils.encode(bytes);
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // The recognizer is started on the UI thread, with this activity as
                            // context and the encoded image.
                            OcrRecognizer.recognize(ExtractActivity.this, encoded, new RecognitionCallback() {
                                @Override
                                public void onFailure(String msg) {
                                    dismissLoading();
                                    showErrorTip(_$_findCachedViewById(ViewIds.topbar), msg);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    dismissLoading();
                                    // An empty result leaves the field's text as it is and only
                                    // sets a hint saying that no text was found.
                                    if ((result.length() == 0 ? 1 : 0) != 0) {
                                        EditText et_content = (EditText) _$_findCachedViewById(ViewIds.et_content);
                                        et_content.setHint("未检测到可提取文字");
                                    } else {
                                        ((EditText) _$_findCachedViewById(ViewIds.et_content)).setText(result);
                                    }
                                }
                            });
                        }
                    });
                }
                // Unit is returned only to satisfy the Kotlin function type. The worker thread
                // ends here while the UI work stays queued.
                return Unit.INSTANCE;
            }
        });
    }
}
