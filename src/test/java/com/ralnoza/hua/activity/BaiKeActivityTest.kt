/*
 * Drives the plant encyclopedia screen against the server that ServerTest starts. It covers paging
 * through a group, switching groups from the popup, opening a plant's detail and its herbal entry,
 * and the cap on detail views for a logged-in user without VIP. open launches the screen from a
 * plain host and waits for the first page of ten plants, which every test needs before it touches
 * the list.
 */
package com.ralnoza.hua.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.loginAndVip.ui.VipCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaiKeActivityTest : ServerTest() {

    private fun open(): BaiKeActivity {
        val screen = launch { BaiKeActivity.start(it) } as BaiKeActivity
        waitFor("first page") { plants(screen).data.size == 10 }
        return screen
    }

    private fun plants(screen: BaiKeActivity) = list(screen, R.id.recy).adapter as BaiKeActivity.BaikeAdapter

    @Test
    fun groupPagesToItsEndAndAPlantOpensItsDetailAndHerbalEntry() {
        val screen = open()
        val plants = plants(screen)
        assertEquals("被子植物", (list(screen, R.id.tabs).adapter as BaiKeActivity.GroupAdapter).getItem(0))
        // Forcing the load-more state requests the next page, which adds one plant. A second
        // request ends the group without adding any, so the group holds 11 plants in all.
        plants.loadMoreModule.loadMoreToLoading()
        waitFor("second page") { plants.data.size == 11 }
        assertEquals("吊兰", plants.data[10].name)
        plants.loadMoreModule.loadMoreToLoading()
        waitFor("end of the group") { plants.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(11, plants.data.size)

        // Position 2 is the third plant on the first page. Its detail splits the sections into two
        // plant sections and one explained section.
        tap(list(screen, R.id.recy), 2)
        val detail = next(screen) as BaiKeDetailActivity
        waitFor("sections") { detail.plantDetails.isNotEmpty() }
        assertEquals("菊花", detail.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(listOf("形态特征", "生长习性"), detail.plantDetails.map { it.title })
        assertEquals(listOf("药用价值"), detail.explainDetails.map { it.title })
        // The section menu lists the plant sections.
        detail.findViewById<View>(R.id.top_bar_right_image).performClick()
        // menuSize returns -1 while there is no dialog or no list, so the wait keeps polling until
        // the popup shows both sections.
        waitFor("menu") { menuSize() == 2 }
        tapInPopup(R.id.close_action)

        detail.findViewById<View>(R.id.herbal_info_tv).performClick()
        val herbal = next(detail) as HerbalDetailActivity
        assertEquals("2", herbal.intent.getStringExtra("aid"))
        val sections = list(herbal, R.id.recy).adapter as BaseQuickAdapter<*, *>
        waitFor("herbal sections") { sections.data.size == 6 }
    }

    /** The list of the popup shown last. */
    private fun popupList(): RecyclerView? = ShadowDialog.getLatestDialog()?.findViewById(R.id.recy)

    private fun menuSize() = popupList()?.adapter?.itemCount ?: -1

    @Test
    fun theMoreGroupsPopupSwitchesToTheChosenGroup() {
        val screen = open()
        screen.findViewById<View>(R.id.show_more).performClick()
        waitFor("groups in the popup") { menuSize() == 2 }
        // Row 1 of the popup is the second group. Choosing it reloads the plant list with that
        // group's two plants and moves the tab selection to position 1.
        tap(popupList()!!, 1)
        waitFor("the other group") { plants(screen).data.map { it.name } == listOf("银杏", "苏铁") }
        assertEquals(1, (list(screen, R.id.tabs).adapter as BaiKeActivity.GroupAdapter).selectPosition)
    }

    @Test
    fun spentFreeUseSendsANonVipUserToTheVipCentreInsteadOfTheDetail() {
        login("gate01")
        val screen = open()
        // For this logged-in user, the first tap still opens the detail. The second tap goes to
        // the VIP centre instead, so the free use runs out after one detail.
        tap(list(screen, R.id.recy), 0)
        assertEquals(BaiKeDetailActivity::class.java.name, nextName(screen))
        tap(list(screen, R.id.recy), 1)
        assertEquals(VipCenterActivity::class.java.name, nextName(screen))
    }
}
