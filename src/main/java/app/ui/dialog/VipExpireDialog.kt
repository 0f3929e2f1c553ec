/*
 * Shows a VIP-expiry notice with a single styled button in the CustomDialog style. Message, button
 * text and background come from the constructor. Clicks on the button are throttled and then
 * reported to the caller's event callback.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import app.calorie.ViewTag.getLastClickTime
import app.calorie.ViewTag.setLastClickTime
import com.image.recognition.R.id
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Description:vip权限过期
 */
class VipExpireDialog(
    context: Context,
    private val buttonBackgroundRes: Int,
    private val tipContent: String,
    private val buttonText: String,
    private val event: (integer: Int?, dialog: Dialog) -> Unit
) : Dialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_expire)
        // With both flags off, neither the back key nor an outside touch closes the dialog, so the
        // button is the user's way forward.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(id.tvMsg).text = tipContent
        findViewById<QMUIAlphaTextView>(id.tvPositive).apply {
            text = buttonText
            setBackgroundResource(buttonBackgroundRes)
            setOnClickListener {
                // Ignore repeated clicks within 200 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Example: with the last accepted click at 1000 ms, a click at 1150 ms (gap 150)
                // is dropped and one at 1250 ms passes. A Checkable view bypasses the throttle.
                if (currentTimeMillis - getLastClickTime(this) > 200L || this is Checkable) {
                    // The time is stored only for accepted clicks, so the 200 ms window counts
                    // from the last click that got through.
                    setLastClickTime(this, currentTimeMillis)
                    // The dialog does not dismiss itself here. The callback gets code 1 and this
                    // dialog, and closing it is left to the callback.
                    event.invoke(1, this@VipExpireDialog)
                }
            }
        }
    }
}
