/*
 * Handles a click on one tab of the camera screen's strip and does nothing if that tab is already
 * selected. Otherwise it dims the previous tab, found by the old pageType, writes its own index
 * into CameraActivity.pageType and highlights its TextView. It then scrolls the strip to itemWidth
 * * position and refreshes the activity's visibility.
 */
package com.image.recognition.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.image.recognition.ViewIds
import com.image.recognition.view.ObservableScrollView

internal class TabClickListener(
    private val position: Int,
    private val textView: TextView,
    private val activity: CameraActivity,
    private val itemWidth: Int,
    padding: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.pageType == position) {
            return
        }
        (activity.findCachedView< LinearLayout >(ViewIds.ll_tab).getChildAt(activity.pageType) as TextView)
            .apply {
                textSize = 12F
                setTextColor(Color.parseColor("#BBBCCB"))
            }
        activity.pageType = position
        textView.apply {
            textSize = 14F
            setTextColor(Color.WHITE)
        }
        activity.findCachedView<ObservableScrollView>(ViewIds.scroll_tab)
            .post { activity.findCachedView<ObservableScrollView>(ViewIds.scroll_tab).smoothScrollTo(itemWidth * position, 0) }
        activity.updateViewVisibility()
    }

}
