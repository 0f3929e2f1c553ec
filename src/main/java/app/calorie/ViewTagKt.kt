package app.calorie

import android.view.View

// The timestamp is kept in the view's tags under a fixed key.
fun <T : View> T.getLastClickTime(): Long {
    // Returns 0 when no time was set or the tag is not a Long.
    return this.getTag(1766613352) as? Long ?: 0L
}

fun <T : View> T.setLastClickTime(time: Long) {
    setTag(1766613352, time)
}

/**
 * The same per-view time for callers that name a holder or pass the view as an argument.
 */
object ViewTag {
    @JvmStatic
    fun getLastClickTime(v: View): Long = v.getLastClickTime()

    @JvmStatic
    fun setLastClickTime(v: View, time: Long) = v.setLastClickTime(time)
}
