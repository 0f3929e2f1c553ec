/*
 * Stand-in for UpdateAppUtils (the app-update library is not served here): shows the update
 * offer (title and text) in a dialog over the screen in front; "update" hands the apk's address
 * to the system (the browser downloads it). A forced update has no "later" button and stays
 * open. init(context) from Application.onCreate lets it know the screen in front.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

import updatedialog.UpdateDialogOptions;

public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";
    private static WeakReference<Activity> front = new WeakReference<>(null);

    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateDialogOptions options = new UpdateDialogOptions();

    public static void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                front = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (front.get() == activity) front = new WeakReference<>(null);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateDialogOptions options) {
        this.options = options;
        return this;
    }

    /** Shows the update dialog over the screen in front (none: nothing is shown). */
    public void update() {
        Activity activity = front.get();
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
