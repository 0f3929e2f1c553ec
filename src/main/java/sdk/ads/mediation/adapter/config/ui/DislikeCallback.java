/*
 * Reports the dislike flow's outcome: shown, a reason picked at a position, or cancelled.
 */
package sdk.ads.mediation.adapter.config.ui;

public interface DislikeCallback {
    void onShow();
    void onSelected(int position, String reason);
    void onCancel();
}
