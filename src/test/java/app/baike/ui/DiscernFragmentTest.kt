/*
 * Tests the recognition tab's gate before the camera. A tap while logged out leads to the login
 * screen, and once logged in a type icon opens CameraActivity with its type number. A landscape
 * run checks that a missing camera permission is asked for first and that granting it continues to
 * the camera. Each test hosts the fragment in a bare AppCompatActivity and reads started
 * activities from Robolectric's shadow.
 */
package app.baike.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.calorie.ClickThrottle
import com.image.recognition.R
import com.ralnoza.hua.activity.CameraActivity
import com.ralnoza.hua.activity.RecognitionTestSupport
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscernFragmentTest : RecognitionTestSupport() {

    /** Each test's first tap counts, whatever tap the test before made (the throttle is app-wide). */
    @Before
    fun firstTapCounts() {
        ClickThrottle.lastClickTime = 0
    }

    /** The recognition tab on a screen of its own, its plant tile tapped. */
    private fun tapPlantOnTheTab(): Pair<AppCompatActivity, DiscernFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = DiscernFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Lets queued main-thread work run so the fragment's views and list are in place before
        // the click.
        idle()
        tab.requireView().findViewById<android.view.View>(R.id.iv_plant).performClick()
        idle()
        return host to tab
    }

    @Test
    fun aTypeOpensTheCameraOnItOnceLoggedIn() {
        val (host, tab) = tapPlantOnTheTab()
        // No user is logged in yet, so the tile tap goes to the login screen instead of the
        // camera.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        login("home0001")
        Thread.sleep(650) // a second tap within 600 ms is dropped
        // the fifth icon of the grid, after the header
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rv)
        // Scrolls first so the holder at position 5 is bound; findViewHolderForAdapterPosition
        // returns null for items not laid out.
        grid.scrollToPosition(5)
        idle()
        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle()
        val camera = shadowOf(host).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(7, camera.getIntExtra("Type", -1))
    }

    @Test
    @Config(qualifiers = "land")
    fun onALandscapeScreenATypeAsksForTheCameraAndOpensItOnceGranted() {
        login("home0002")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val host = tapPlantOnTheTab().first
        val ask = shadowOf(host).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.action)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Feeds back the result the system permission dialog would return, with the camera
        // granted, so the fragment can go on to the camera.
        shadowOf(host).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        idle()
        assertEquals(CameraActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
