package scratch

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.image.recognition.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

class FakeMedia : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(p).apply { addRow(arrayOf<Any>("/tmp/x.png")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class Host : AppCompatActivity() {
    var result: MediaPickerResult? = null
    lateinit var launcher: ActivityResultLauncher<MediaPickerParameter>
    override fun onCreate(b: android.os.Bundle?) {
        super.onCreate(b)
        setTheme(R.style.AppTheme)
        launcher = registerForActivityResult(MediaPickerContract()) { result = it }
    }
}

@RunWith(RobolectricTestRunner::class)
class PickerScratchTest {
    @Test
    fun pick() {
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, android.app.AppOpsManager.MODE_ALLOWED)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.launcher.launch(MediaPickerParameter())
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rv = picker.findViewById<RecyclerView>(R.id.recyclerPickerMedia)
        println("items " + rv.adapter!!.itemCount + " children " + rv.childCount)
        rv.getChildAt(0).findViewById<android.view.View>(R.id.mediaPicker_cover).performClick()
        picker.findViewById<android.view.View>(R.id.top_bar_right_text).performClick()
        val sp = shadowOf(picker)
        println("finishing " + picker.isFinishing + " code " + sp.resultCode)
        shadowOf(host).receiveResult(started.intent, sp.resultCode, sp.resultIntent)
        println("result " + host.result?.isPicker + " " + host.result?.firstPath)
        assertEquals("/tmp/x.png", host.result!!.firstPath)
    }
}
