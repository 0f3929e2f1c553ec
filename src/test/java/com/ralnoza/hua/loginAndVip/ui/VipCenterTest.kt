/*
 * Runs the VIP centre against the server: goods and coupons load, an order goes through the H5 pay
 * page and its WeChat hand-off, and the user's VIP state is read back from UserManager. openCenter
 * must return before a test acts, because the goods list and the coupon offer arrive later.
 * payThroughH5Page then plays the user's trip away and back, and its hook is where an order can be
 * marked paid. The EventBus subscriber counts user refreshes, so a test can wait for the reload.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import app.auth.UserManager
import com.image.recognition.R
import com.ralnoza.hua.loginAndVip.model.UserRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipCenterTest : AccountTestSupport() {
    /**
     * Counts UserRefreshEvent posts received between setUp and tearDown; it starts at zero for
     * each test because JUnit makes a new instance per test.
     */
    private var refreshes = 0

    @Subscribe
    fun onRefresh(event: UserRefreshEvent) {
        refreshes++
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering keeps the default bus from holding this test object into the next test.
        EventBus.getDefault().unregister(this)
    }

    /** The VIP centre as the mine tab opens it, once the server's goods and offer are shown. */
    private fun openCenter(): VipCenterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipCenterActivity.start(host)
        val center = startedBy(host).get() as VipCenterActivity
        waitFor("goods and offer") { center.mVipConfigAdapter.data.size == 3 && center.getVipActivity()?.couponList != null }
        return center
    }

    /**
     * Opens VIP with the agreement accepted, goes through the H5 pay page to WeChat and back, and
     * answers its "paid?" question; [beforeReturn] runs while the user is away. Returns the order.
     */
    private fun payThroughH5Page(center: VipCenterActivity, beforeReturn: (String) -> Unit): String {
        center.vipBtnClick(center.view(R.id.openVip))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvOpenVip).performClick()
        // Opening VIP starts the H5 page for a result; the order number is the code query
        // parameter of its OrderUrl.
        val started = shadowOf(center).nextStartedActivityForResult
        val orderUrl = started.intent.getStringExtra("OrderUrl")!!
        val orderNo = Uri.parse(orderUrl).getQueryParameter("code")!!

        val page = Robolectric.buildActivity(H5PayActivity::class.java, started.intent).setup()
        val webView = page.get().findViewById<WebView>(R.id.webView)
        assertEquals(orderUrl, shadowOf(webView).lastLoadedUrl)
        fetch(orderUrl)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("weixin://wap/pay?prepayid=$orderNo")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("weixin", shadowOf(page.get()).nextStartedActivity.data!!.scheme)
        // Pausing and later resuming the page plays the user switching to WeChat and back.
        // beforeReturn runs in between, so an order marked paid there is already paid when the
        // page asks.
        page.pause()
        beforeReturn(orderNo)
        pause()
        page.resume()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.qtv_paid).performClick()
        assertTrue(page.get().isFinishing)
        // The page was built as its own controller, so its result is passed back to the centre by
        // hand.
        shadowOf(center).receiveResult(started.intent, shadowOf(page.get()).resultCode, null)
        return orderNo
    }

    @Test
    fun listsTheServersGoodsAndAnUnpaidOrderLeavesTheUserWithoutVip() {
        login("buyer01")
        val center = openCenter()
        assertEquals(listOf("月度会员", "年度会员", "永久会员"), center.mVipConfigAdapter.data.map { it.accName })
        // Position 1, the annual goods, is the one selected when the centre opens.
        assertEquals(1, center.mVipConfigAdapter.selectedPosition)

        payThroughH5Page(center) {}
        waitFor("the user reloaded") { refreshes > 0 }
        pause()
        waitFor("the order checked") { true }
        // With the order unpaid, the user stays non-VIP and the centre stays open.
        assertFalse(UserManager.getInstance().isVip)
        assertFalse(center.isFinishing)
    }

    @Test
    fun anOrderPaidOnTheServerMakesTheUserVip() {
        login("buyer02")
        val center = openCenter()
        payThroughH5Page(center) { orderNo -> server.markPaid(orderNo) }
        waitFor("the VIP centre to close") { center.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(center).resultCode)
        assertTrue(UserManager.getInstance().isVip)
        assertEquals("4", UserManager.getInstance().vipType)
    }

    @Test
    fun aClaimedCouponGoesWithTheGoodsOfItsType() {
        login("buyer03")
        val center = openCenter()
        val desc = center.findViewById<TextView>(R.id.tvCouponDesc)
        val total = center.findViewById<TextView>(R.id.tvTotalPrice)
        assertEquals("点击领取优惠劵，最高享0元购", desc.text.toString())

        // Leaving, a non-VIP is offered the coupons: taking them claims them.
        center.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirm).performClick()
        assertFalse(center.isFinishing)
        assertEquals("年度会员优惠券立减10", desc.text.toString())
        // The annual goods with its 10 off shows ¥58.00 (68 − 10), and the lifetime goods below
        // shows 128 − 20 = ¥108.00. With a coupon the price has two decimals; without one (¥18,
        // ¥128) it has none.
        assertEquals("¥58.00", total.text.toString())

        val list = center.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvVipConfig)
        // Laying the list out gives it view holders; without this,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("永久会员优惠券立减20", desc.text.toString())
        assertEquals("¥108.00", total.text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("月度会员暂无优惠券", desc.text.toString())
        assertEquals("¥18", total.text.toString())

        // A claimed coupon lasts its countdown (15 minutes), then has to be claimed again.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("永久会员优惠券立减20", desc.text.toString())
        // Sixteen minutes of main-looper time runs past the 15-minute countdown, so the coupon is
        // gone and the lifetime price is back to ¥128.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        assertEquals("点击领取优惠劵，最高享0元购", desc.text.toString())
        assertEquals("¥128", total.text.toString())

        center.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCancel).performClick()
        assertTrue(center.isFinishing)
    }
}
