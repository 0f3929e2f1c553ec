/*
 * Stand-in for the app-update library UpdateAppUtils (not served): the update prompt, under the
 * member names the app calls. It shows the title and text over the activity in front (see
 * AppHolder); its button opens the APK's address to download it, and an update that is not
 * forced can be put off.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.sdk.core.common.context.AppHolder;
import updatedialog.UpdateDialogOptions;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateDialogOptions options = new UpdateDialogOptions();

    /** The one instance. */
    public static UpdateAppUtils ym5NJBĄym5NJBŽĄ() {
        return INSTANCE;
    }

    /** The APK's download address. */
    public UpdateAppUtils JUVlqBĀJUVlqBۢĀ(String url) {
        apkUrl = url;
        return this;
    }

    /** The prompt's title. */
    public UpdateAppUtils B1PQKđB1PQKǫđ(String text) {
        title = text;
        return this;
    }

    public UpdateAppUtils C88yzďC88yzֱď(UpdateDialogOptions dialogOptions) {
        options = dialogOptions;
        return this;
    }

    /** The prompt's text. */
    public UpdateAppUtils aMm2ĐaMm2ߙĐ(String text) {
        content = text;
        return this;
    }

    /** Shows the prompt; with no activity in front there is nothing to show it over. */
    public void AZ46QĎAZ46QϼĎ() {
        Activity activity = AppHolder.INSTANCE.getTopActivity();
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(options.cancelable && !options.forceUpdate)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))));
        if (!options.forceUpdate) builder.setNegativeButton("暂不更新", null);
        builder.show();
    }
}
