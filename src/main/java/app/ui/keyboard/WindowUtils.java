package app.ui.keyboard;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class WindowUtils {

    /**
     * Request full screen without a title bar.
     *
     * @param activity current activity
     */
    public static void setFullScreen(Activity activity) {
        // Android requires this before setContentView, or the activity throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
