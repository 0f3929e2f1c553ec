/*
 * Opens the about screen and the history screen from a bare host activity and checks what each one
 * shows. The launch helper runs the given start call on the host, reads back the intent the host
 * recorded, and builds that activity class through setup, so each test gets a fully created
 * screen.
 */
package com.ralnoza.hua.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.image.recognition.R
import org.jetbrains.anko.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAndHistActivityTest {

    /** Starts the screen with the call MineFragment uses, then builds what was started. */
    private fun launch(start: Activity.() -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.start()
        // Robolectric records startActivity calls instead of carrying them out, so the started
        // intent is read from the host's shadow.
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun aboutUsShowsVersionAndHidesServiceRowsWithoutService() {
        val about = launch { startActivity<AboutUsActivity>() }
        assertEquals("V4.1.0", about.findViewById<TextView>(R.id.tv_app_version)!!.text.toString())
        assertEquals(View.GONE, about.findViewById<View>(R.id.tv_customer_service)!!.visibility)
    }

    @Test
    fun histOpens() {
        val hist = launch { startActivity<HistActivity>() }
        assertNotNull(hist.findViewById<View>(android.R.id.content))
    }
}
