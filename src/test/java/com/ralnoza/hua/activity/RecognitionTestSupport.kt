package com.ralnoza.hua.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignUtils
import app.auth.UrlConfig
import app.auth.UserManager
import app.util.messages.BaiduImageApi
import com.doris.media.picker.ui.PickerMediaActivity
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import rxhttp.wrapper.param.RxHttp
import server.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The recognition tests: the server stand-in (app API and recognition API), a device whose
 * gallery holds the pictures a test draws, permissions granted, and screen steps.
 */
abstract class RecognitionTestSupport {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        UrlConfig.baseUrl = server.baseUrl()
        BaiduImageApi.baseUrl = server.recognitionUrl()
        UserManager.getInstance().logout()
        AdActivity.shownActivityName = null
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

    @After
    fun stopServer() = server.stop()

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

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A user registered on the server and saved as the login screens save it (not VIP). */
    fun login(name: String) {
        val answer = RxHttp.postForm("api/doRegisterOnNew").add("appid", "YOUR_APP_ID")
            .add("username", name).add("pwd", SignUtils.md5Upper("secret1")).add("loginType", "1")
            .add("nickName", name).asClass(ApiModel::class.java).blockingFirst()
        UserManager.getInstance().saveUser(answer.obj)
    }

    /** Runs a launch call from a plain host screen and builds the screen it started. */
    fun launch(start: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return next(host)!!
    }

    /** Builds the screen that this one started last, if it started one. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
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
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(request.intent.component!!.className) as Class<Activity>
        val picker = Robolectric.buildActivity(cls, request.intent).setup().get()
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
