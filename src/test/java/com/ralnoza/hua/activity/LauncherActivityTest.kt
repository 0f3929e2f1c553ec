package com.ralnoza.hua.activity

import android.os.Looper
import app.ad.banner.util.AdConfig
import app.ad.banner.util.AdSwitchHelper
import com.ralnoza.hua.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest : ServerTest() {

    @Before
    fun releaseAppId() = AdConfig.setAppId("RELEASE_APP_ID")

    /** Runs the launcher, its clock and its requests until it starts the next screen. */
    private fun launchToNext(): String {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(launcher).nextStartedActivity?.let {
                assertTrue(launcher.isFinishing)
                return it.component!!.className
            }
            Thread.sleep(10)
        }
        throw AssertionError("the launcher started nothing")
    }

    @Test
    fun withAdConfigAppliesItAndReachesMain() {
        assertEquals(MainActivity::class.java.name, launchToNext())
        // The channel's config from the server: its app and banner slot, ads on.
        assertEquals("stand-in-app", AdConfig.getAppId())
        assertEquals("stand-in-banner", AdConfig.getExpressId())
        assertFalse(AdConfig.adClosed)
        // The SDK is set up not to run in the background.
        assertFalse(AdSwitchHelper.buildAdRequest().allowBackgroundRun)
    }

    @Test
    fun withoutAdConfigReachesMainAfterRetries() {
        server.setFailing(true)
        assertEquals(MainActivity::class.java.name, launchToNext())
        assertEquals("RELEASE_APP_ID", AdConfig.getAppId())
    }
}
