/*
 * Stand-in for the app-update library's context holder (the library is not served): the app
 * hands it the Application, and it keeps the activity in front, over which the update prompt
 * shows.
 */
package app.sdk.core.common.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppHolder {
    var topActivity: Activity? = null
        private set

    var app: Application? = null
        set(value) {
            if (field == null) value?.registerActivityLifecycleCallbacks(tracker)
            field = value
        }

    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            topActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
            if (topActivity === activity) topActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
