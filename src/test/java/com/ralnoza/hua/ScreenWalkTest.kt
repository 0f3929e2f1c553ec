package com.ralnoza.hua

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.dialog.TipsDialog
import com.flyco.tablayout.CommonTabLayout
import com.image.recognition.R
import com.qmuiteam.qmui.widget.tab.QMUITabView
import com.ralnoza.hua.activity.BaiKeActivity
import com.ralnoza.hua.activity.CommonQuestionsActivity
import com.ralnoza.hua.activity.HerbalBaikeActivity
import com.ralnoza.hua.activity.LauncherActivity
import com.ralnoza.hua.activity.MainActivity
import com.ralnoza.hua.loginAndVip.ui.LoginCodeActivity
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A guest's walk from the start on a phone of 360 by 740 dp, by taps on the screen: each control
 * tapped must be in view, not 0 px, and take the tap (a view over it would take it instead), and
 * no control of a screen reached may be 0 px or lie off the screen outside a scrolling list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest : ServerTest() {

    /** Runs the app's clock in steps of 50 ms, letting the server's answers in. */
    private fun run(steps: Int = 14) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    private fun scrolls(v: View) = v is RecyclerView || v is ScrollView || v is HorizontalScrollView ||
        v is NestedScrollView || v is ViewPager

    /** Every control shown has a size, and lies on the screen unless a list or pager holds it. */
    private fun checkControls(root: View) {
        fun walk(v: View, inList: Boolean) {
            if (!v.isShown) return
            if (v.isClickable) {
                assertTrue("$v is 0 px", v.width > 0 && v.height > 0)
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                assertTrue("$v lies off the screen", inList || at[0] >= 0 && at[1] >= 0 &&
                    at[0] + v.width <= root.width && at[1] + v.height <= root.height)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), inList || scrolls(v))
        }
        walk(root, false)
    }

    /** A finger's tap on the middle of [v], after scrolling it into view as a finger would. */
    private fun touch(v: View) {
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        run(2)
        assertTrue("$v is 0 px", v.isShown && v.width > 0 && v.height > 0)
        val root = v.rootView
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        assertTrue("$v lies off the screen", x > 0 && y > 0 && x < root.width && y < root.height)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        run()
    }

    @Test
    fun aGuestReachesEachTabAndItsPagesByTouch() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val start = build(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()
        run()
        val privacy = ShadowDialog.getLatestDialog()
        checkControls(privacy.window!!.decorView)
        touch(privacy.findViewById(R.id.positive))
        val launcher = startedBy(start).get()
        assertTrue(launcher is LauncherActivity)
        var next: String? = null
        repeat(200) { if (next == null) { run(1); next = nextName(launcher) } }
        assertEquals(MainActivity::class.java.name, next)
        val main = build(android.content.Intent(app, MainActivity::class.java)).get()
        run(40)
        // The VIP card offer, shown to a guest, closes.
        val offer = ShadowDialog.getLatestDialog() as TipsDialog
        checkControls(offer.window!!.decorView)
        touch(offer.findViewById(R.id.ivClose))
        assertFalse(offer.isShowing)

        val screen = main.window.decorView
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // The tab bar beside the camera button (a page has a list of the same id).
        val tabs = find(main.findViewById<View>(R.id.ivCamera).parent as View, QMUITabView::class.java)
        for (i in listOf(1, 3, 4, 0)) {
            touch(tabs[i])
            assertEquals(i, pager.currentItem)
            checkControls(screen)
        }
        // Recognition: a type asks a guest to log in; the hub's buttons lead on.
        touch(main.findViewById(R.id.iv_plant))
        val hub = startedBy(main).get()
        assertTrue(hub is LoginIndexActivity)
        checkControls(hub.window.decorView)
        touch(hub.findViewById(R.id.login_mobileother))
        val codeLogin = startedBy(hub).get()
        assertTrue(codeLogin is LoginCodeActivity)
        checkControls(codeLogin.window.decorView)
        touch(main.findViewById(R.id.ivCamera))
        assertEquals(LoginIndexActivity::class.java.name, nextName(main))

        // Encyclopedia: both entries open.
        touch(tabs[1])
        touch(main.findViewById(R.id.plant_baike))
        assertEquals(BaiKeActivity::class.java.name, nextName(main))
        touch(main.findViewById(R.id.herbal_baike))
        assertEquals(HerbalBaikeActivity::class.java.name, nextName(main))

        // Records: every type's tab, and the login button of a guest.
        touch(tabs[3])
        val types = main.findViewById<CommonTabLayout>(R.id.tabType)
        for (i in 0 until types.tabCount) {
            touch(types.getTitleView(i).parent.parent as View)
            assertEquals(i, types.currentTab)
        }
        touch(main.findViewById(R.id.to_login))
        assertEquals(LoginIndexActivity::class.java.name, nextName(main))

        // Mine: the VIP card and the menu.
        touch(tabs[4])
        touch(main.findViewById(R.id.qibbt))
        assertEquals(LoginIndexActivity::class.java.name, nextName(main))
        val menu = main.findViewById<RecyclerView>(R.id.recycler_mine)
        touch(menu.getChildAt(menu.childCount - 1))
        assertEquals(CommonQuestionsActivity::class.java.name, nextName(main))
    }
}
