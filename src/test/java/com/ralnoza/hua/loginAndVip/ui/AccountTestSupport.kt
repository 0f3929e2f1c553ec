package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.auth.UrlConfig
import app.auth.UserManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StandInServer

/** Shared steps of the account tests: the in-process server and waiting for its answers. */
object AccountTestSupport {

    fun startServer(): StandInServer {
        val server = StandInServer.start()
        UrlConfig.baseUrl = server.baseUrl()
        UserManager.getInstance().logout()
        return server
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** A user's pause between taps: the app drops a second tap within 600 ms (ClickThrottle). */
    fun pause() = Thread.sleep(650)

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The activity an intent started by [from] asks for, built and shown. */
    fun startedBy(from: Activity): ActivityController<Activity> {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.view(id: Int): View = findViewById(id)
}
