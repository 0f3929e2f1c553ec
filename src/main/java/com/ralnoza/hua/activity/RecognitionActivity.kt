/*
 * Runs image recognition on a picture passed in by intent, or shows a saved result, depending on
 * the "Flag" extra. In mode 1 the file is read and Base64-encoded on a worker thread, then sent to
 * RecognitionService from the UI thread. The reply is parsed as RecognitionModel first and as
 * RecognitionModel1 if that fails. Hits are stored through LitePal as one RecordModel with linked
 * RecordItemModel rows, an EventBus refresh event is posted, and the result views are shown. Every
 * failure ends in showError, which reveals the retry button and the message.
 */
package com.ralnoza.hua.activity

import app.calorie.FileUtils
import app.util.messages.ErrorMessages
import app.util.messages.RecognitionCallback
import app.util.messages.BaiduImageApi as RecognitionService
import com.bumptech.glide.Glide

import android.annotation.SuppressLint
import android.util.Base64
import android.util.Log
import android.view.View

import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.RecognitionItemModel
import com.ralnoza.hua.entity.RecognitionModel
import com.ralnoza.hua.entity.RecognitionModel1
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.google.gson.Gson
import com.image.recognition.R
import com.ralnoza.hua.App

import kotlinx.android.synthetic.main.activity_recognition.*
import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class RecognitionActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_recognition
    }

    /**
     * Id of a saved RecordModel; it stays 0 when the intent has no "Id", which closes the screen
     * in mode 2.
     */
    private var id = 0L
    private var path = ""
    /**
     * Category index passed to the service, the item loaders and typeList; defaults to 1.
     */
    private var type = 1
    /**
     * Indexed by type in saveRecord, so type must lie in 0..11 or the lookup throws; for example,
     * type 3 stores "蔬菜水果".
     */
    private val typeList = arrayListOf(
        "", "花草树木", "神奇动物", "蔬菜水果", "美食菜品",
        "汽车识别", "地标识别", "红酒识别", "通用识别", "文字识别", "", ""
    )


    override fun init() {
        // 1拍照识别；2结果查看
        val flag = intent.getIntExtra("Flag", 1)
        id = intent.getLongExtra("Id", id)
        path = intent.getStringExtra("Img") ?: ""
        type = intent.getIntExtra("Type", type)

        // Each mode needs its own input: mode 1 needs an image path and mode 2 a nonzero record
        // id, otherwise the activity closes before any view setup. A flag other than 1 or 2 passes
        // both checks and takes the else branch below.
        if (flag == 1 && path.isEmpty()) {
            finish()
            return
        }
        if (flag == 2 && id == 0L) {
            finish()
            return
        }

        topBar.addLeftBackImageButton().setOnClickListener { view: View -> onBackClick(this, view) }
        // In mode 2 path is usually empty, so only the placeholder image is shown.
        Glide.with(mContext).load(path)
            .placeholder(R.mipmap.ic_recognition_img)
            .into(iv_img)
        qib_share.setOnClickListener { view: View -> onShareClick(this, view) }

        if (flag == 1) {
            // File reading runs off the main thread; recognizeImage hands its results back through
            // runOnUiThread.
            thread { recognizeImage() }
            qib_again.setOnClickListener { view: View -> onAgainClick(this, view) }
        } else {
            val list = LitePal.where("recordId=?", id.toString() + "").find(
                RecordItemModel::class.java
            )
            showRecordResults(list)
        }
    }

    /**
     * 开始识别
     */
    private fun recognizeImage() {
        val bytes = FileUtils.readFileBytes(path)
        // A null byte array means the file could not be read; the error is shown on the UI thread
        // because showError changes views.
        if (bytes == null) {
            runOnUiThread { onImageError(this); showError("图片错误") }
            return
        }
        // NO_WRAP keeps the encoded image on a single line with no line breaks.
        val encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP)
        runOnUiThread { requestRecognition(this, encodedString) }
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(progress: Int) {}

    private fun requestRecognition(activity: RecognitionActivity, s: String) {
        RecognitionService.classifyWithToken(
            this,
            s,
            type,
            object : RecognitionCallback {
                override fun onSuccess(str: String) {
                    Log.i("8989", "onSuccess: $str")
                    println(str)
                    // An empty reply is reported as "no data" instead of being parsed.
                    if (str.isEmpty()) {
                        postError(activity, "识别完成，未识别到任何数据")
                    } else {
                        // Any exception from the first handler, including one thrown inside
                        // saveRecord, makes the same string get retried as the single-result
                        // RecognitionModel1 shape; only when both attempts throw is the generic
                        // parse error shown.
                        try {
                            dispatchResponse(activity, str)
                        } catch (_: Exception) {
                            try {
                                dispatchV1Response(activity, str)
                            } catch (ex2: Exception) {
                                postError(activity, "识别完成，解析异常，请联系客服")
                            }
                        }
                    }
                }

                override fun onError(msg: String) {
                    postError(activity, msg)
                }
            }
        )
    }

    private fun dispatchResponse(activity: RecognitionActivity, str: String) {
        activity.handleRecognitionResponse(str)
    }

    private fun dispatchV1Response(activity: RecognitionActivity, str: String) {
        activity.handleRecognitionV1Response(str)
    }

    private fun handleRecognitionResponse(resultStr: String) {
        val result = Gson().fromJson(resultStr, RecognitionModel::class.java)
        // -1 marks success here; any other code shows the code and message, plus a third line from
        // ErrorMessages.messages when that code has a non-empty entry.
        if (result.error_code != -1) {
            var str =
                "识别失败，错误码：" + result.error_code + "\n错误信息：" + result.error_msg
            val errMsg = ErrorMessages.messages[result.error_code]
            if (errMsg != null && errMsg.isNotEmpty()) {
                str += "\n$errMsg"
            }
            showError(str)
            return
        }
        // An empty result list counts as a finished recognition with nothing found.
        if (result.result.isEmpty()) {
            showError("识别完成，未识别到任何数据")
            return
        }

        saveRecord(result.result)
    }

    private fun handleRecognitionV1Response(resultStr: String) {
        val result = Gson().fromJson(resultStr, RecognitionModel1::class.java)
        if (result.error_code != -1) {
            showError(
                "识别失败，错误码：" + result.error_code + "\n错误信息：" + result.error_msg
            )
            return
        }
        // The v1 shape carries one item, so it is wrapped in a list to share saveRecord.
        val item = result.result
        if (item == null) {
            showError("识别完成，未识别到任何数据")
            return
        }
        saveRecord(arrayListOf(item))
    }

    /**
     * Hides the loader and reveals the result containers.
     */
    private fun showRecordResults(result: List<RecordItemModel>) {
        iv_loading.visibility = View.GONE
        iv_result.visibility = View.VISIBLE
        my_recognition.visibility = View.VISIBLE
        sv_recognition.visibility = View.VISIBLE
        updateProgress(0)
    }

    /**
     * Failure state: loader hidden, retry button shown, message written into tv_fail.
     */
    private fun showError(msg: String) {
        iv_loading.visibility = View.GONE
        iv_result.visibility = View.VISIBLE
        qib_again.visibility = View.VISIBLE
        tv_fail.visibility = View.VISIBLE
        tv_fail.text = msg
    }

    /**
     * 保存本地
     */
    private fun saveRecord(result: List<RecognitionItemModel>) {
        // The parent record is saved first so that recordModel.id holds the id from save() before
        // each item copies it into recordId.
        val recordModel = RecordModel()
        recordModel.localPath = path
        recordModel.type = typeList[type]
        recordModel.time = System.currentTimeMillis()
        recordModel.save()
        val list = ArrayList<RecordItemModel>()
        for (bean in result) {
            val item = RecordItemModel()
            // Items without baike_info get an empty image URL.
            item.img = bean.baike_info?.image_url ?: ""
            item.name = bean.loadName(type)
            item.des = bean.loadDes(type)
            item.recordId = recordModel.id
            item.save()
            list.add(item)
        }
        // Subscribers of RefreshRecordEvent are told the stored records changed.
        EventBus.getDefault().post(RefreshRecordEvent())
        showRecordResults(list)
    }

    companion object {
        fun onBackClick(activity: RecognitionActivity, view: View) {
            activity.finish()
        }

        /**
         * Sharing copies the description text; empty text or the "no details" placeholder shows a
         * floating hint instead.
         */
        fun onShareClick(activity: RecognitionActivity, view: View) {
            val des = activity.tv_des.text.toString()
            if (des.isEmpty()) {
                activity.showFloatingInfo(activity.topBar, "无可分享内容")
                return
            }
            if (des == "无详情介绍") {
                activity.showFloatingInfo(activity.topBar, "无详情介绍可分享")
                return
            }
            App.getInstance().copyText(des)
        }

        /**
         * Puts the screen back into its loading state, then reruns recognition on a new thread
         * with the same path and type.
         */
        fun onAgainClick(activity: RecognitionActivity, view: View) {
            activity.iv_loading.visibility = View.VISIBLE
            activity.iv_result.visibility = View.GONE
            activity.qib_again.visibility = View.GONE
            activity.tv_fail.visibility = View.GONE
            thread { activity.recognizeImage() }
        }

        fun onImageError(activity: RecognitionActivity) {
            activity.showWarningTip(activity.topBar, "图片错误")
        }

        fun postError(activity: RecognitionActivity, s: String) {
            activity.showError(s)
        }
    }

}
