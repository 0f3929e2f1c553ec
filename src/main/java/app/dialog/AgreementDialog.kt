/*
 * Shows a fixed-width confirmation dialog that cannot be cancelled; its text holds a tappable
 * agreement link, and confirming notifies the listener and closes the dialog. onCreate inflates
 * the layout, sizes the window, blocks cancelling, then wires the text and buttons. The companion
 * show builds and displays the dialog in one call.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnoza.hua.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils
import com.image.recognition.R
import kotlinx.android.synthetic.main.dialog_buy_tips.*

class AgreementDialog(context: Context, cancelable: Boolean, private var listener: OnAgreeListener?) :
    Dialog(context, R.style.CustomDialog) {

    private fun setupContent() {
        val spanUtils = SpanUtils().apply {
            this.append("我已阅读并同意")
            this.append("《购买协议》")
            this.setForegroundColor(ContextCompat.getColor(context,R.color.pink_FF938E))
            // SpanUtils styles the most recently appended text, so the color and the click apply
            // only to 《购买协议》, which opens PrivacyActivity with argument 2.
            this.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.launch(context,2)
                }

                // Overrides the default link look so the span keeps the pink color and draws no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context,R.color.pink_FF938E)
                    ds.isUnderlineText = false
                }
            })
        }
        tvContent.text = spanUtils.create()
        // The ClickableSpan only receives taps with LinkMovementMethod set; the transparent
        // highlight hides the press flash.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private fun setupButtons() {
        setupContent()
        tvCancel.setOnClickListener { dismiss() }

        tvOpenVip.setOnClickListener {
            // The listener may be null, in which case this button only dismisses.
            listener?.onAgree()
            dismiss()
        }
    }

    private fun setDialogWidth() {
        val wm = window?.windowManager
        val d = wm?.defaultDisplay
        val params = window?.attributes
        val p = Point()
        d?.getSize(p)
        // The width is 75% of the display width, so 1080 px gives 810.
        params?.width = (p.x * 0.75).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_tips)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Runs after setContentView because the tvContent, tvCancel and tvOpenVip accessors look
        // up ids in the inflated layout.
        setupButtons()
    }

    interface OnAgreeListener {
        fun onAgree()
    }

    companion object {
        fun show(context: Context, cancelable : Boolean, listener: OnAgreeListener?) {
            AgreementDialog(context, cancelable,listener).show()
        }
    }
}
