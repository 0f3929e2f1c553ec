/*
 * The README's start command (`mvn -B test -Dtest=StartApp`), not a test of a job: the host's
 * part only. It starts the app under Robolectric the way Android would: the server stand-in, the
 * server setting pointed at it, the manifest's launcher activity, then each activity the app
 * starts, agreeing to the privacy dialog on the way. It prints each screen and dialog it reaches
 * and writes a PNG of each under target/screens/. The name keeps it out of the normal test run.
 */
package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.auth.UrlConfig
import com.image.recognition.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        val server = StandInServer.start()
        UrlConfig.baseUrl = server.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seenDialogs = HashSet<Dialog>()
        var activity: Activity? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, intent).setup()
            activity = controller.get()
            run(20)
            snap(activity.window.decorView, "screen", cls.simpleName)
            intent = null
            // The app's clock runs and its network calls come back until it starts another screen
            // or stays (about 10 s of app time).
            for (i in 0 until 200) {
                run(1)
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing && seenDialogs.add(dialog)) {
                    run(5)
                    snap(dialog.window!!.decorView, "dialog", dialog.javaClass.simpleName)
                    if (dialog.javaClass.simpleName == "PrivacyDialog") {
                        println("  agree")
                        dialog.findViewById<View>(R.id.positive)!!.performClick()
                    }
                }
                intent = shadowOf(activity).nextStartedActivity
                if (intent != null) break
            }
            if (activity.isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
        }
        println("ended on ${activity?.javaClass?.simpleName}")
        server.stop()
    }

    /** Runs the main looper for steps of 50 ms of app time, letting background threads answer. */
    private fun run(steps: Int) {
        repeat(steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun snap(view: View, kind: String, name: String) {
        val file = File(out, String.format("%02d-%s.png", ++shots, name))
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("$kind: $name -> $file")
    }
}
