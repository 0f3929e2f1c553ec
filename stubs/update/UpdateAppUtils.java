/*
 * Stand-in for UpdateAppUtils (the app-update library is not served here), under the member names
 * the app calls: shows the update offer (title and text) in a dialog over the screen in front;
 * "update" hands the apk's address to the system (the browser downloads it). A forced update has
 * no "later" button and stays open. The screen in front comes from AppHolder, the library's
 * context holder, to which the app hands its Application.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.sdk.core.common.context.AppHolder;
import updatedialog.UpdateDialogOptions;

public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";

    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateDialogOptions options = new UpdateDialogOptions();

    /** A new offer. */
    public static UpdateAppUtils ym5NJBĄym5NJBŽĄ() {
        return new UpdateAppUtils();
    }

    /** The apk's download address. */
    public UpdateAppUtils JUVlqBĀJUVlqBۢĀ(String url) {
        apkUrl = url;
        return this;
    }

    /** The dialog's title. */
    public UpdateAppUtils B1PQKđB1PQKǫđ(String text) {
        title = text;
        return this;
    }

    public UpdateAppUtils C88yzďC88yzֱď(UpdateDialogOptions dialogOptions) {
        options = dialogOptions;
        return this;
    }

    /** The dialog's text. */
    public UpdateAppUtils aMm2ĐaMm2ߙĐ(String text) {
        content = text;
        return this;
    }

    /** Shows the update dialog over the screen in front (none: nothing is shown). */
    public void AZ46QĎAZ46QϼĎ() {
        Activity activity = AppHolder.INSTANCE.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no screen in front: update not shown");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(options.cancelable && !options.forceUpdate)
                .setPositiveButton("立即更新", null);
        if (!options.forceUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        // Set after show, so that a forced update's dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "nothing can open " + apkUrl);
            }
            if (!options.forceUpdate) dialog.dismiss();
        });
    }
}
