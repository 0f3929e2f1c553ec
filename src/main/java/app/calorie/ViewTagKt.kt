package app.calorie

import android.view.View

// The timestamp is kept in the view's tags under a fixed key.
fun <T : View> T.getTagTime(): Long {
    val w = this.getTag(1766613352) as? Long
    // Returns 0 when no time was set or the tag is not a Long.
    return w ?: 0L
}

fun <T : View> T.setTagTime(time: Long) {
    setTag(1766613352, time)
}
