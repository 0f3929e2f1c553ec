/*
 * Sends a named event to TalkingData with the app instance and no extra parameters.
 */
package app.calorie

import com.ralnoza.hua.App
import com.tendcloud.tenddata.TalkingDataSDK

object EventTracker {
    fun trackEvent(eventName: String) {
        TalkingDataSDK.onEvent(App.getInstance(), eventName, null, null)
    }
}
