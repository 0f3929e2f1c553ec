/*
 * A centered XPopup confirmation with a cancel button, an action button and a settable message.
 * onCreate gives each button its own 200 ms debounce, stored on the view through getLastClickTime
 * and setLastClickTime. Cancel only dismisses. Action dismisses and then invokes the callback
 * registered through addOnCallBack or set on onCallBack directly.
 */
package com.ralnoza.hua.view

import android.content.Context
import android.widget.Checkable

import app.calorie.getLastClickTime
import app.calorie.setLastClickTime

import com.image.recognition.R
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.android.synthetic.main.pop_delete_notice.view.*

class DeleteNoticeView(
    context: Context, var notice: String = "是否删除选中记录"
) : CenterPopupView(context) {

    var onCallBack: OnCallBack? = null

    // Returns this so the call can be chained onto construction. A later call replaces the earlier
    // callback.
    fun addOnCallBack(onCallBack: OnCallBack): DeleteNoticeView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        val cancelView = cancel
        cancelView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - cancelView.getLastClickTime() > 200L || cancelView is Checkable) {
                cancelView.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
        val actionView = action
        actionView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - actionView.getLastClickTime() > 200L || actionView is Checkable) {
                actionView.setLastClickTime(currentTimeMillis)
                dismiss()
                // Reached only when the click passes the debounce, after dismiss has been
                // requested. With no callback set, the click just closes the popup.
                onCallBack?.action()
            }
        }
        // Applied on each onCreate, so notice must be set before the popup is created.
        notice_tv.text = notice
    }

    override fun getImplLayoutId() = R.layout.pop_delete_notice

    interface OnCallBack {
        fun action()
    }
}
