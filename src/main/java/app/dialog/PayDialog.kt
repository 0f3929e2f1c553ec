/*
 * Bottom-anchored dialog offering WeChat Pay and Alipay. Tapping either option dismisses the
 * dialog and passes "wxpay" or "alipay" to the event callback. Each button repeats the singleClick
 * debounce inline, using the same tag-stored last click time.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Checkable
import android.widget.TextView
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.image.recognition.R

class PayDialog(context: Context, event: (String) -> Unit) : Dialog(context, R.style.CustomDialog) {
    init {
        setContentView(R.layout.login_dialog_pay)
        val tvWechatPay = findViewById<TextView>(R.id.tv_wechat_pay)
        tvWechatPay.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTime = System.currentTimeMillis()
            // Here only the 200 ms gap decides, and the first tap passes because the stored time
            // defaults to 0.
            if (currentTime - tvWechatPay.getLastClickTime() > 200L || tvWechatPay is Checkable) {
                tvWechatPay.setLastClickTime(currentTime)
                dismiss()
                event("wxpay")
            }
        }
        val tvAliPay = findViewById<TextView>(R.id.tv_ali_pay)
        tvAliPay.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - tvAliPay.getLastClickTime() > 200L || tvAliPay is Checkable) {
                tvAliPay.setLastClickTime(currentTime)
                dismiss()
                event("alipay")
            }
        }
        // Anchors the full-width, content-height window to the bottom and applies the
        // DialogAnimBottom animations.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnimBottom)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

}
