/*
 * Shows an agreement dialog that cannot be cancelled. Its message ends in an underlined orange
 * link that opens PrivacyActivity, and it has cancel and open-VIP buttons. The companion show
 * builds and displays it. onCreate inflates the layout, sizes the window, turns off back and
 * outside dismissal, then initView builds the linked text and wires the buttons. Cancel only
 * dismisses, while open-VIP calls the optional listener first and then dismisses.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.image.recognition.R.id
import com.ralnoza.hua.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils
import com.image.recognition.R

class ProtocolDialog(
    context: Context,
    private val listener: ProtocolDialogListener?
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        fun show(
            context: Context,
            listener: ProtocolDialogListener?
        ) {
            val dialog = ProtocolDialog(context, listener)
            dialog.show()
        }
    }

    interface ProtocolDialogListener {
        fun onOpenVipClick()
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onOpenVipClick() {
        listener?.onOpenVipClick()
        dismiss()
    }

    private fun setProtocolText() {
        // SpanUtils applies setForegroundColor and setClickSpan to the segment appended most
        // recently, so only 《购买协议》 is colored and clickable. The leading text stays plain.
        SpanUtils().apply {
            append("我已阅读并同意")
            append("《购买协议》")
            setForegroundColor(ContextCompat.getColor(this@ProtocolDialog.context, R.color.orange_ECAB5E))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the link does not dismiss the dialog, so it stays open behind the
                    // launched activity.
                    PrivacyActivity.launch(this@ProtocolDialog.context, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // This overrides the default link drawing, keeping the span orange and
                    // underlined instead of using the theme's link color.
                    ds.color = ContextCompat.getColor(this@ProtocolDialog.context, R.color.orange_ECAB5E)
                    ds.isUnderlineText = true
                }
            })
        }.create().also {
            findViewById<TextView>(id.tvContent).apply {
                text = it
                // Without LinkMovementMethod the ClickableSpan never receives taps. The
                // transparent highlight color hides the press highlight.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = android.graphics.Color.TRANSPARENT
            }

        }
    }

    private fun initView() {
        setProtocolText()
        findViewById<TextView>(id.tvCancel).apply {
            setOnClickListener {
                onCancelClick()
            }
        }
        findViewById<TextView>(id.tvOpenVip).apply {
            setOnClickListener {
                onOpenVipClick()
            }
        }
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_protocal_tips)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView runs after setContentView, because setProtocolText and the button lookups need
        // the inflated views.
        initView()
    }
}
