/*
 * A modal two-button dialog that shows a title and a message, with left and right buttons whose
 * labels and colors the caller chooses. The companion's showDialog builds and shows it in one
 * call. onCreate inflates the layout, sizes the window and turns off both back-press and
 * outside-touch cancelling, then binds the texts and click handlers. Each button click passes the
 * dialog to the optional listener before dismissing it, so the listener runs while the dialog is
 * still showing.
 */
package com.ralnoza.hua.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.image.recognition.R

import kotlinx.android.synthetic.main.dialog_tips.*

import org.jetbrains.anko.textColor

/**
 * The color parameters are color resource IDs, not ARGB values. They are resolved with
 * ContextCompat.getColor when the views are bound, so a raw color value passed here fails that
 * resource lookup.
 */
class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.gray_95,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.black,
    private var mListener: TipListener?
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.gray_95,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: TipListener?
        ) {
            val dialog = CommonTipsDialog(
                context, title, content, leftText, leftTextColor,
                rightText, rightTextColor, listener
            )
            dialog.show()
        }
    }

    /**
     * doLeftEvent has an empty default body, so an implementer only has to handle the right
     * button.
     */
    interface TipListener {
        fun doRightEvent(dialog: CommonTipsDialog)

        fun doLeftEvent(dialog: CommonTipsDialog) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both flags false, only the two buttons can close the dialog.
        setCancelable(false)
        initViewAndData()
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content
        tvLeftBtn.text = leftText
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)

        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvLeftBtn.setOnClickListener {
            mListener?.doLeftEvent(this@CommonTipsDialog)
            dismiss()
        }

        tvRightBtn.setOnClickListener {
            mListener?.doRightEvent(this@CommonTipsDialog)
            dismiss()
        }
    }

    /**
     * Sets the width to three quarters of the display width, so a 1080 px display gives 810. If
     * the window is null, every step is skipped and the style's width stays.
     */
    private fun setWidth() {
        val dm = this@CommonTipsDialog.window?.windowManager
            ?.defaultDisplay
        val p = this@CommonTipsDialog.window?.attributes
        val point = Point()
        dm?.getSize(point)
        p?.width = (point.x * 0.75).toInt()
        this@CommonTipsDialog.window?.attributes = p
    }
}
