/*
 * Answers the VIP tips dialog: confirming opens the VIP center with the stored context, and
 * closing does nothing.
 */
package com.ralnoza.hua.activity

import android.content.Context
import app.dialog.TipsDialog
import com.ralnoza.hua.loginAndVip.ui.VipCenterActivity

internal class VipTipsListener(private val context: Context) : TipsDialog.TipsListener {
    override fun onSure() {
        VipCenterActivity.Launcher.start(context)
    }

    override fun onClose() {}
}
