/*
 * Shows a dislike dialog and accepts the DislikeCallback that receives its outcome.
 */
package sdk.ads.mediation.adapter.config.ui;

public interface DislikeDialogController {
    void showDislikeDialog();
    void setDislikeCallback(DislikeCallback callback);
}
