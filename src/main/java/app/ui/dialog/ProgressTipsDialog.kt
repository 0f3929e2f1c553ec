/*
 * Shows a tips dialog in the LoadingDialog style with text fixed at construction. onCreate
 * inflates the layout, sets the window width from DimenUtils.getScreenWidth and applies the cancel
 * flag.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.ad.banner.util.ScreenUtils as DimenUtils
import com.image.recognition.R.id
import com.image.recognition.R

class ProgressTipsDialog constructor(
    private val mContext: Context,
    private val tipsContent: String,
    private val cancelOnTouch: Boolean?
) : Dialog(mContext, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.progress_dialog)
        window?.attributes?.width = DimenUtils.getScreenWidth(mContext)
        // A null cancelOnTouch counts as false, so neither an outside touch nor the back key
        // closes the dialog.
        setCanceledOnTouchOutside(cancelOnTouch == true)
        setCancelable(cancelOnTouch == true)
        findViewById<TextView>(id.tvTipsContent).text = tipsContent
    }
}
