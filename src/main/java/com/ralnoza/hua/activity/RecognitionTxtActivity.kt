/*
 * Shows text extracted from an image in an editable field, opened in one of two modes by the
 * companion starters. In mode 1, init starts recognize on a worker thread. That method shrinks
 * large images, base64-encodes the bytes and goes back to the UI thread to send them through
 * BaiduImageApi. The callback parses the JSON reply, saves a RecordModel and posts
 * RefreshRecordEvent. In mode 2, the content of an existing record is loaded from LitePal. Copy,
 * share and edit all act on the field's current text; edit round-trips through
 * RecognitionTxtCheckActivity.
 */
package com.ralnoza.hua.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.widget.EditText
import android.widget.TextView
import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.RecognitionTxtModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import common.base.core.util.ExtraProvider
import app.calorie.FileUtils
import app.calorie.ImageUtils
import app.util.messages.BaiduImageApi
import app.util.messages.RecognitionCallback
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class RecognitionTxtActivity : AdActivity() {
    /**
     * Stays 0 unless the intent carries an Id, and init closes the screen in mode 2 when it is
     * still 0.
     */
    private var recordId: Long = 0
    /**
     * Empty when the Img extra is missing; it is also stored with any saved record and handed to
     * the edit screen.
     */
    private var imagePath: String = ""

    override fun init() {
        // Defaults to 1 when no Flag extra is given; any value other than 1 takes the record
        // lookup branch below.
        val flag = intent.getIntExtra("Flag", 1)
        recordId = intent.getLongExtra("Id", recordId)
        imagePath = intent.getStringExtra("Img")?:""

        //参数不合格
        if (flag == 1 && imagePath.isEmpty()) {
            finish()
            return
        }
        if (flag == 2 && recordId == 0L) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("提取文字").setTextColor(Color.BLACK)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClick() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(com.image.recognition.R.mipmap.icon_txt_camera, com.image.recognition.R.id.top_bar_right_image).setOnClickListener {
            onCameraClick()
        }
        // The dialog is shown before the thread starts; the read failure in recognize and both
        // request callbacks each dismiss it.
        if (flag == 1) {
            showPersistentDialog("正在提取")
            // File access and compression run off the main thread; recognize posts back to the UI
            // thread for the request and every view update.
            thread {
                recognize()
            }
        } else {
            // Lookup by primary key; when no row matches, the field stays blank instead of closing
            // the screen.
            val dbList = LitePal.where("id=?", recordId.toString()).find(RecordModel::class.java)
            if (dbList != null && dbList.isNotEmpty()) {
                findViewById<EditText>(R.id.et_content).setText(dbList[0].content)
            }
        }
        findViewById<TextView>(R.id.qib_copy).setOnClickListener {
            onCopyClick()
        }
        findViewById<TextView>(R.id.qib_edit).setOnClickListener {
            onEditClick()
        }
        findViewById<TextView>(R.id.qib_share).setOnClickListener {
            onShareClick()
        }
    }

    /**
     * Finishes after opening the camera, so this screen does not stay behind it in the back stack.
     */
    private fun onCameraClick() {
        CameraActivity.start(mContext, 8)
        finish()
    }

    private fun recognize() {
        // The limit below, 2621440, is 2.5 × 1024 × 1024 bytes.
        val fileSize = FileUtils.getFileSize(File(imagePath))
        // Images of 2.5 MB or more are compressed into a new file before upload
        val filePath = if (fileSize < 2621440.0) {
            imagePath
        } else {
            // The compressed copy gets a timestamp file name, while imagePath still points to the
            // original, which is what a saved record keeps.
            val savePath = "${App.getInstance().picturesPath}/${FileUtils.timestampFileName()}.jpg"
            // Higher sizes give lower quality: 5242880 bytes gives 50, and 10485760 gives 25. The
            // value falls from 100 (exactly 2.5 MB) towards 0.
            val quality = 2621440.0 * 100 / fileSize.toInt()
            ImageUtils.compressAndSave(imagePath, 1f, Bitmap.CompressFormat.JPEG, quality.toInt(), savePath)
            savePath
        }
        // A failed read stops before any request is made; the failure is reported through
        // runOnUiThread because this code runs on the worker thread.
        val data = FileUtils.readFileBytes(filePath) ?: run {
            this@RecognitionTxtActivity.runOnUiThread {
                onRecognizeFailed()
            }
            return
        }
        // NO_WRAP gives a single line with no inserted line breaks.
        val base64 = Base64.encodeToString(data, Base64.NO_WRAP)
        this@RecognitionTxtActivity.runOnUiThread {
            sendOcrRequest(base64)
        }
    }

    private fun sendOcrRequest(
        base64: String
    ) {
        // Request errors are written into the content field itself rather than shown as a tip.
        BaiduImageApi.classifyWithToken(this, base64, 8, object : RecognitionCallback{
            override fun onError(msg: String) {
                dismissLoadingTip()
                findViewById<EditText>(R.id.et_content).setText(msg)
            }

            override fun onSuccess(result: String) {
                dismissLoadingTip()
                // An empty reply is treated as a finished extraction that found no text.
                if(result.isEmpty()) {
                    findViewById<EditText>(R.id.et_content).setText("提取完成，未提取到任何文字")
                } else {
                    try{
                        val recognitionTxtModel: RecognitionTxtModel =
                            Gson().fromJson(result, object : TypeToken<RecognitionTxtModel>() {}.type)
                        // Only error_code -1 counts as success; any other code is shown together
                        // with error_msg, and nothing is saved.
                        if(recognitionTxtModel.error_code != -1){
                            findViewById<EditText>(R.id.et_content).setText("提取失败，错误码：${recognitionTxtModel.error_code}\n错误信息：${recognitionTxtModel.error_msg}")
                        } else if(recognitionTxtModel.words_result.isEmpty()){
                            findViewById<EditText>(R.id.et_content).setText("提取完成，未提取到任何文字")
                        } else {
                            val sb = StringBuilder()
                            // Each result becomes one line, so three results produce three lines,
                            // each ending in a newline.
                            recognitionTxtModel.words_result.forEach {
                                sb.append(it.words).append("\n")
                            }
                            val record = RecordModel()
                            record.localPath = imagePath
                            record.type = "拍照提取"
                            record.time = System.currentTimeMillis()
                            record.content = sb.toString()
                            // Kept apart from the recognition types 0-7 of the records tab.
                            record.mtype = 8
                            // A record is saved only when text was found; the event lets
                            // subscribers reload their record lists.
                            record.save()
                            EventBus.getDefault().post(RefreshRecordEvent())
                            findViewById<EditText>(R.id.et_content).setText(record.content)
                        }
                    } catch (e: Exception) {
                        findViewById<EditText>(R.id.et_content).setText("提取完成，解析异常，请联系客服")
                    }
                }
            }
        })
    }

    private fun onCopyClick() {
        // Reads the field at click time, so any edits made by hand are included.
        val text = findViewById<EditText>(R.id.et_content).text.toString()
        if (text.isEmpty()) {
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "无可复制内容")
        } else {
            App.getInstance().copyText(text)
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onEditClick() {
        // Request code 1001 must match the check in onOtherActivityResult.
        startActivityForResult(RecognitionTxtCheckActivity.IntentHelper.createIntent(mContext, imagePath, findViewById<EditText>(R.id.et_content).text.toString()), 1001)
    }

    private fun onRecognizeFailed() {
        dismissLoadingTip()
        showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "图片错误")
    }

    private fun onShareClick() {
        val text = findViewById<EditText>(R.id.et_content).text.toString()
        if (text.isEmpty()) {
            showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "无可分享内容")
        } else {
            ExtraProvider.share(mContext, text)
        }
    }

    override fun getLayoutId(): Int {
        return com.image.recognition.R.layout.activity_recognition_txt
    }

    override fun onOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onOtherActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A null result leaves the existing text unchanged.
            val text = RecognitionTxtCheckActivity.IntentHelper.takeContent(data)
            if (text != null) {
                findViewById<EditText>(R.id.et_content).setText(text)
            }
        }
    }

    companion object{
        /**
         * Starts mode 1; a null context makes the call do nothing.
         */
        fun startWithImage(context: Context?, imagePath: String) {
            context?.let {
                AnkoInternals.internalStartActivity(
                    it, RecognitionTxtActivity::class.java, arrayOf(
                        Pair("Flag", 1),
                        Pair("Img", imagePath),
                    )
                )
            }
        }

        /**
         * Starts mode 2 for a saved record; the image path is passed along so the edit screen can
         * use it.
         */
        fun startWithRecord(context: Context?, imagePath: String, id: Long) {
            context?.let {
                AnkoInternals.internalStartActivity(
                    it, RecognitionTxtActivity::class.java, arrayOf(
                        Pair("Flag", 2),
                        Pair("Img", imagePath),
                        Pair("Id", id),
                    )
                )
            }
        }
    }
}
