/*
 * Checks the Mine tab's user card and menu. A guest sees the not-logged-in texts and is sent to
 * the login hub from the VIP button and from menu item 2. After login and a lifetime VIP purchase,
 * the card updates and the VIP button opens UserActivity. Once the host is destroyed, no scheduled
 * task remains on the main looper.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.image.recognition.R
import com.ralnoza.hua.activity.CommonQuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest : AccountTestSupport() {

    /**
     * Takes the next started intent. It throws if nothing was started.
     */
    private fun started(host: AppCompatActivity): String = shadowOf(host).nextStartedActivity.component!!.className

    private fun tapItem(mine: MineFragment, position: Int) {
        val list = mine.requireView().findViewById<RecyclerView>(R.id.recycler_mine)
        // The list needs a measure and layout pass before it has view holders. A 1000 by 1000 area
        // binds the positions tapped here, which go up to 5.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theCardFollowsTheUserAndTheMenuOpensItsPages() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = controller.get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        val name = mine.requireView().findViewById<TextView>(R.id.name)
        val level = mine.requireView().findViewById<TextView>(R.id.time)
        assertEquals("未登录", name.text.toString())
        assertEquals("未开通会员", level.text.toString())

        // A guest is sent to the login hub, from the VIP button as a buyer.
        mine.requireView().findViewById<View>(R.id.qibbt).performClick()
        val login = shadowOf(host).nextStartedActivity
        assertEquals(LoginIndexActivity::class.java.name, login.component!!.className)
        // The extra is read with a default of false, so true proves the VIP button marks the login
        // as a purchase.
        assertTrue(login.getBooleanExtra("isBuy", false))
        // As a guest, item 2 goes to the login hub first.
        tapItem(mine, 2)
        assertEquals(LoginIndexActivity::class.java.name, started(host))
        // Item 5 opens the common-questions page without needing a login.
        tapItem(mine, 5)
        assertEquals(CommonQuestionsActivity::class.java.name, started(host))

        // Logging in and buying the lifetime VIP update the card.
        val user = login("mine0001")
        // The card updates asynchronously after login, so the test waits for the user name to
        // appear.
        waitFor("the card") { name.text.toString() == "mine0001" }
        makeVip(user, 3)
        // Goods 3 shows on the card as the lifetime level.
        waitFor("the VIP card") { level.text.toString() == "永久会员" }
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.tvyjhy).visibility)
        mine.requireView().findViewById<View>(R.id.qibbt).performClick()
        assertEquals(UserActivity::class.java.name, started(host))

        // Customer service: the chat stand-in opens nothing and the unread count stays hidden.
        tapItem(mine, 2)
        // Now that the user is logged in, item 2 starts no activity.
        assertEquals(null, shadowOf(host).nextStartedActivity)

        // The unread-count check stops with the tab.
        controller.pause().stop().destroy()
        // Moves the clock 10 s so everything due runs. A check that still repeated would leave a
        // later task queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // No task is left in the future, so nothing remains scheduled after the tab is destroyed.
        assertFalse(shadowOf(Looper.getMainLooper()).nextScheduledTaskTime > Duration.ZERO)
    }
}
