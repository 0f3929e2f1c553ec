/*
 * Checks the VIP upsell that is opened for a recognition function type. A guest is sent to login
 * instead, and a logged-in user sees the type's privilege text and the annual price. The price
 * comes from VipConfigHolder.config when it is set and from the server otherwise, so the test runs
 * once with it cleared and once with it filled from the server's own answer. The last part pays
 * for the selected goods and leaves through the retention dialog both ways.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.net.Uri
import android.widget.TextView
import app.calorie.VipConfigHolder
import com.google.gson.Gson
import com.image.recognition.R
import com.ralnoza.hua.loginAndVip.model.VipConfigModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipPrivilegeTest : AccountTestSupport() {

    /** The upsell as a recognition screen opens it for a function type. */
    private fun open(type: Int): Pair<Activity, Activity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipPrivilegeDialogActivity.launch(host, type)
        return host to startedBy(host).get()
    }

    private fun description(screen: Activity) = screen.findViewById<TextView>(R.id.qiv_item_tv).text.toString()

    @Test
    fun showsTheFunctionsPrivilegeAndPaysForTheSelectedGoods() {
        val guestHost = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipPrivilegeDialogActivity.launch(guestHost, 0)
        // With nobody logged in, the launch starts LoginIndexActivity instead of the upsell.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(guestHost).nextStartedActivity.component!!.className)

        login("upsell01")
        // Without the recognition tab's prices, the upsell loads them itself.
        VipConfigHolder.config = null
        val uncached = open(7).second
        waitFor("the goods") { uncached.findViewById<TextView>(R.id.totalPrice).text.toString() == "68" }
        // The recognition tab keeps the server's VIP prices for this page.
        VipConfigHolder.config = Gson().fromJson(
            fetch(server.baseUrl() + "api/queryVipPriceByKey?key=YOUR_APP_ID&isNewOld=1&bullet=welcome_page"),
            VipConfigModel::class.java)
        // A type the screen does not know, such as 99, gets the default plant-recognition text
        // (over 20,000 common plants).
        val unknown = open(99).second as VipPrivilegeDialogActivity
        assertTrue(description(unknown).startsWith("可识别超过2万种常见植物"))

        val (host, screen) = open(7)
        screen as VipPrivilegeDialogActivity
        assertTrue(description(screen).startsWith("识别动物植物、商品"))
        waitFor("the goods") { screen.findViewById<TextView>(R.id.totalPrice).text.toString() == "68" }
        assertEquals("元/年度会员", screen.findViewById<TextView>(R.id.vipName).text.toString())

        screen.vipPrivilegeBtnClick(screen.view(R.id.openVip))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvOpenVip).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_wechat_pay).performClick()
        // Agreeing and then choosing WeChat pay starts H5PayActivity for a result, with the
        // selected goods' vipPriceId and the wxpay type in its OrderUrl.
        val pay = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(H5PayActivity::class.java.name, pay.component!!.className)
        val order = Uri.parse(pay.getStringExtra("OrderUrl"))
        assertEquals("2", order.getQueryParameter("vipPriceId"))
        assertEquals("wxpay", order.getQueryParameter("type"))

        // Leaving without paying: the retention dialog offers the VIP centre.
        screen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.qtv_sure).performClick()
        // qtv_sure in the retention dialog starts the VIP centre; qtv_cancel after the second back
        // press finishes the screen.
        assertEquals(VipCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.qtv_cancel).performClick()
        assertTrue(screen.isFinishing)
    }

}
