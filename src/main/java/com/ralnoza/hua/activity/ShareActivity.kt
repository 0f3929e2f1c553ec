/*
 * Extracts text from an image through a recognition service, or shows a saved record's text, and
 * lets the user copy or share it. The "Flag" extra picks the mode: mode 1 needs an image path and
 * mode 2 needs a nonzero record id, and the screen closes if the one it needs is missing. In mode
 * 1 a background thread compresses large images, reads the bytes and Base64-encodes them, then
 * passes the string to the UI thread for the request. The callback parses the JSON, joins the
 * recognized lines, saves a RecordModel and posts a refresh event. The other mode loads the stored
 * content from the database.
 */
package com.ralnoza.hua.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.view.View
import com.ralnoza.hua.App
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.RecognitionTxtModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.google.gson.Gson
import com.image.recognition.R
import java.io.File
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_recognition_txt.*
import org.litepal.LitePal
import common.base.core.util.ExtraProvider
import app.calorie.FileUtils
import app.calorie.ImageUtils
import app.util.messages.BaiduImageApi
import app.util.messages.RecognitionCallback
import org.greenrobot.eventbus.EventBus

/**
 * 提取文字
 */
@SuppressLint("SetTextI18n")
class ShareActivity : AdActivity() {
    private var recordId: Long = 0L
    private var imagePath: String = ""

    override fun init() {
        // Defaults to 1, so an Intent without "Flag" is treated as an image to extract; any value
        // other than 1 takes the database branch below.
        val flag = intent.getIntExtra("Flag", 1)
        recordId = this.getIntent().getLongExtra("Id", recordId)
        imagePath = this.getIntent().getStringExtra("Img") ?: ""
        if (flag == 1 && imagePath.isEmpty()) {
            finish()
            return
        }
        if (flag == 2 && recordId == 0L) {
            finish()
            return
        }
        topBar
            .setTitle("提取文字")
            .setTextColor(Color.parseColor("#73BF91"))
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }


        //右侧分享图片
        topBar.addRightImageButton(
            R.mipmap.ic_recogniction_txt_share,
            R.id.top_bar_right_image
        ).setOnClickListener { onShareClick(it) }

        if (flag == 1) {
            showPersistentDialog("正在提取")
            // File reading and compression run off the main thread, and the loading dialog stays
            // until a callback or showImageError dismisses it.
            thread {
                compressAndRecognize()
            }
        } else {
            // Looks the record up by id; if no row matches, the editor stays empty.
            val records =
                LitePal.where("id=?", recordId.toString()).find(RecordModel::class.java)
            if (!records.isNullOrEmpty()) {
                et_content.setText(records[0].content)
            }
        }

        qib_copy.setOnClickListener { onCopyClick(it) }
    }

    override fun getLayoutId() = R.layout.activity_recognition_txt

    fun compressAndRecognize() {
        // Starts as the original file and is replaced by a copy in the cache directory only when
        // compression happens, so smaller files are sent unchanged.
        var path = imagePath
        //文件压缩
        val fileSize = FileUtils.getFileSize(File(path))
        // The threshold is 4 * 1024 * 1024 * 0.625 = 2,621,440. Larger files get a lower JPEG
        // quality. For example, 5,242,880 gives 2,621,440 * 100 / 5,242,880 = 50.
        if (fileSize >= 4 * 1024 * 1024 * 0.625) {
            val quality = (0.625 * 4 * 1024 * 1024 * 100.0 / fileSize.toInt()).toInt()
            path = "${App.getInstance().getCacheDirPath()}/${FileUtils.timestampFileName()}.jpg"
            // Quality is the only reduction here, since the scale argument is 1; imagePath itself
            // is left untouched and is what gets saved into the record later.
            ImageUtils.compressAndSave(imagePath, 1f, Bitmap.CompressFormat.JPEG, quality, path)
        }

        val bytes = FileUtils.readFileBytes(path)
        // A failed read ends the flow with an error tip, and showImageError also closes the
        // loading dialog.
        if (bytes == null) {
            runOnUiThread { showImageError() }
            return
        }
        // NO_WRAP keeps the encoded image on one line, with no line breaks inside the string sent
        // to the service.
        val imageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        //展示数据
        runOnUiThread { requestRecognition(imageBase64) }
    }

    private fun requestRecognition(imageBase64: String) {
        // Runs on the UI thread from compressAndRecognize, and each callback path dismisses the
        // loading dialog before writing into the editor.
        BaiduImageApi.classifyWithToken(this, imageBase64, 8, object : RecognitionCallback {
            override fun onSuccess(result: String) {
                dismissLoading()
                if (result.isEmpty()) {
                    et_content.setText("提取完成，未提取到任何文字")
                    return
                }
                try {
                    val boxes = Gson().fromJson<RecognitionTxtModel>(
                        result,
                        RecognitionTxtTypeToken().type
                    )
                    // Only -1 counts as success; any other code shows the code and message instead
                    // of text.
                    if (boxes.error_code != -1) {
                        et_content.setText("提取失败，错误码：${boxes.error_code}\n错误信息：${boxes.error_msg}")
                        return
                    }
                    if (boxes.words_result.isEmpty()) {
                        et_content.setText("提取完成，未提取到任何文字")
                        return
                    }
                    // Each recognized line ends with a newline, so boxes "A" and "B" give
                    // "A\nB\n".
                    val str = StringBuilder()
                    for (box in boxes.words_result) {
                        str.append(box.words).append("\n")
                    }
                    //存储到数据库
                    val recordModel = RecordModel()
                    // Stores the original path even when a compressed copy was sent.
                    recordModel.localPath = imagePath
                    recordModel.type = "拍照提取"
                    recordModel.time = System.currentTimeMillis()
                    recordModel.content = str.toString()
                    // The records tab lists text records under type 8.
                    recordModel.mtype = 8
                    recordModel.save()
                    // Posted after the save, so listeners that reload the records see the new row.
                    EventBus.getDefault().post(RefreshRecordEvent())
                    et_content.setText(recordModel.content)
                } catch (e: Exception) {
                    // Any exception while parsing or saving replaces the result with this fixed
                    // message, and no record is posted.
                    et_content.setText("提取完成，解析异常，请联系客服")
                }
            }

            override fun onError(msg: String) {
                dismissLoading()
                // The error message replaces the editor text, so copy and share then act on that
                // message.
                et_content.setText(msg)
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCopyClick(view: View) {
        val content = et_content.text.toString()
        if (content.isEmpty()) {
            showFloatingInfo(topBar, "无可复制内容")
            return
        }
        App.getInstance().copyText(content)
    }

    private fun onShareClick(view: View) {
        // Shares whatever the editor holds, including status or error messages written there.
        val content = et_content.text.toString()
        if (content.isEmpty()) {
            showFloatingInfo(topBar, "无可分享内容")
            return
        }
        //分享文字
        ExtraProvider.share(mActivity, content)
    }

    private fun showImageError() {
        dismissLoading()
        showWarningTip(topBar, "图片错误")
    }

    private fun dismissLoading() {
        dismissLoadingTip()
    }
}
