package app.calorie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalorieRepositoryTest {

    @Test
    fun looksUpExactThenPartThenContainedNameAndMissesUnknownFood() {
        // the bundled database is copied out of the assets on first use
        assertEquals("19千卡/100g", CalorieRepository.queryByName("番茄")!!.content)
        // the part after the last hyphen, then names containing it
        assertEquals("番茄", CalorieRepository.queryByName("蔬菜-番").name)
        // when that finds nothing: a stored food contained in the raw name, the longest first
        assertEquals("番茄炒蛋", CalorieRepository.queryByName("菜肴-家常番茄炒蛋盖饭")!!.name)
        assertNull(CalorieRepository.queryByName("石头"))
        assertNull(CalorieRepository.queryByName(""))
    }
}
