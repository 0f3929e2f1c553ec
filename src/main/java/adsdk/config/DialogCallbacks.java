/*
 * Holds the listener a download dialog reports to: shown, a selection result, or cancel.
 */
package adsdk.config;

/**
 * 下载框回调
 */
public interface DialogCallbacks {
    interface DialogListener {
        /**
         * 展示Dialog
         */
        void onShow();

        /**
         * 结果回调
         */
        void onSelected(int status, String progress, boolean success);

        /**
         * 取消
         */
        void onCancel();
    }
}
