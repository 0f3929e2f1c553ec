package com.ralnoza.hua.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.messages.BaiduImageApi
import com.doris.media.picker.ui.PickerMediaActivity
import com.image.recognition.R
import com.ralnoza.hua.ServerTest
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The recognition tests: the server stand-in (also for the recognition API), a device whose
 * gallery holds the pictures a test draws, permissions granted, and screen steps.
 */
abstract class RecognitionTestSupport : ServerTest() {

    @Before
    fun prepareDevice() {
        BaiduImageApi.baseUrl = server.recognitionUrl()
        gallery.clear()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE")
        // all-files access, which the picker asks for
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
    }

    /** The device's media store: the pictures in the gallery, newest first. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(columns).apply { gallery.forEach { addRow(arrayOf<Any>(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** A PNG drawn by the test and put in the gallery: one colour, with black bands across. */
    fun picture(name: String, rgb: Int, darkBands: Int = 0): String {
        val image = BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 90) for (x in 0 until 120) {
            val band = darkBands > 0 && y % 30 in 10..17 && y / 30 < darkBands && x % 20 < 12
            image.setRGB(x, y, if (band) 0 else rgb)
        }
        val file = File(RuntimeEnvironment.getApplication().filesDir, name)
        ImageIO.write(image, "png", file)
        gallery.add(0, file.absolutePath)
        return file.absolutePath
    }

    /**
     * On the camera screen (type chosen at its start): opens the album, picks the newest picture
     * in the media picker and confirms; answers with the screen the camera went on to (or null).
     */
    fun pickFromAlbum(camera: Activity): Activity? {
        idle()
        camera.findViewById<View>(R.id.qiv2_album).performClick()
        idle()
        if (shadowOf(camera).peekNextStartedActivity()?.component?.className != PickerMediaActivity::class.java.name) {
            return next(camera)
        }
        val request = shadowOf(camera).nextStartedActivityForResult
        val picker = build(request.intent).get()
        idle()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerPickerMedia)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mediaPicker_cover).performClick()
        picker.findViewById<View>(R.id.top_bar_right_text).performClick()
        shadowOf(camera).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        return next(camera)
    }

    companion object {
        val gallery = ArrayList<String>()
    }
}
