/*
 * A centered notice popup with a toggleable select_notice view and an action button. Tapping
 * select_notice flips its selected state. Tapping action dismisses the popup and reports that
 * state to the callback from addOnCallBack. Each view has its own 200 ms debounce, so a fast
 * double tap on the toggle flips it only once.
 */
package com.ralnoza.hua.view

import android.content.Context
import android.widget.Checkable

import com.image.recognition.R
import com.lxj.xpopup.core.CenterPopupView

import app.calorie.getLastClickTime
import app.calorie.setLastClickTime

import kotlinx.android.synthetic.main.pop_herbal_notice.view.*

class HerbalNoticeView(
    context: Context
) : CenterPopupView(context) {

    private var onCallBack: OnCallBack? = null

    fun addOnCallBack(onCallBack: OnCallBack): HerbalNoticeView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val selectView = select_notice
        selectView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - selectView.getLastClickTime() > 200L || selectView is Checkable) {
                selectView.setLastClickTime(currentTimeMillis)
                // The view's own isSelected flag is the only place the choice is kept. The action
                // handler reads it back from the view.
                select_notice.isSelected = !select_notice.isSelected
            }
        }
        val actionView = action
        actionView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - actionView.getLastClickTime() > 200L || actionView is Checkable) {
                actionView.setLastClickTime(currentTimeMillis)
                dismiss()
                // Reports the selected state as it stands when action is tapped. This handler is
                // the only place that invokes the callback.
                onCallBack?.call(select_notice.isSelected)
            }
        }
    }

    override fun getImplLayoutId() = R.layout.pop_herbal_notice

    interface OnCallBack {
        fun call(select: Boolean)
    }
}
