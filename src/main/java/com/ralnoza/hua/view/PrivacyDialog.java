/*
 * A first-launch privacy consent dialog. showPrivacy reads a "first" flag from the LuckyPrivacy
 * preferences, which defaults to true, and shows the dialog only while that flag is true. Agreeing
 * writes false, so later calls return false and show nothing. Refusing leaves the flag unchanged,
 * so the dialog returns next time. The message text carries two tappable spans that open
 * PrivacyActivity with different codes. The listener is used without a null check, so callers must
 * pass one.
 */
package com.ralnoza.hua.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralnoza.hua.activity.PrivacyActivity;
import com.image.recognition.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog {
    private TextView messageTv;

    private QMUIAlphaImageButton positiveBn;

    private TextView negtiveBn;

    private final DialogBtnListener onClickBottomListener;


    private void onAgreeClick(View view) {
        SharedPreferences preferences = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // apply writes the flag asynchronously; the in-memory preferences already read false for
        // the next showPrivacy call.
        preferences.edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(view -> onAgreeClick(view));
        negtiveBn.setOnClickListener(view -> onRefuseClick(view));
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }


    private void refreshView() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 1);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 0);
            }
        };
        // Span offsets are fixed positions in the text above. The last line starts at index 72, so
        // "《" is at 77 and "用户协议" spans 78–82 (end exclusive), while "隐私政策" spans 85–89. Any text
        // edit needs these recomputed.
        ssb.setSpan(clickableSpan, 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan1, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(ssb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9C9C9C"));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#9C9C9C")), 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(ssb);
    }

    public PrivacyDialog(Context context, DialogBtnListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void onRefuseClick(View view) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }


    /**
     * Returns whether the dialog was shown, letting callers wait for the listener instead of
     * continuing immediately.
     */
    public static boolean showPrivacy(Context context, DialogBtnListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean first = preferences.getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, listener).show();
        }
        return first;
    }

    @Override
    public void show() {
        super.show();
        // Rebuilds the message on every show; the first show also runs it through onCreate.
        refreshView();
    }
}
