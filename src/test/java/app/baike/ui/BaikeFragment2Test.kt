/*
 * Hosts the encyclopedia fragment in a bare activity and checks that tapping the first popular
 * plant starts the detail screen.
 */
package app.baike.ui

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.activity.BaiKeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaikeFragment2Test : ServerTest() {

    @Test
    fun popularPlantOpensItsDetail() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BaikeFragment2()).commitNow()
        val hot = list(host, R.id.recy_hot)
        // The list fills asynchronously; the test waits until all six popular entries are there
        // before tapping.
        waitFor("popular plants") { (hot.adapter as BaseQuickAdapter<*, *>).data.size == 6 }
        tap(hot, 0)
        assertEquals(BaiKeDetailActivity::class.java.name, nextName(host))
    }
}
