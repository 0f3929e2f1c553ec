package com.ralnoza.hua

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignUtils
import app.auth.UrlConfig
import app.auth.UserManager
import com.google.gson.Gson
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.User
import com.ralnoza.hua.util.FuncSwitchUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/**
 * Base of the tests that run against the server stand-in: it is started before each test, the app
 * pointed at it and left logged out, and stopped after; with the screen steps the tests share.
 */
abstract class ServerTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        UrlConfig.baseUrl = server.baseUrl()
        UserManager.getInstance().logout()
        AdActivity.shownActivityName = null
        // A VIP-status check that an earlier test left in flight never answers (its looper is
        // gone); the app keeps the in-flight flag in a static, so it is cleared here.
        FuncSwitchUtils::class.java.getDeclaredField("isRequesting").apply { isAccessible = true }.set(FuncSwitchUtils, false)
    }

    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** A user registered on the server and signed in on the device (loginType 1, password secret1). */
    fun login(name: String): User {
        val pwd = SignUtils.md5Upper("secret1")
        val form = FormBody.Builder().add("appid", "YOUR_APP_ID").add("username", name).add("pwd", pwd)
            .add("loginType", "1").add("nickName", name).build()
        val user = Gson().fromJson(post("api/doRegisterOnNew", form), ApiModel::class.java).obj
        user.password = pwd
        UserManager.getInstance().saveUser(user)
        return user
    }

    /** Answer of the server to a form sent to [path]. */
    fun post(path: String, form: FormBody): String =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).post(form).build()).execute().body!!.string()

    /** Loads a page of the server as the web view would (the pay page registers its order). */
    fun fetch(url: String): String =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Runs a launch call from a plain host screen and builds the screen it started. */
    fun launch(start: (Activity) -> Unit): Activity {
        val host = launch(Activity::class.java).get()
        start(host)
        return next(host)!!
    }

    /** Builds the screen that this one started last, if it started one. */
    fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { build(it).get() }

    /** The activity an intent started by [from] asks for, built and shown. */
    fun startedBy(from: Activity): ActivityController<Activity> =
        build(shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started"))

    fun build(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Name of the screen that this one started last (without building it). */
    fun nextName(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    /** The views of this type in a view's tree, in layout order. */
    fun <T : View> find(group: View, type: Class<T>): List<T> = when {
        type.isInstance(group) -> listOf(type.cast(group)!!)
        group is ViewGroup -> (0 until group.childCount).flatMap { find(group.getChildAt(it), type) }
        else -> emptyList()
    }

    fun list(screen: Activity, id: Int): RecyclerView = screen.findViewById(id)

    /** Taps the row of a list at this adapter position. */
    fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Taps a view of the popup shown last. */
    fun tapInPopup(id: Int) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(id).performClick()
        idle()
    }
}
