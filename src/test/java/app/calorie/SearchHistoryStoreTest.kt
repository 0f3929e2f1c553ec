/*
 * Tests the search history store: names are trimmed and kept once per user and type, blank ones
 * are dropped, clearing touches one user and type only, and loading gives the newest first, at
 * most 30.
 */
package app.calorie

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryStoreTest {

    @Test
    fun repeatedNameKeepsOneRowAndMovesToFront() {
        SearchHistoryStore.saveHistory("u1", 1, "月季")
        // Short pauses keep the saves apart in time so the newest-first order can be asserted.
        Thread.sleep(2)
        SearchHistoryStore.saveHistory("u1", 1, "银杏")
        Thread.sleep(2)
        SearchHistoryStore.saveHistory("u1", 1, " 月季 ")
        SearchHistoryStore.saveHistory("u1", 1, "   ")
        assertEquals(listOf("月季", "银杏"), SearchHistoryStore.loadHistory("u1", 1))
    }

    @Test
    fun historyIsPerUserAndTypeAndClearsAlone() {
        SearchHistoryStore.saveHistory("u1", 1, "菊花")
        SearchHistoryStore.saveHistory("u1", 2, "人参")
        SearchHistoryStore.saveHistory("u2", 1, "绿萝")
        // An empty user id leaves nothing to load: its list below is empty.
        SearchHistoryStore.saveHistory("", 1, "苏铁")
        SearchHistoryStore.clearHistory("u1", 1)
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory("u1", 1))
        assertEquals(listOf("人参"), SearchHistoryStore.loadHistory("u1", 2))
        assertEquals(listOf("绿萝"), SearchHistoryStore.loadHistory("u2", 1))
        assertEquals(emptyList<String>(), SearchHistoryStore.loadHistory("", 1))
    }

    @Test
    fun loadGivesAtMostThirtyNewest() {
        for (i in 1..32) {
            SearchHistoryStore.saveHistory("u3", 1, "n$i")
            Thread.sleep(1)
        }
        val names = SearchHistoryStore.loadHistory("u3", 1)
        assertEquals(30, names.size)
        assertEquals("n32", names.first())
        // Of 32 saves only the newest 30 come back, n32 down to n3; n1 and n2 fall off.
        assertEquals("n3", names.last())
    }
}
