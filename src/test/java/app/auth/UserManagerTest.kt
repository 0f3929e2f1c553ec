/*
 * Tests UserManager's account handling against the server reached through RxHttp. Each test saves
 * a user marked VIP, then reads the state back through a fresh UserManager, as the next app start
 * would. Relogin results show up only after the server answers, so tests poll with waitFor until
 * the stored user changes.
 */
package app.auth

import app.ad.banner.util.AdConfig
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxhttp.wrapper.param.RxHttp

@RunWith(RobolectricTestRunner::class)
class UserManagerTest : ServerTest() {
    /**
     * The registered and stored users must carry the same digest of the password for the relogin
     * to match.
     */
    private val pwd = SignUtils.md5Upper("secret1")

    /** A stored user as the login screens save it, marked VIP on the device. */
    private fun storedVip(name: String, password: String) = User().apply {
        username = name
        this.password = password
        loginType = "1"
        isVip = 1
    }

    /** The user as the next start reads it back from the device. */
    private fun restored(): User? = UserManager().apply { loadUser(false) }.user

    @Test
    fun reloginStoresTheServersUserAndItsVipState() {
        // Registers first so the relogin has a real account to match and a server id to compare.
        val registered = RxHttp.postForm("api/doRegisterOnNew").add("appid", "YOUR_APP_ID")
            .add("username", "alice01").add("pwd", pwd).add("loginType", "1").add("nickName", "Alice")
            .asClass(ApiModel::class.java).blockingFirst()
        assertEquals(200, registered.code)
        val manager = UserManager.getInstance()
        manager.saveUser(storedVip("alice01", pwd))
        manager.relogin()
        // The stored user changes only after the server answers, so the test polls until the saved
        // id equals the registered one.
        waitFor("the stored user") { restored()?.id == registered.obj.id }
        val user = restored()!!
        assertEquals(registered.obj.id, user.id)
        assertEquals("Alice", user.nickName)
        assertEquals(pwd, user.password)
        // The server has no paid order for this user, so the VIP mark on the device goes.
        assertFalse(manager.isVip)
    }

    @Test
    fun refusedReloginRevokesVipButKeepsTheUser() {
        val manager = UserManager.getInstance()
        manager.saveUser(storedVip("nobody01", pwd))
        manager.relogin()
        // No account exists under this name, so the server refuses; the test waits until the
        // stored VIP flag drops to 0.
        waitFor("the stored user") { restored()?.isVip == 0 }
        assertTrue(manager.isLoggedIn)
        assertFalse(manager.isVip)
    }

    @Test
    fun sessionIsRestoredAtStartAndClearedAtLogout() {
        UserManager.getInstance().saveUser(storedVip("carol01", pwd))
        // Set true first so the assertion below shows that loading a VIP user turns ads off.
        AdConfig.adEnabled = true
        val next = UserManager()
        next.loadUser(false)
        assertEquals("carol01", next.user.username)
        assertTrue(next.isVip)
        assertFalse(AdConfig.adEnabled)

        // Logging out turns ads back on and removes the stored user, so a fresh manager reads no
        // login.
        next.logout()
        assertTrue(AdConfig.adEnabled)
        assertNull(restored())
        assertFalse(UserManager().apply { loadUser(false) }.isLoggedIn)
    }
}
