package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.auth.SignUtils
import app.auth.UrlConfig
import com.google.gson.Gson
import com.ralnoza.hua.util.FuncSwitchUtils
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.User
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
        // A VIP-status check that an earlier test left in flight never answers (its looper is
        // gone); the app keeps the in-flight flag in a static, so it is cleared here.
        FuncSwitchUtils::class.java.getDeclaredField("isRequesting").apply { isAccessible = true }.set(FuncSwitchUtils, false)
        // The first tap of a test must not fall within the app-wide tap throttle of the last one.
        pause()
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

    /** A user registered on the server and signed in on the device (loginType 1, password secret1). */
    fun signIn(server: StandInServer, name: String): User {
        val pwd = SignUtils.md5Upper("secret1")
        val form = FormBody.Builder().add("appid", "YOUR_APP_ID").add("username", name).add("pwd", pwd)
            .add("loginType", "1").add("nickName", name).build()
        val json = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "api/doRegisterOnNew").post(form).build())
            .execute().body!!.string()
        val user = Gson().fromJson(json, ApiModel::class.java).obj
        user.password = pwd
        UserManager.getInstance().saveUser(user)
        return user
    }

    /** Buys the goods [goodsId] for [user] on the server (a test-paid order) and reloads the user. */
    fun makeVip(server: StandInServer, user: User, goodsId: Int) {
        val orderNo = "test_" + user.id
        fetch(server.baseUrl() + "wxPayOnConfig/viewNewOnLoading?code=$orderNo&userid=${user.id}&vipPriceId=$goodsId&type=wxpay")
        server.markPaid(orderNo)
        UserManager.getInstance().reloadUser()
        waitFor("the VIP user") { UserManager.getInstance().isVip }
    }

    /** Loads a page of the server as the web view would (the pay page registers its order). */
    fun fetch(url: String): String =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.view(id: Int): View = findViewById(id)
}
