/*
 * Shows a modal dialog with a buy image and a close text, passes each tap to an optional listener,
 * then dismisses itself. The companion show builds and displays it. onCreate inflates the layout,
 * sizes the window to three quarters of the screen width, turns off back-press and outside-touch
 * dismissal, then wires the two taps. With a null listener, both taps only dismiss.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.image.recognition.R.id
import com.image.recognition.R

class BuyExitDialog(
    context: Context,
    private val listener: ExitDialogListener?
) : Dialog(context, R.style.CustomDialog) {

    /**
     * onBuyClick has an empty default body, so an implementer only has to provide onCloseClick.
     */
    interface ExitDialogListener {
        fun onBuyClick() {}
        fun onCloseClick()
    }

    companion object {
        fun show(
            context: Context,
            listener: ExitDialogListener?
        ) {
            val dialog = BuyExitDialog(context, listener)
            dialog.show()
        }
    }

    private fun onBuyClick() {
        listener?.onBuyClick()
        dismiss()
    }

    private fun onCloseClick() {
        listener?.onCloseClick()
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
        findViewById<ImageView>(id.ivBuy).setOnClickListener {
            onBuyClick()
        }
        findViewById<TextView>(id.tvClose).setOnClickListener {
            onCloseClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_tips)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        // With back and outside touch disabled, the user has to use one of the two views to close
        // the dialog.
        setCancelable(false)
        // This must run after setContentView, because findViewById needs the inflated layout.
        initView()
    }
}
