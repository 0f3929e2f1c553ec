/*
 * Tests the gate in front of the camera screen. A logged-out user is sent to login. For a
 * logged-in user, one free recognition covers every type, and after it is spent the upsell opens
 * on the tab that matches the type.
 */
package com.ralnoza.hua.activity

import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import com.ralnoza.hua.loginAndVip.ui.VipPrivilegeDialogActivity
import com.ralnoza.hua.util.FuncSwitchUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest : RecognitionTestSupport() {

    @Test
    fun cameraNeedsLogin() {
        assertTrue(launch { CameraActivity.start(it, 0) } is LoginIndexActivity)
    }

    @Test
    fun theFreeUseIsSharedByAllTypesThenTheUpsellOpensOnTheTypesTab() {
        login("cam00001")
        picture("tomato.png", 0xD83020)
        // After one album pick with type 2 reaches the result screen, the shared camera trial
        // reports no use left for any type.
        assertTrue(pickFromAlbum(launch { CameraActivity.start(it, 2) }) is ScanResultActivity)
        assertFalse(FuncSwitchUtils.isFunctionTrialAvailable("funcCamera"))

        // text recognition (type 8) is the upsell's tab 5
        val upsell = pickFromAlbum(launch { CameraActivity.start(it, 8) })
        assertTrue(upsell is VipPrivilegeDialogActivity)
        assertEquals(5, upsell!!.intent.getIntExtra("index", -1))
    }
}
