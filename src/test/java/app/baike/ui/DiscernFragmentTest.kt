package app.baike.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.image.recognition.R
import com.ralnoza.hua.activity.CameraActivity
import com.ralnoza.hua.activity.RecognitionTestSupport
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscernFragmentTest : RecognitionTestSupport() {

    @Test
    fun aTypeOpensTheCameraOnItOnceLoggedIn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = DiscernFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        tab.requireView().findViewById<android.view.View>(R.id.iv_plant).performClick()
        idle()
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        login("home0001")
        Thread.sleep(650) // a second tap within 600 ms is dropped
        // the fifth icon of the grid, after the header
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rv)
        grid.scrollToPosition(5)
        idle()
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle()
        val camera = shadowOf(host).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(7, camera.getIntExtra("Type", -1))
    }
}
