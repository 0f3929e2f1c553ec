/*
 * Drives one account journey under Robolectric: a new account is made from the password screen's
 * register link, then used again after logout. Each screen is driven through its own button
 * handler with the clicked view. The shared UserManager singleton is checked after each step, so
 * the second half depends on the account the first half registered.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import app.auth.UserManager
import com.image.recognition.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterLoginTest : AccountTestSupport() {

    @Test
    fun registerThenLogInWithPassword() {
        // J20: the password screen opens the register screen, which signs the new user in.
        val password = launch(LoginPasswordActivity::class.java).get()
        password.loginPasswordBtnClick(password.view(R.id.login_turn_register))
        val register = startedBy(password).get() as RegisterActivity
        register.type(R.id.et_account, "flower01")
        register.type(R.id.et_password, "secret1")
        register.type(R.id.et_password1, "secret1")
        // The policy view goes through the same handler as the register button, and it is clicked
        // before registering.
        register.registerBtnClick(register.view(R.id.login_policy))
        pause()
        register.registerBtnClick(register.view(R.id.register))
        waitFor("registration") { register.isFinishing }
        // The register screen ends with RESULT_OK, which is what its caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertEquals("flower01", UserManager.getInstance().user.username)
        assertFalse(UserManager.getInstance().isVip)

        // J19: after logging out, the same account logs in with its password.
        UserManager.getInstance().logout()
        val login = launch(LoginPasswordActivity::class.java).get()
        login.type(R.id.login_account, "flower01")
        login.type(R.id.login_password, "secret1")
        // The new login screen needs the policy clicked again before its login button.
        login.loginPasswordBtnClick(login.view(R.id.login_policy))
        login.loginPasswordBtnClick(login.view(R.id.login))
        waitFor("login") { login.isFinishing }
        assertTrue(UserManager.getInstance().isLoggedIn)
        assertEquals("flower01", UserManager.getInstance().user.username)
    }
}
