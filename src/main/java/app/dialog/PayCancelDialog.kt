/*
 * Modal two-button dialog that reports the user's choice to the caller through a string callback.
 * The layout and click handlers are set up in init, so the views are ready once the constructor
 * returns. Each button ignores rapid repeat taps using a per-view last-click time, dismisses the
 * dialog, then calls event with "cancel" or "sure".
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.image.recognition.R

//支付取消弹窗
class PayCancelDialog(context: Context, event: (String) -> Unit) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(R.layout.login_dialog_pay_cancel)
        val cancelView: TextView = findViewById(R.id.qtv_cancel)
        cancelView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - cancelView.getLastClickTime() > 200L || cancelView is Checkable) {
                // The time is stored only for accepted clicks, so the 200 ms window counts from
                // the last click that fired.
                cancelView.setLastClickTime(currentTimeMillis)
                dismiss()
                event("cancel")
            }
        }
        val sureView: TextView = findViewById(R.id.qtv_sure)
        sureView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - sureView.getLastClickTime() > 200L || sureView is Checkable) {
                sureView.setLastClickTime(currentTimeMillis)
                dismiss()
                event("sure")
            }
        }
    }

}
