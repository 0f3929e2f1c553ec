/*
 * Checks the user centre against the account state: each test logs a named account in, opens
 * UserActivity and compares its labels with the VIP state. serverLogin asks the server directly
 * whether a password still works, so a password change or an account deletion is confirmed on the
 * server as well as in UserManager. clickText reaches dialog buttons that can only be found by
 * their label.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.SignUtils
import app.auth.UserManager
import com.image.recognition.R
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserCentreTest : AccountTestSupport() {

    /** Whether the server lets [name] log in with [password]. */
    private fun serverLogin(name: String, password: String): Boolean {
        // The password is sent as SignUtils.md5Upper of it, the same hash the user record holds
        // after a change.
        val form = FormBody.Builder().add("appid", "YOUR_APP_ID").add("username", name)
            .add("pwd", SignUtils.md5Upper(password)).add("loginType", "1").build()
        // Only a reply whose JSON text contains "code":200 counts as success; any other reply
        // gives false.
        return post("api/doLoginOnNew", form).contains("\"code\":200")
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Searches the view tree depth first and clicks the first TextView whose text equals label
     * exactly; a match whose performClick returns false does not stop the search.
     */
    private fun clickText(root: View, label: String): Boolean {
        if (root is TextView && root.text.toString() == label) return root.performClick()
        if (root is ViewGroup) for (i in 0 until root.childCount) if (clickText(root.getChildAt(i), label)) return true
        return false
    }

    @Test
    fun showsTheAccountChangesThePasswordAndLogsOut() {
        login("member01")
        val centre = launch(UserActivity::class.java).get()
        assertEquals("member01", text(centre, R.id.username))
        assertEquals("未开通会员", text(centre, R.id.vipState))
        assertEquals("普通用户", text(centre, R.id.vipType))
        assertEquals(View.VISIBLE, centre.view(R.id.continueVip).visibility)

        centre.userBtnClick(centre.view(R.id.changePassword))
        val change = startedBy(centre).get() as ChangePasswordActivity
        change.type(R.id.et_password, "secret1")
        change.type(R.id.et_password1, "secret2")
        change.type(R.id.et_password2, "secret3")
        // The third field differs from the second, so the change is refused and the screen stays
        // open.
        change.onChangeBtnClick(change.view(R.id.qib_change))
        assertFalse(change.isFinishing)
        change.type(R.id.et_password2, "secret2")
        change.onChangeBtnClick(change.view(R.id.qib_change))
        waitFor("the new password") { change.isFinishing }
        assertEquals(SignUtils.md5Upper("secret2"), UserManager.getInstance().user.password)
        assertTrue(serverLogin("member01", "secret2"))
        assertFalse(serverLogin("member01", "secret1"))

        pause()
        centre.userBtnClick(centre.view(R.id.loginOut))
        assertFalse(UserManager.getInstance().isLoggedIn)
        assertTrue(centre.isFinishing)
    }

    @Test
    fun aVipSeesItsLevelAndDeletingTheAccountRemovesIt() {
        val user = login("member02")
        makeVip(user, 2)
        val centre = launch(UserActivity::class.java).get()
        assertEquals("已开通会员", text(centre, R.id.vipState))
        assertEquals("年度会员", text(centre, R.id.vipType))
        assertEquals("365", text(centre, R.id.vipAvailableDays))
        assertEquals(View.GONE, centre.view(R.id.continueVip).visibility)

        centre.userBtnClick(centre.view(R.id.delAccount))
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "注销"))
        waitFor("the account deleted") { centre.isFinishing }
        assertFalse(UserManager.getInstance().isLoggedIn)
        assertFalse(serverLogin("member02", "secret1"))
    }
}
