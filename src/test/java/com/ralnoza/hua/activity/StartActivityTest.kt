/*
 * Checks the splash screen's agreement dialog. Accepting opens LauncherActivity, finishes the
 * splash and is remembered, so a second start skips the dialog. Declining finishes without
 * starting anything. The two policy links in the message each open PrivacyActivity with a
 * different type extra, and the dialog stays up. The dialog appears only after background work, so
 * every read goes through waitFor, which alternates main-looper runs with short sleeps.
 */
package com.ralnoza.hua.activity

import android.app.Dialog
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.image.recognition.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /** Runs the main looper, letting the splash job's IO thread finish, until [get] answers. */
    private fun <T> waitFor(get: () -> T?): T {
        // Tries 200 times, about 10 ms apart, so roughly two seconds before it gives up.
        repeat(200) {
            // Running the queued main-looper tasks delivers whatever the IO thread posted back.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun startWithDialog(): Pair<StartActivity, Dialog> {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Only a dialog that is already showing counts. A dialog that exists but is hidden keeps
        // the wait going.
        return activity to waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    @Test
    fun agreeOpensLauncherAndIsRemembered() {
        val (activity, dialog) = startWithDialog()
        dialog.findViewById<View>(R.id.positive)!!.performClick()
        assertEquals(LauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // A second start goes straight on, with no dialog.
        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The second start goes to LauncherActivity with no click, because the choice was stored.
        assertEquals(LauncherActivity::class.java.name, waitFor { shadowOf(again).nextStartedActivity }.component!!.className)
        // The latest dialog is still the first one, which shows the second start made no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun declineClosesWithoutGoingOn() {
        val (activity, dialog) = startWithDialog()
        dialog.findViewById<View>(R.id.negtive)!!.performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun policyLinksOpenPrivacyPage() {
        val (activity, dialog) = startWithDialog()
        val message = dialog.findViewById<TextView>(R.id.message)!!
        val text = message.text as Spanned
        // Spans come back in no set order, so they are sorted by start position to follow the
        // text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("用户协议", "隐私政策"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Each click starts one activity. Reading it straight after the click pairs each intent
        // with its link.
        val types = links.map { it.onClick(message); shadowOf(activity).nextStartedActivity }
        assertEquals(listOf(PrivacyActivity::class.java.name), types.map { it.component!!.className }.distinct())
        // The first link passes type 1 and the second passes type 0. A value of -1 would mean the
        // extra was missing.
        assertEquals(listOf(1, 0), types.map { it.getIntExtra("type", -1) })
        // Opening a policy page leaves the agreement dialog on screen.
        assertTrue(dialog.isShowing)
    }
}
