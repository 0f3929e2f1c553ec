/*
 * Static helpers for the login screens. They convert between dp, sp and px using display density,
 * query screen size, set window orientation and status bar look, and edit layout parameters whose
 * margins arrive in dp and go through dpToPx before being applied. setDialogLayout combines the dp
 * screen-size queries with dpToPx to size and place the activity's own window.
 */
package com.netease.nis.quicklogin.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class LayoutUtils {

    // Returns a list containing all direct or indirect descendants of the receiver.
    public static List<View> getAllChildren(View v) {
        ArrayList<View> result = new ArrayList<>();
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Depth-first pre-order: each child comes before its own descendants. For example,
                // A holding B (which holds C) and then D gives B, C, D. A view that is not a
                // ViewGroup gives an empty list.
                result.add(child);
                result.addAll(getAllChildren(child));
            }
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixel width of the default display. getScreenWidthDp converts this same value to dp.
        return dm.widthPixels;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 10.3 dp
        // at density 2.0 gives 20.6 + 0.5 = 21.1, truncated to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The float result already has 0.5 added, so callers that cast to int get a rounded value.
        // For example, 1080 px at density 3.0 gives 360.5, which casts to 360.
        return (pxValue / scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // The int cast truncates here, with no 0.5 added as dpToPx does.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        return (int) pxToDp(context, getScreenHeight(context));
    }

    public static int getScreenWidthDp(Context context) {
        return (int) pxToDp(context, getScreenWidth(context));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setLandscape(Activity activity, boolean isLandscape) {
        // On API 26 exactly, a landscape request uses SCREEN_ORIENTATION_BEHIND, taking the
        // orientation of the activity beneath, instead of forcing landscape. Passing false changes
        // nothing on any version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }
        } else {
            if (isLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // A transparent color leaves the window untouched. Otherwise the translucent flag is
            // cleared and the bar-background flag is set so the color set next is drawn.
            if (statusColor != Color.TRANSPARENT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusColor);
            }
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (dark){
            // Dark status bar text needs API 23. On older versions dark=true leaves the current
            // visibility flags as they are.
            if (Build.VERSION.SDK_INT >= 23) {
                //增加白底黑字的样式
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else{
            // Setting 0 clears every system UI visibility flag on the decor view, not only the
            // light status bar one.
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    public static void alignLeft(View view, int left) {
        if (view == null) return;
        // Only applied when the view already has RelativeLayout params; any other parent makes the
        // call do nothing. The left offset is given in dp.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
            param.leftMargin = dpToPx(view.getContext(), left);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(param);
        }
    }

    public static void alignCenterHorizontal(View view) {
        if (view == null) return;
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view.setLayoutParams(param);
        }
    }

    public static void alignBottom(View view, int bottom) {
        if (view == null) return;
        // Requires margin-capable params, or the cast throws. The new RelativeLayout params copy
        // size and margins but no earlier rules, so a previous ALIGN_PARENT_TOP is dropped before
        // ALIGN_PARENT_BOTTOM is added.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.bottomMargin = dpToPx(view.getContext(), bottom);
        param.topMargin = 0;
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(param);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParam);
    }

    public static void alignTop(View view, int topDp) {
        if (view == null) return;
        Context context = view.getContext();
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.topMargin = dpToPx(context, topDp);
        param.bottomMargin = 0;
        // Same pattern as alignBottom, in reverse: the bottom margin is zeroed, earlier rules are
        // dropped, and the view is pinned to the parent top.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(param);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(layoutParam);
    }

    public static void setTopMargin(View view, int dp) {
        if (view == null) return;
        // The margin setters below all require MarginLayoutParams and take dp. Setting the params
        // again makes the view request a new layout.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.topMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(param);
    }

    public static void setBottomMargin(View view, int dp) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.bottomMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(param);
    }

    public static void setLeftMargin(View view, int dp) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.leftMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(param);
    }

    public static void setRightMargin(View view, int dp) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.rightMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(param);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 25 when the system dimen is missing. That value is returned as-is, with no
        // dp conversion.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 25;
    }

    /**
     * 获取标题栏高度
     */
    public static int getTitleBarHeight(Context context){
        // 50 is returned unchanged for a non-Activity context, or when the content view's top is
        // 0.
        int topOfContentView = 50;
        if (context instanceof Activity){
            int top = ((Activity)context).getWindow().findViewById(android.R.id.content).getTop();
            // a top of 0 keeps the default height
            if (top != 0){
                // The content top minus the status bar height leaves the title bar. For example, a
                // top of 210 px with a 75 px status bar gives 135 px.
                topOfContentView = top - getStatusBarHeight(context);
            }
        }

        return topOfContentView;
    }

    /**
     * 调整Dialog的位置和大小
     */
    public static void setDialogLayout(Activity activity, int width, int height, int x, int y, boolean isBottom){
        Context context = activity.getApplicationContext();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        // Width and height are in dp, and 0 picks a default: full screen width, or 90% of screen
        // height. For example, a 800 dp tall screen gives 720 dp, which dpToPx then converts.
        if (width == 0 ){
            width = getScreenWidthDp(activity);
        }
        if (height == 0 ){
            height = (int)(getScreenHeightDp(activity) * 0.9);
        }

        params.width = dpToPx(context,width);
        params.height = dpToPx(context,height);
        // x and y are written as given, without dp conversion.
        params.x = x;
        // Bottom gravity skips y. Otherwise gravity keeps the window's current value and only y is
        // set.
        if (isBottom){
            params.gravity = Gravity.BOTTOM;
        }else{
            params.y = y;
        }
        activity.getWindow().setAttributes(params);
    }
}
