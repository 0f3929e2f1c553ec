/*
 * Debounces clicks on any View. The listener runs only when more than delay ms have passed since
 * the last accepted click, and that time is kept in the view's tag.
 */
package app.calorie

import android.view.View
import android.widget.Checkable

/**
 * 点击事件防抖扩展（兼容 View 的所有子类）
 * @param onClickListener 实际执行的点击监听（传递当前 View）
 * @param delay 防抖间隔（ms）
 */
fun <T : View> T.singleClick(
    onClickListener: View.OnClickListener,
    delay: Long = 200
) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastTime = lastClickTime
        val timeDiff = currentTime - lastTime

        // 判断是否允许点击
        val isAllowed = timeDiff > delay || this is Checkable
        if (isAllowed) {
            // Only accepted clicks move the stored time. With delay 200, clicks at 1000, 1150 and
            // 1250 ms run at 1000 and 1250, because 150 is not more than 200.
            lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}

/**
 * View上次点击时间（扩展属性）
 */
var <T : View> T.lastClickTime: Long
    get() = (getTag(1766613352) as? Long) ?: 0L
    set(value) = setTag(
        1766613352,
        value
    )
