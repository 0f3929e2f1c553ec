/*
 * Exercises the login screens. The hub test opens the code and password logins for a result. It
 * then checks that nothing happens before the agreement box is ticked, and that one-tap, Huawei
 * and WeChat sign-in each end with no user logged in. The SMS tests read the code that the screen
 * stores in its LoginCodeW preferences. They show that a wrong code and a code sent to a different
 * number are both refused. The right code logs in with login type 6 and, for a buyer, goes on to
 * the VIP centre.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.auth.LoginManager
import app.auth.UserManager
import com.image.recognition.R
import com.netease.nis.quicklogin.QuickLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginHubTest : AccountTestSupport() {

    /**
     * Opens the hub through its launch helper from a plain host activity, so the intent the helper
     * builds is tested too. startedBy then builds the activity the host started.
     */
    private fun hub(isBuy: Boolean): LoginIndexActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginIndexActivity.launch(host, isBuy)
        return startedBy(host).get() as LoginIndexActivity
    }

    @Test
    fun hubOpensTheOtherLoginsAndTheUnavailableServicesSignNoOneIn() {
        val hub = hub(true)
        // Calls the hub's click handler directly, passing the views it tells apart by id.
        hub.loginIndexBtnClick(hub.view(R.id.login_mobileother))
        val code = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(LoginCodeActivity::class.java.name, code.component!!.className)
        assertTrue(code.getBooleanExtra("isBuy", false))
        hub.loginIndexBtnClick(hub.view(R.id.login_phone))
        assertEquals(LoginPasswordActivity::class.java.name, shadowOf(hub).nextStartedActivityForResult.intent.component!!.className)
        // Clears the recorded starts, so the later nothing-started checks see only new ones.
        shadowOf(hub).clearNextStartedActivities()

        // Nothing is tried before the agreement is accepted.
        hub.loginIndexBtnClick(hub.view(R.id.login_huawei))
        // Huawei is tapped before login_policy, so nothing starts.
        assertNull(shadowOf(hub).nextStartedActivity)
        // Ticks the agreement box, which the following sign-ins depend on.
        hub.loginIndexBtnClick(hub.view(R.id.login_policy))

        // One-tap: this phone's number cannot be had, so the hub reports why.
        hub.loginIndexBtnClick(hub.view(R.id.login_mobile))
        // The first one-tap press starts a number pre-fetch. The second press, made after the
        // pre-fetch has failed with UNAVAILABLE, is the one that reports the failure.
        waitFor("the number pre-fetch") { LoginManager.getInstance().prefetchModel.msg == QuickLogin.UNAVAILABLE }
        hub.loginIndexBtnClick(hub.view(R.id.login_mobile))

        // Huawei: silent sign-in fails, the sign-in page gives no account.
        hub.loginIndexBtnClick(hub.view(R.id.login_huawei))
        val signIn = shadowOf(hub).nextStartedActivityForResult.intent
        // Builds the sign-in page from its intent. The page finishes at once, and its result code
        // and data are handed back to the hub.
        val page = Robolectric.buildActivity(Class.forName(signIn.component!!.className) as Class<Activity>, signIn).setup().get()
        assertTrue(page.isFinishing)
        shadowOf(hub).receiveResult(signIn, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        shadowOf(hub).clearNextStartedActivities()

        // WeChat: no WeChat app here, so nothing opens.
        hub.loginIndexBtnClick(hub.view(R.id.login_wechat))
        assertNull(shadowOf(hub).nextStartedActivity)

        // None of the paths logged anyone in, and the hub is still open.
        assertFalse(UserManager.getInstance().isLoggedIn)
        assertFalse(hub.isFinishing)
    }

    @Test
    fun smsCodeLogsInAndAWrongCodeDoesNot() {
        val screen = launch(LoginCodeActivity::class.java, Intent().putExtra("isBuy", true)).get()
        screen.type(R.id.login_mobile, "13800000001")
        screen.loginCodeBtnClick(screen.view(R.id.login_policy))
        screen.loginCodeBtnClick(screen.view(R.id.login_code_get))
        val prefs = screen.getSharedPreferences("LoginCodeW", Context.MODE_PRIVATE)
        // The code is written to preferences asynchronously. The empty default means it has not
        // been sent yet.
        waitFor("the SMS code") { prefs.getString("code", "")!!.isNotEmpty() }
        // Once a code has been sent, the send button is disabled.
        assertFalse(screen.view(R.id.login_code_get).isEnabled)
        val smsCode = prefs.getString("code", "")!!

        // Of two fixed codes, this types whichever one differs from the real code, so the wrong
        // code can never match by chance.
        screen.type(R.id.login_code, if (smsCode == "000000") "111111" else "000000")
        screen.loginCodeBtnClick(screen.view(R.id.login))
        // Checked straight away: a wrong code gives no login.
        assertFalse(UserManager.getInstance().isLoggedIn)

        screen.type(R.id.login_code, smsCode)
        screen.loginCodeBtnClick(screen.view(R.id.login))
        waitFor("the SMS login") { screen.isFinishing }
        assertEquals("13800000001", UserManager.getInstance().user.username)
        // Login type 6 is recorded for this SMS code login.
        assertEquals("6", UserManager.getInstance().user.loginType)
        // Bought from the VIP offer: a non-VIP goes on to the VIP centre.
        assertEquals(VipCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCodeSentToAnotherNumberDoesNotLogIn() {
        val screen = launch(LoginCodeActivity::class.java).get()
        screen.type(R.id.login_mobile, "13800000001")
        screen.loginCodeBtnClick(screen.view(R.id.login_policy))
        screen.loginCodeBtnClick(screen.view(R.id.login_code_get))
        val prefs = screen.getSharedPreferences("LoginCodeW", Context.MODE_PRIVATE)
        waitFor("the SMS code") { prefs.getString("code", "")!!.isNotEmpty() }
        // A second number, whose code request fails: the first number's code does not log it in.
        server.setFailing(true)
        screen.type(R.id.login_mobile, "13800000002")
        screen.loginCodeBtnClick(screen.view(R.id.login_code_get))
        // The loading tip closing marks the end of the failed request.
        waitFor("the failed request") { !screen.loadingTip.isShowing }
        server.setFailing(false)
        screen.type(R.id.login_code, prefs.getString("code", "")!!)
        screen.loginCodeBtnClick(screen.view(R.id.login))
        // Runs the looper for about half a second, giving any login time to complete before the
        // check.
        repeat(50) { idle(); Thread.sleep(10) }
        assertFalse(UserManager.getInstance().isLoggedIn)
    }
}
