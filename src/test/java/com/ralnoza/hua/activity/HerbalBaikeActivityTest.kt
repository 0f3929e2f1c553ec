/*
 * Walks the herbal encyclopedia screens against the server that ServerTest starts. It covers the
 * first-use notice, the type tabs that lead to a type's herbs and a herb's sections, and an
 * efficacy search whose grouped results open a full list. open waits for the two efficacy entries.
 * grid casts a list's adapter so its data can be read as plain items.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.entity.HerbalSecondTypeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HerbalBaikeActivityTest : ServerTest() {

    private fun open(): HerbalBaikeActivity {
        val screen = launch { HerbalBaikeActivity.launch(it) } as HerbalBaikeActivity
        waitFor("efficacies") { grid(screen, R.id.recy).data.size == 2 }
        return screen
    }

    @Suppress("UNCHECKED_CAST")
    private fun grid(screen: android.app.Activity, id: Int) = list(screen, id).adapter as BaseQuickAdapter<Any, *>

    @Test
    fun aTypeListsItsHerbsAndAHerbShowsItsSections() {
        val screen = open()
        // The notice, once ticked, is not shown again.
        tapInPopup(R.id.select_notice)
        // Ticking the box and then pressing the action button stores the flag in the herbal_notice
        // preferences, which is read back on the next line.
        tapInPopup(R.id.action)
        assertTrue(screen.getSharedPreferences("herbal_notice", Context.MODE_PRIVATE).getBoolean("selectHerbalNotice", false))

        val tabs = screen.findViewById<CommonTabLayout>(R.id.tabType)
        waitFor("type tabs") { tabs.tabCount == 3 }
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(listOf("花类", "叶类"), grid(screen, R.id.recy2).data)
        tap(list(screen, R.id.recy2), 1)

        val type = next(screen) as HerbalOtherTypeActivity
        waitFor("herbs of the type") { grid(type, R.id.recy).data.size == 8 }
        assertEquals("蒲公英", (grid(type, R.id.recy).data[0] as HerbalSecondTypeModel).name)
        tap(list(type, R.id.recy), 0)

        val detail = next(type) as HerbalDetailActivity
        val sections = grid(detail, R.id.recy)
        waitFor("sections") { sections.data.size == 6 }
        detail.findViewById<View>(R.id.top_bar_right_image).performClick()
        tapInPopup(R.id.close_action)
    }

    @Test
    fun anEfficacySearchGroupsItsHerbsAndMoreListsThemAll() {
        login("herbal01")
        val screen = open()
        tap(list(screen, R.id.recy), 0)
        val search = next(screen) as HerbalSearchActivity
        val results = list(search, R.id.recy)
        // One group of 17: its header, the first 16, its footer.
        waitFor("grouped results") { results.adapter!!.itemCount == 18 }
        // The header row shows its more link because the group has more herbs than the 16 listed.
        // Tapping row 0 opens the full list of all 17.
        assertEquals(View.VISIBLE, results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.to_more).visibility)
        tap(results, 0)

        val more = next(search) as HerbalMoreResultActivity
        val all = grid(more, R.id.recy).data
        assertEquals(17, all.size)
        tap(list(more, R.id.recy), 0)
        val first = all[0] as HerbalSecondTypeModel
        val detail = next(more) as HerbalDetailActivity
        // The detail receives the herb's name and its aid as string extras, and both must match
        // the first entry of the full list.
        assertEquals(first.name, detail.intent.getStringExtra("name"))
        assertEquals(first.aid.toString(), detail.intent.getStringExtra("aid"))
    }
}
