/*
 * Covers the recognition result screen in three cases. In the first, a picked photo gives a result
 * with calories, and the record is saved with its rows. In the second, a direct start on a picture
 * gives a top result that has an encyclopedia entry. In the third, the server finds nothing of the
 * type and no record is saved. Each test draws a one-colour picture, waits on the list or toast
 * that fills asynchronously, and checks the stored RecordModel and RecordItemModel rows through
 * LitePal.
 */
package com.ralnoza.hua.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.image.recognition.R
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanResultActivityTest : RecognitionTestSupport() {

    /**
     * The result list. The tests wait on its adapter count before reading any row.
     */
    private fun results(screen: ScanResultActivity): RecyclerView = screen.findViewById(R.id.recy)

    /**
     * Reads the text of a view in the top result row. The row must already be bound, so callers
     * wait for the adapter first.
     */
    private fun row(screen: ScanResultActivity, id: Int): String =
        results(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun pickedPhotoIsRecognisedWithCaloriesAndSaved() {
        login("scan0001")
        val path = picture("tomato.png", 0xD83020)
        // Type 2 is chosen when the camera starts. It reappears below as the record's mtype, with
        // its category label.
        val camera = launch { CameraActivity.start(it, 2) }
        // The cast also checks that the camera went on to ScanResultActivity.
        val screen = pickFromAlbum(camera) as ScanResultActivity
        waitFor("the results") { results(screen).adapter!!.itemCount > 0 }
        assertEquals("番茄", row(screen, R.id.tv_name))
        assertEquals("可信度：100.0%", row(screen, R.id.tv_score))
        assertEquals("卡路里：19卡/100g", row(screen, R.id.tv_calorie))

        val record = LitePal.findAll(RecordModel::class.java).single()
        assertEquals(path, record.localPath)
        assertEquals(2, record.mtype)
        assertEquals("蔬菜水果", record.type)
        // Result rows are linked to their record by recordId. Their count equals the list's count,
        // so every shown result was stored.
        val items = LitePal.where("recordId=?", record.id.toString()).find(RecordItemModel::class.java)
        assertEquals("番茄", items.first().name)
        assertEquals(results(screen).adapter!!.itemCount, items.size)

        // the server has no encyclopedia entry for it: the web page opens by name
        results(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.to_detail).performClick()
        // The detail page opens after an asynchronous lookup, so the test waits for a started
        // activity before taking it.
        waitFor("the web page") { shadowOf(screen).peekNextStartedActivity() != null }
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(BaiduActivity::class.java.name, web.component!!.className)
        assertEquals("番茄", web.getStringExtra("name"))
    }

    @Test
    fun resultWithAnEncyclopediaEntryOpensItsDetail() {
        login("scan0002")
        val path = picture("rose.png", 0xC8283C)
        // Starts the screen directly with the picture's path and type 0, skipping the camera and
        // album.
        val screen = launch { ScanResultActivity.start(it, path, 0) } as ScanResultActivity
        waitFor("the results") { results(screen).adapter!!.itemCount > 0 }
        assertEquals("月季", row(screen, R.id.tv_name))
        // no calories outside fruit, vegetables and dishes
        assertEquals(View.GONE, results(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_calorie).visibility)
        // Tapping the row itself, not its to_detail view, opens the encyclopedia detail.
        results(screen).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the detail") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(BaiKeDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pictureOfNothingOfTheTypeSavesNoRecord() {
        login("scan0003")
        // grey has hardly any colour: the server answers with its "not an animal" entry
        val path = picture("grey.png", 0x808080)
        // With type 1 and a grey picture, the answer comes back only as a toast.
        launch { ScanResultActivity.start(it, path, 1) }
        // The latest toast text stays null until a toast is shown, which is the signal the request
        // is done.
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未识别到该类别东西", ShadowToast.getTextOfLatestToast())
        assertEquals(0, LitePal.findAll(RecordModel::class.java).size)
    }
}
