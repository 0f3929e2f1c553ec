/*
 * The dialog is sized to 80% of the screen width, fills its coupon list from the activity model
 * and starts a countdown from remainMillis. Both buttons call dismiss before the callback, and
 * dismiss stops the countdown, so the timer is not left running once the dialog closes.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.adapter.VipCouponAdapter
import com.image.recognition.R
import com.ralnoza.hua.loginAndVip.model.VipActivityModel
import com.ralnoza.hua.view.countdowntime.CountDownTimerView

/**
 * The offer shown when a non-VIP user leaves the VIP centre: the activity's coupons and the time
 * the offer has left. Confirm claims them, cancel leaves; either closes the dialog first.
 */
class CouponDialog(
    context: Context,
    private val activityModel: VipActivityModel,
    private val remainMillis: Long,
    private val callback: ActionCallback?
) : Dialog(context, R.style.CustomDialog) {

    /**
     * The callback may be null, and then the buttons only close the dialog.
     */
    interface ActionCallback {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * Each call creates and shows a new dialog, so two calls show two dialogs.
         */
        fun showDialog(context: Context, activityModel: VipActivityModel, remainMillis: Long, callback: ActionCallback?) {
            CouponDialog(context, activityModel, remainMillis, callback).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_coupon_tips)
        // The display size is read into size, and the width is set to 80% of its x: a
        // 1080-pixel-wide screen gives 864. With no window, the attributes stay unchanged.
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        window?.attributes = window?.attributes?.also { it.width = (size.x * 0.8).toInt() }
        // Neither an outside touch nor the back key closes the dialog, so the two buttons are how
        // the user leaves it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val adapter = VipCouponAdapter()
        findViewById<RecyclerView>(R.id.rvCoupon).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setList(activityModel.couponList)
        findViewById<CountDownTimerView>(R.id.downTimeView).apply {
            // The countdown starts from remainMillis each time onCreate runs.
            setDownTime(remainMillis)
            startDownTimer()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // dismiss runs first, so the timer is stopped and the dialog is gone before onConfirm
            // acts.
            dismiss()
            callback?.onConfirm()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
    }

    override fun dismiss() {
        // The safe call covers a null lookup, for example when the content view was never set.
        findViewById<CountDownTimerView>(R.id.downTimeView)?.cancelDownTimer()
        super.dismiss()
    }
}
