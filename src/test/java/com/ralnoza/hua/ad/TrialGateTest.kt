/*
 * Tests the gate in front of paid functions. A guest gets one free use per function key, is then
 * sent to login, and a logged-in non-VIP is sent on to the VIP centre. A VIP passes both the
 * function gate and the banner-ad gate. A VIP flag the server does not confirm is cleared, and an
 * expiry dialog leads to the VIP centre. Use counts are kept per function key, so using funcCamera
 * leaves funcText's trial open.
 */
package com.ralnoza.hua.ad

import android.os.Looper
import android.widget.TextView
import java.time.Duration
import app.ad.banner.util.BannerAdManager
import app.auth.UserManager
import com.image.recognition.R
import com.ralnoza.hua.activity.CommonQuestionsActivity
import com.ralnoza.hua.loginAndVip.ui.AccountTestSupport
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import com.ralnoza.hua.loginAndVip.ui.VipCenterActivity
import com.ralnoza.hua.util.FuncSwitchUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrialGateTest : AccountTestSupport() {

    @Test
    fun oneFreeUsePerFunctionThenLoginThenVipCentre() {
        val screen = launch(CommonQuestionsActivity::class.java).get()
        // The trial is still open, so this call starts nothing.
        screen.startAdFlow("funcCamera")
        assertNull(shadowOf(screen).nextStartedActivity)

        // Counting a use is separate from startAdFlow. The trial ends only once the use is
        // counted.
        FuncSwitchUtils.countFunctionUse("funcCamera")
        assertFalse(FuncSwitchUtils.isFunctionTrialAvailable("funcCamera"))
        assertTrue(FuncSwitchUtils.isFunctionTrialAvailable("funcText"))

        screen.startAdFlow("funcCamera")
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginIndexActivity::class.java.name, login.component!!.className)
        // The extra is read with a default of true, so a false result proves the extra is present
        // and set to false.
        assertFalse(login.getBooleanExtra("isBuy", true))

        login("gate0001")
        // Logged in but not a VIP, so the gate now sends the user to the VIP centre.
        screen.startAdFlow("funcCamera")
        assertEquals(VipCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVipGoesOnWithoutTheTrial() {
        val user = login("gate0002")
        makeVip(user, 3)
        val screen = launch(CommonQuestionsActivity::class.java).get()
        FuncSwitchUtils.countFunctionUse("funcCamera")
        screen.startAdFlow("funcCamera")
        assertNull(shadowOf(screen).nextStartedActivity)
        // The banner gate lets a VIP through with the ad-closed event.
        AdActivity.shownActivityName = screen.javaClass.name
        BannerAdManager.getInstance().checkAndShow(screen)
        waitFor("the ad close event") { AdActivity.shownActivityName == null }
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aVipThatTheServerNoLongerKnowsIsToldItExpired() {
        val user = login("gate0003")
        // Sets the VIP flag only on the local user. The server holds no paid order for this user.
        user.isVip = 1
        UserManager.getInstance().saveUser(user)
        val screen = launch(CommonQuestionsActivity::class.java).get()
        // The status is asked at most every 3 s per user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // This call is made only to trigger the status check. Its return value is not tested.
        FuncSwitchUtils.isFunctionTrialAvailable("funcCamera")
        waitFor("the expiry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(UserManager.getInstance().isVip)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您的会员已失效，请重新开通", dialog.findViewById<TextView>(R.id.tvMsg).text.toString())
        dialog.findViewById<TextView>(R.id.tvPositive).performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Tapping the positive button opens the VIP centre and closes the dialog.
        assertFalse(dialog.isShowing)
    }
}
