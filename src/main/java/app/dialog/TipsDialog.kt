/*
 * Image prompt dialog that cannot be cancelled and shows a given drawable, then reports which
 * control the user tapped. The constructor only stores its inputs. onCreate inflates the layout,
 * sets the window to 90% of the display width, blocks dismissal by outside touch or back, then
 * wires the clicks. Tapping the image calls onSure and the close button calls onClose. Each
 * control ignores repeat taps within 200 ms and then dismisses. The companion show builds and
 * shows the dialog in one call.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import app.calorie.getLastClickTime
import app.calorie.setLastClickTime
import com.image.recognition.R.id
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class TipsDialog(
    context: Context,
    private var drawable: Drawable,
    private var listener: TipsListener?
) : Dialog(context, R.style.CustomDialog) {

    companion object {

        fun show(context: Context, drawable: Drawable, listener: TipsListener?) {
            TipsDialog(context, drawable, listener).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_main_tips)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        // With both cancel paths blocked, the image and close controls are the only ways to close
        // the dialog.
        setCancelable(false)
        initViews()
    }

    fun initViews() {
        findViewById<ImageView>(id.ivImg).setImageDrawable(drawable)
        val ivImg = findViewById<ImageView>(id.ivImg)
        ivImg.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - ivImg.getLastClickTime() > 200L || ivImg is Checkable) {
                ivImg.setLastClickTime(currentTimeMillis)
                listener?.onSure()
                dismiss()
            }
        }
        val ivClose = findViewById<QMUIAlphaImageButton>(id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 200 ms
            if (currentTimeMillis - ivClose.getLastClickTime() > 200L || ivClose is Checkable) {
                ivClose.setLastClickTime(currentTimeMillis)
                listener?.onClose()
                dismiss()
            }
        }
    }

    fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val size = Point()
        display?.getSize(size)
        // The result is truncated, so a 1080 px wide display gives 972 and a 1081 px one also
        // gives 972.
        lp?.width = (size.x * 0.9).toInt()
        window?.attributes = lp
    }

    interface TipsListener {
        /**
         * The empty default means implementers only have to provide onClose.
         */
        fun onSure() {}
        fun onClose()
    }
}
