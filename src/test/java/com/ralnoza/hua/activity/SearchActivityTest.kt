/*
 * Follows the plant search, starting from the encyclopedia list. Hot words load first. A typed
 * name gives one result and one history entry. Tapping the result opens its detail page with the
 * BaikeModel attached. Clearing the history, once the popup is confirmed, hides the history block
 * and empties the stored list.
 */
package com.ralnoza.hua.activity

import android.view.View
import android.widget.EditText
import app.auth.UserManager
import app.calorie.SearchHistoryStore
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.entity.BaikeModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest : ServerTest() {

    @Test
    fun searchANameOpenItsDetailThenClearTheHistory() {
        login("search01")
        val plants = launch { BaiKeActivity.start(it) }
        plants.findViewById<View>(R.id.to_search_car).performClick()
        val search = next(plants) as SearchActivity
        // The server supplies six hot words. The first one is checked to confirm their order.
        waitFor("hot words") { search.hotAdapter.data.size == 6 }
        assertEquals("月季", search.hotAdapter.data[0])

        search.findViewById<EditText>(R.id.search_ed).setText("菊花")
        search.findViewById<View>(R.id.to_search).performClick()
        waitFor("results") { search.resultAdapter.data.isNotEmpty() }
        assertEquals(listOf("菊花"), search.resultAdapter.data.map { it.name })
        // The typed name goes into history as soon as the search runs.
        assertEquals(listOf("菊花"), search.histAdapter.data)

        tap(list(search, R.id.recy), 0)
        val started = shadowOf(search).nextStartedActivity
        assertEquals(BaiKeDetailActivity::class.java.name, started.component!!.className)
        assertEquals("菊花", (started.getSerializableExtra("baikeModel") as BaikeModel).name)

        search.findViewById<View>(R.id.clear_tv).performClick()
        tapInPopup(R.id.action)
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_hist_rl).visibility)
        // Checks the stored history as well as the view: for this user under key 1, the list is
        // empty.
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory(UserManager.getInstance().userId, 1))
    }
}
