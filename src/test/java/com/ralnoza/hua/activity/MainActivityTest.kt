package com.ralnoza.hua.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.baike.ui.BaikeFragment
import app.baike.ui.BaikeFragment2
import app.baike.ui.DiscernFragment
import app.dialog.TipsDialog
import app.ui.view.adapter.TabPagerAdapter
import com.image.recognition.R
import com.qmuiteam.qmui.widget.tab.QMUITabView
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.fragment.NewRecordsFragment
import com.ralnoza.hua.loginAndVip.ui.MineFragment
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    private fun <T> waitFor(get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** A finger's tap: the tab views take taps, not clicks. */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f, v.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachTabShowsItsPageAndTheMiddleOneIsTheCameraButton() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.pager)!!
        // The tab bar below the pager (the pages have their own tab views).
        val root = main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val tabs = (0 until root.childCount).map { root.getChildAt(it) }.filter { it !== pager }.flatMap { find(it, QMUITabView::class.java) }
        val pages = listOf(DiscernFragment::class.java, BaikeFragment2::class.java, BaikeFragment::class.java,
            NewRecordsFragment::class.java, MineFragment::class.java)
        assertEquals(5, tabs.size)
        for (i in listOf(4, 3, 1, 0)) {
            tap(tabs[i])
            assertEquals(i, pager.currentItem)
            val page = (pager.adapter as TabPagerAdapter).getItem(i)
            assertEquals(pages[i], page.javaClass)
            // The page in view: the pager is scrolled to it.
            assertEquals(page.requireView().left, pager.scrollX)
        }
        // The middle tab lies under the camera button: its click is swallowed.
        tap(tabs[2])
        assertEquals(0, pager.currentItem)
        // The camera button over it opens the camera, behind login for a logged-out user.
        main.findViewById<View>(R.id.ivCamera)!!.performClick()
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun vipCardOfferLeadsToTheVipCentre() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No update pending on the server, so the VIP card offer is fetched and shown.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? TipsDialog }
        dialog.findViewById<View>(R.id.ivImg)!!.performClick()
        // The VIP centre asks a logged-out user to log in first.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineTheUpdateCheckAndTheOfferFailQuietly() {
        login("offline1")
        server.setFailing(true)
        // An error that reaches no handler ends the app on a device.
        val crashes = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
