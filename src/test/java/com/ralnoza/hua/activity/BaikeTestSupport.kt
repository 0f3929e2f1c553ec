package com.ralnoza.hua.activity

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignUtils
import app.auth.UrlConfig
import app.auth.UserManager
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import server.StandInServer

/** The encyclopedia screens' tests: the server stand-in, a logged-out start, and screen steps. */
abstract class BaikeTestSupport {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        UrlConfig.baseUrl = server.baseUrl()
        UserManager.getInstance().logout()
        AdActivity.shownActivityName = null
    }

    @After
    fun stopServer() = server.stop()

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs a launch call from a plain host screen and builds the screen it started. */
    fun launch(start: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return next(host)!!
    }

    /** Builds the screen that this one started last, if it started one. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Name of the screen that this one started last (without building it). */
    fun nextName(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    /** A user registered on the server and saved as the login screens save it (not VIP). */
    fun login(name: String) {
        val answer = RxHttp.postForm("api/doRegisterOnNew").add("appid", "YOUR_APP_ID")
            .add("username", name).add("pwd", SignUtils.md5Upper("secret1")).add("loginType", "1")
            .add("nickName", name).asClass(ApiModel::class.java).blockingFirst()
        UserManager.getInstance().saveUser(answer.obj)
    }

    fun list(screen: Activity, id: Int): RecyclerView = screen.findViewById(id)

    /** Taps the row of a list at this adapter position. */
    fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a view of the popup shown last. */
    fun tapInPopup(id: Int) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
