/*
 * Shows a two-button confirmation dialog that cannot be cancelled, with the title, message, button
 * labels, text colors and backgrounds all supplied by the caller. The companion show fills in
 * defaults for everything except content and listener, then builds and displays the dialog.
 * onCreate inflates the layout, sets the window width, turns off back and outside dismissal, and
 * then initView copies the stored values into the views and wires the clicks. Each button hands
 * this dialog to the listener and then dismisses it.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.image.recognition.R.id
import com.image.recognition.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * The text colors are color resource IDs and the backgrounds are drawable resource IDs. initView
 * resolves the colors through ContextCompat.getColor, so a raw ARGB value there would throw
 * Resources.NotFoundException.
 */
class CommonTipsDialog2(
    context: Context,
    private val title: String,
    private val content: String,
    private val leftText: String,
    private val leftTextColor: Int,
    private val leftBackground: Int,
    private val rightText: String,
    private val rightTextColor: Int,
    private val rightBackground: Int,
    private val listener: CommonTipsListener?
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        /**
         * listener comes before rightBackground here, unlike in the constructor, so a call that
         * mixes positional arguments with defaults should name its arguments.
         */
        fun show(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,
            leftBackground: Int = R.drawable.shape_white_left_bottom_solid8,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: CommonTipsListener?,
            rightBackground: Int = R.drawable.shape_white_right_bottom_solid8
        ) {
            val dialog = CommonTipsDialog2(
                context = context,
                title = title,
                content = content,
                leftText = leftText,
                leftTextColor = leftTextColor,
                leftBackground = leftBackground,
                rightText = rightText,
                rightTextColor = rightTextColor,
                rightBackground = rightBackground,
                listener = listener
            )
            dialog.show()
        }
    }

    interface CommonTipsListener {
        fun onLeftClick(dialog: CommonTipsDialog2)
        fun onRightClick(dialog: CommonTipsDialog2)
    }

    private fun onLeftClick() {
        // The callback runs while the dialog is still showing. dismiss follows whatever the
        // listener does, so a handler does not need to dismiss the dialog itself.
        listener?.onLeftClick(this@CommonTipsDialog2)
        dismiss()
    }

    private fun onRightClick() {
        listener?.onRightClick(this@CommonTipsDialog2)
        dismiss()
    }

    /**
     * 设置宽度
     */
    private fun setDialogWidth() {
        val display = this.window?.windowManager?.defaultDisplay
        val lp = this.window?.attributes
        val size = Point()
        display?.getSize(size)
        //设置自定义的宽度
        lp?.width = (size.x * 0.75).toInt()
        this.window?.attributes = lp
    }

    private fun initView() {
        findViewById<TextView>(id.tvTitle).text = title
        findViewById<TextView>(id.tvContent).text = content
        findViewById<TextView>(id.tvLeftBtn).apply {
            text = leftText
            // The Anko textColor setter expects a resolved color int, so the resource ID is
            // converted first.
            textColor = ContextCompat.getColor(this@CommonTipsDialog2.context, leftTextColor)
            backgroundResource = leftBackground
        }
        findViewById<TextView>(id.tvRightBtn).apply {
            text = rightText
            textColor = ContextCompat.getColor(this@CommonTipsDialog2.context, rightTextColor)
            backgroundResource = rightBackground
        }
        // The same button views are looked up again here. Wiring clicks is separate from styling
        // and does not depend on it.
        findViewById<TextView>(id.tvLeftBtn).setOnClickListener {
            onLeftClick()
        }
        findViewById<TextView>(id.tvRightBtn).setOnClickListener {
            onRightClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView must follow setContentView, because every view it touches comes from that
        // layout.
        initView()
    }


}
