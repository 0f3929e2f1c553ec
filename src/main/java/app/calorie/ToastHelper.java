/*
 * Shows a centred, short custom toast with an icon and a message, built from the view_toast
 * layout. showInfo and showError each create a fresh helper on the application instance, then call
 * init, set the icon and message, and show it. init must run before any setter or show, because
 * they use the toast and views it creates; calling init again on the same helper does nothing.
 */
package app.calorie;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoza.hua.App;
import com.image.recognition.R;

public class ToastHelper {

    public Context mContext;
    public Toast toast = null;

    public TextView tvErrorTips;
    public ImageView ivToastIcon;

    /**
     * Each call builds a new Toast and view, and earlier toasts are not cancelled.
     */
    public static void showInfo(String message) {
        App app = App.getInstance();
        ToastHelper helper = new ToastHelper(app);
        helper.init();
        helper.setIcon(R.mipmap.icon_toast_info);
        helper.setMessage(message);
        helper.show();
    }

    public static void showError(String message) {
        App app = App.getInstance();
        ToastHelper helper = new ToastHelper(app);
        helper.init();
        helper.setIcon(R.mipmap.icon_toast_error);
        helper.setMessage(message);
        helper.show();
    }

    public ToastHelper(Context context) {
        mContext = context;
    }

    public void show() {
        toast.show();
    }

    public void init() {
        if (toast == null) {
            toast = new Toast(mContext);
            //获取LayoutInflater对象
            LayoutInflater inflater = LayoutInflater.from(mContext);
            //由layout文件创建一个View对象
            View notifyView = inflater.inflate(R.layout.view_toast, null, false);
            tvErrorTips =  notifyView.findViewById(R.id.tvErrorTips);
            ivToastIcon = notifyView.findViewById(R.id.ivToastIcon);
            toast.setView(notifyView);
            // The gravity is applied with zero x and y offsets, which centres the toast exactly.
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMessage(String msg) {
        tvErrorTips.setText(msg);
    }

    public void setIcon(int drawableId) {
        ivToastIcon.setImageResource(drawableId);
    }
}
