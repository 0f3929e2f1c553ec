/*
 * Drives the text-recognition flow end to end. A white picture with two dark bands is drawn into
 * the gallery and picked from the camera screen's album. The result screen's text is checked
 * against the server's answer and against the saved record. The same text is then sent to the
 * proofreading screen, comes back edited through the activity result, and is copied to the
 * clipboard.
 */
package com.ralnoza.hua.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.image.recognition.R
import com.ralnoza.hua.entity.RecordModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecognitionTxtActivityTest : RecognitionTestSupport() {

    /**
     * Reads the editable text of a screen. Both the result screen and the proofreading screen use
     * the et_content id, so this works on either.
     */
    private fun text(screen: Activity) = screen.findViewById<EditText>(R.id.et_content).text.toString()

    @Test
    fun textOfAPictureIsExtractedSavedProofreadAndCopied() {
        login("text0001")
        // Draws two bands, each made of six black runs (x % 20 < 12 across 120 pixels gives six).
        // This matches the two lines of six strokes asserted below.
        val path = picture("page.png", 0xFFFFFF, darkBands = 2)
        val camera = launch { CameraActivity.start(it, 8) }
        // The camera was started with type 8. Picking finishes the camera, and the non-null screen
        // returned here is the one whose text is read.
        val screen = pickFromAlbum(camera)!!
        assertTrue(camera.isFinishing)
        // The recognised text arrives asynchronously, so the test polls instead of reading it at
        // once.
        waitFor("the text") { text(screen).isNotEmpty() }
        assertEquals("第1行文字，共6处笔画\n第2行文字，共6处笔画\n", text(screen))
        // single() also fails unless exactly one record was saved.
        val record = LitePal.findAll(RecordModel::class.java).single()
        assertEquals(8, record.mtype)
        assertEquals(path, record.localPath)
        assertEquals(text(screen), record.content)

        // proofread: the edited text comes back
        screen.findViewById<View>(R.id.qib_edit).performClick()
        // The edit button starts the check screen for a result. The test builds that screen from
        // the captured intent, then feeds its result code and data back to the result screen.
        val request = shadowOf(screen).nextStartedActivityForResult
        val check = Robolectric.buildActivity(RecognitionTxtCheckActivity::class.java, request.intent).setup().get()
        assertEquals(text(screen), text(check))
        check.findViewById<EditText>(R.id.et_content).setText("校对后的文字")
        check.findViewById<View>(R.id.tvCommit).performClick()
        shadowOf(screen).receiveResult(request.intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        assertEquals("校对后的文字", text(screen))

        screen.findViewById<View>(R.id.qib_copy).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("校对后的文字", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
