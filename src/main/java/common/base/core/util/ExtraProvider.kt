package common.base.core.util

import android.content.Context
import android.content.Intent

/**
 * Hands text to another app through the system share sheet.
 */
object ExtraProvider {
    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null))
    }
}
