/*
 * Shows recognition results for one picture, either by sending the picture to a recognition
 * service or by reloading a saved record. init reads the Flag, Id, Type and Picture extras. With
 * Flag 1, the image is compressed if needed and Base64-encoded off the main thread, then passed to
 * BaiduImageApi.classifyWithToken. With Flag 2, the RecordItemModel rows saved under Id are loaded
 * from LitePal. Both paths fill the MyRecognition1 banner through initBanner, whose callback can
 * open a WebDialog for the item on show. New results lose placeholder names such as 非动物, are
 * stored as one RecordModel plus RecordItemModel rows, and are announced with RefreshRecordEvent.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Space
import android.widget.Toast

import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.RecognitionItemInfoModel
import com.ralnoza.hua.entity.RecognitionItemModel
import com.ralnoza.hua.entity.RecognitionModel
import com.ralnoza.hua.entity.RecognitionModel1
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.view.CommonTipsDialog
import com.ralnoza.hua.view.MyRecognition1
import com.ralnoza.hua.view.WebDialog
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.calorie.FileUtils
import app.calorie.ImageUtils
import app.calorie.lastClickTime
import app.util.messages.BaiduImageApi
import app.util.messages.RecognitionCallback
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.youth.banner.indicator.DrawableIndicator

import java.io.File

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * 识别
 */
class Recognition1Activity : AdActivity() {

    /**
     * Recognition type from the Type extra. It is passed to every loadName, loadName1 and loadDes
     * call, and saveRecords uses it to index typeNames.
     */
    private var mType = 0

    /**
     * Path or URL of the picture, set in init before any other use. It may be empty only when Flag
     * is not 1.
     */
    private lateinit var mPicture: String

    /**
     * Id of the saved RecordModel. A value of 0 means there is no saved record, so the delete
     * button stays hidden and Flag 2 finishes at once.
     */
    private var recordId = 0L

    /**
     * Reused by the share button, which clears it on each click and then fills it in a fixed order
     * for SplicingActivity.
     */
    private var shareData = arrayListOf<String>()

    /**
     * Ten labels indexed by mType when a RecordModel is saved. An mType outside 0 to 9 would throw
     * there.
     */
    private val typeNames = arrayListOf(
        "花草树木", "神奇动物", "蔬菜水果", "美食菜品",
        "汽车识别", "地标识别", "LOGO识别", "通用识别",
        "文字识别", ""
    )

    companion object {

        // Always opens the record view (Flag 2). For that reason id must be a non-zero RecordModel
        // id, or init finishes the activity right away.
        fun start(context: Context?, type: Int, img: String, id: Long) {
            context?.startActivity<Recognition1Activity>(
                "Flag" to 2,
                "Picture" to img,
                "Id" to id,
                "Type" to type
            )
        }
    }

    /**
     * Queues finish on the top bar's message queue, so it runs after the base class handling has
     * returned. The qib2 button reuses this method.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        findViewById<QMUITopBarLayout>(R.id.topBar).post { finish() }
    }

    /**
     * Shows stored records from Flag 2. It hides the empty view and feeds the converted items to
     * the banner.
     */
    fun showRecords(datas: List<RecordItemModel>) {
        findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        findViewById<MyRecognition1>(R.id.recognition).initBanner(
            mActivity,
            convertToRecognitionItems(datas),
            mPicture,
            mType
        ) {
            // A non-empty loadName1 whose loadName is one of the placeholder names closes the
            // screen. Any other non-empty loadName1 opens the web dialog, and an empty loadName1
            // does nothing.
            val currentModel = findViewById<MyRecognition1>(R.id.recognition).getCurrentModel()
            if (currentModel.loadName1(mType).isNotEmpty()
                && (currentModel.loadName(mType) == "非动物"
                        || currentModel.loadName(mType) == "非植物"
                        || currentModel.loadName(mType) == "非果蔬食材"
                        || currentModel.loadName(mType) == "非菜"
                        || currentModel.loadName(mType) == "未识别到地标"
                        || currentModel.loadName(mType) == "非车类"
                        || currentModel.loadName(mType) == "未识别到货币")
            ) {
                finish()
            } else if (currentModel.loadName1(mType).isNotEmpty()) {
                WebDialog.showWebDialog(
                    mActivity,
                    currentModel.loadName(mType)
                )
            }
        }
        findViewById<MyRecognition1>(R.id.recognition).setIndicator(
            findViewById<DrawableIndicator>(
                R.id.indicator
            ), false
        )
    }

    /**
     * Rebuilds banner items from stored rows. The stored name is copied into every name-like field
     * (landmark, name, wineNameCn, currencyName), and the image URL goes into a new baike_info.
     * The description is copied only when mType is not 6. Each call also posts RefreshRecordEvent,
     * even when data is empty.
     */
    fun convertToRecognitionItems(data: List<RecordItemModel>): List<RecognitionItemModel> {
        val recognitionItems = mutableListOf<RecognitionItemModel>()

        for (recordItem in data) {
            val recognitionItem = RecognitionItemModel().apply {
                baike_info = RecognitionItemInfoModel()
                baike_info!!.image_url = recordItem.img
                landmark = recordItem.name
                name = recordItem.name
                score = recordItem.score
                wineNameCn = recordItem.name
                currencyName = recordItem.name
                if (mType != 6) baike_info!!.description = recordItem.des
            }
            recognitionItems.add(recognitionItem)
        }

        EventBus.getDefault().post(RefreshRecordEvent())
        return recognitionItems
    }

    override fun init() {
        // Flag selects the mode: 1 runs live recognition on Picture, and 2 shows a saved record.
        // Flag defaults to 1 when the extra is absent.
        val type = intent.getIntExtra("Flag", 1)
        recordId = intent.getLongExtra("Id", recordId)
        // For a saved record, the delete button replaces the space and the qib2 button.
        if (recordId == 0L) {
            findViewById<ImageView>(R.id.delete_im).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.delete_im).visibility = View.VISIBLE
            findViewById<Space>(R.id.space).visibility = View.GONE
            findViewById<QMUIAlphaImageButton>(R.id.qib2).visibility = View.GONE
        }
        mType = intent.getIntExtra("Type", mType)
        mPicture = intent.getStringExtra("Picture") ?: ""
        // Each mode needs its own input: Flag 1 needs a picture path and Flag 2 needs a record id.
        // Other Flag values pass both checks.
        if (type == 1 && mPicture.isEmpty()) {
            finish()
            return
        }
        if (type == 2 && recordId == 0L) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("识别详情").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        Glide.with(mContext).load(mPicture).into(findViewById<ImageView>(R.id.iv_distinguish))
        if (type == 1) {
            // recognition starts its own worker thread as well, so the file work never runs on the
            // main thread.
            thread {
                recognition()
            }
        } else {
            // These rows are queried on the main thread. The same list is then used for the banner
            // and for deleting.
            val records = LitePal.where("recordId=?", recordId.toString())
                .find(RecordItemModel::class.java)
            val delete_im = findViewById<ImageView>(R.id.delete_im)
            // ignore repeated clicks within 200 ms
            delete_im.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - delete_im.lastClickTime > 200L || delete_im is Checkable) {
                    delete_im.lastClickTime = currentTimeMillis
                    CommonTipsDialog.showDialog(
                        mContext,
                        content = "确定删除选中记录吗？",
                        rightText = "删除",
                        rightTextColor = R.color.red_EC6A46,
                        listener = object : CommonTipsDialog.TipListener {

                            override fun doRightEvent(dialog: CommonTipsDialog) {
                                // Deletion runs on a worker thread while a loading tip is shown.
                                // Item rows are deleted first, then the RecordModel by id. After
                                // that, EventBusBean(10004) is posted and the screen closes on the
                                // UI thread.
                                showPersistentDialog("")
                                thread {
                                    for (record in records) {
                                        record.delete()
                                    }
                                    LitePal.delete(RecordModel::class.java, recordId)
                                    runOnUiThread {
                                        EventBus.getDefault().post(EventBusBean(10004))
                                        dismissLoadingTip()
                                        finish()
                                    }
                                }
                            }

                        })
                }
            }

            // Only reached in the record mode. The live mode fills the banner from recognition's
            // callback.
            showRecords(records)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib1).setOnClickListener {
            // Order matters to SplicingActivity: description, encyclopedia URL with the name
            // percent-encoded by Uri.encode, picture path, then name.
            shareData.clear()
            val des = findViewById<MyRecognition1>(R.id.recognition).getCurrentModel().loadDes(mType)
            val name = findViewById<MyRecognition1>(R.id.recognition).getCurrentModel().loadName1(mType)
            shareData.add(des)
            shareData.add("https://baike.baidu.com/item/" + Uri.encode(name))
            shareData.add(mPicture)
            shareData.add(name)
            SplicingActivity.start(mActivity, shareData)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib2).setOnClickListener {
            onAdFinished()
        }
        val detail = findViewById<QMUIAlphaImageButton>(R.id.detail)
        // ignore repeated clicks within 200 ms
        detail.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - detail.lastClickTime > 200L || detail is Checkable) {
                detail.lastClickTime = currentTimeMillis
                // The null check lets a banner with no current item show a short toast instead of
                // the dialog.
                val currentModel = findViewById<MyRecognition1>(R.id.recognition).getCurrentModel()
                if (currentModel != null) {
                    WebDialog.showWebDialog(
                        mActivity,
                        currentModel.loadName(mType)
                    )
                } else {
                    Toast.makeText(this@Recognition1Activity, "暂无详情", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Layout inflated by the base activity. The ids used above come from it.
     */
    override fun getLayoutId() = R.layout.activity_recognition1

    /**
     * 加载识别结果数据
     */
    private fun recognition() {
        thread {
            // Everything up to the API call runs on a worker thread. The call itself and all UI
            // updates are posted back with runOnUiThread.
            val size = FileUtils.getFileSize(File(mPicture))
            // images of 2.2 MB or more are compressed before upload
            val path = if (size >= 2.2 * 1024 * 1024) {
                // JPEG quality falls as the file grows. For example, 4.4 MB gives 50,
                // and 8.8 MB gives 25.
                val quality = 100 * (2.2 * 1024 * 1024) / size.toInt()
                // The compressed copy gets a new timestamped name under the app's pictures folder,
                // so the original file is not overwritten. mPicture still points at the original
                // for display and saving.
                val outPath =
                    App.getInstance().picturesPath + "/" + FileUtils.timestampFileName() + ".jpg"
                ImageUtils.compressAndSave(
                    mPicture,
                    1.0f,
                    Bitmap.CompressFormat.JPEG,
                    quality.toInt(),
                    outPath
                )
                outPath
            } else mPicture
            val bytes = FileUtils.readFileBytes(path)
            // A failed read shows a warning on the top bar, and no request is sent.
            if (bytes == null) {
                runOnUiThread {
                    dismissLoadingTip()
                    showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "文件错误")
                }
            } else {
                // NO_WRAP keeps the Base64 text on one line, with no inserted newlines.
                val image = Base64.encodeToString(bytes, Base64.NO_WRAP)
                runOnUiThread {
                    Log.e("recognition", "mType:$mType")
                    BaiduImageApi.classifyWithToken(
                        this@Recognition1Activity,
                        image,
                        mType,
                        object : RecognitionCallback {

                            // Any service error ends the screen after showing the failure and a
                            // toast.
                            override fun onError(msg: String) {
                                findViewById<QMUIEmptyView>(R.id.empty_view).show("识别失败", msg)
                                Toast.makeText(
                                    this@Recognition1Activity,
                                    "未识别到该类别东西",
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            }

                            override fun onSuccess(result: String) {
                                Log.e("recognition", result)
                                // An empty response only shows the empty view. Unlike the other
                                // failures, the screen stays open.
                                if (result.isEmpty()) {
                                    findViewById<QMUIEmptyView>(R.id.empty_view)
                                        .show("识别失败", "未识别到任何数据")
                                } else if (mType == 5) {
                                    val model = Gson().fromJson(result, RecognitionModel1::class.java)
                                    val result1 = model.result
                                    if (result1 != null) {
                                        // Saving happens before the error_code check. saveRecords
                                        // gets a fresh list, so removing placeholders there leaves
                                        // model.result untouched.
                                        saveRecords(arrayListOf(result1))
                                    }
                                    // Only an error_code of -1 is treated as success.
                                    if (model.error_code != -1) {
                                        findViewById<QMUIEmptyView>(R.id.empty_view)
                                            .show("识别失败(${model.error_code})", "")
                                    } else {
                                        findViewById<QMUIEmptyView>(R.id.empty_view).hide()
                                        val result2 = model.result
                                        if (result2 != null) {
                                            // A placeholder name means nothing was recognized. The
                                            // toast is shown and the screen closes before the
                                            // banner is built.
                                            if (result2.loadName(mType) == "非动物"
                                                || result2.loadName(mType) == "非植物"
                                                || result2.loadName(mType) == "非果蔬食材"
                                                || result2.loadName(mType) == "非菜"
                                                || result2.loadName(mType) == "非车类"
                                                || result2.loadName(mType) == "未识别到地标"
                                                || result2.loadName(mType) == "未识别到货币"
                                            ) {
                                                Toast.makeText(
                                                    this@Recognition1Activity,
                                                    "未识别到东西",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                finish()
                                                return
                                            }
                                        }
                                        findViewById<MyRecognition1>(R.id.recognition).initBanner(
                                            mActivity,
                                            arrayListOf(model.result),
                                            mPicture,
                                            mType
                                        ) {
                                            val currentModel =
                                                findViewById<MyRecognition1>(R.id.recognition).getCurrentModel()
                                            // The dialog opens only when loadName1 has text for
                                            // this type.
                                            if (currentModel.loadName1(mType).isNotEmpty()) {
                                                WebDialog.showWebDialog(
                                                    mActivity,
                                                    currentModel.loadName(mType)
                                                )
                                            }
                                        }
                                        findViewById<MyRecognition1>(R.id.recognition).setIndicator(
                                            findViewById<DrawableIndicator>(R.id.indicator), false
                                        )
                                    }
                                } else {
                                    val model = Gson().fromJson(result, RecognitionModel::class.java)
                                    // saveRecords removes placeholder items from model.result
                                    // itself. As a result, the later filtering loop mostly finds
                                    // nothing left to remove.
                                    saveRecords(model.result)
                                    if (model.error_code != -1) {
                                        Toast.makeText(
                                            this@Recognition1Activity,
                                            "未识别到该类别东西:" + model.error_code,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        finish()
                                        return
                                    }
                                    // An empty list shows the empty view and returns without
                                    // finishing. An empty list after filtering closes the screen
                                    // instead.
                                    if (model.result.size <= 0) {
                                        Toast.makeText(
                                            this@Recognition1Activity,
                                            "未识别到该类别东西",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        findViewById<QMUIEmptyView>(R.id.empty_view).show("识别失败", "")
                                        return
                                    }
                                    findViewById<QMUIEmptyView>(R.id.empty_view).hide()
                                    // Matches are collected first and removed afterwards, because
                                    // removing from model.result while iterating over it would
                                    // throw ConcurrentModificationException.
                                    val invalid = ArrayList<RecognitionItemModel>()
                                    for (item in model.result) {
                                        if (item.loadName(mType) == "非动物"
                                            || item.loadName(mType) == "非植物"
                                            || item.loadName(mType) == "非果蔬食材"
                                            || item.loadName(mType) == "非菜"
                                            || item.loadName(mType) == "未识别到地标"
                                            || item.loadName(mType) == "非车类"
                                            || item.loadName(mType) == "未识别到货币"
                                        ) {
                                            invalid.add(item)
                                        }
                                    }
                                    for (item in invalid) {
                                        model.result.remove(item)
                                    }
                                    if (model.result.size == 0) {
                                        Toast.makeText(
                                            this@Recognition1Activity,
                                            "未识别到该类别东西",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        finish()
                                        return
                                    }
                                    findViewById<MyRecognition1>(R.id.recognition).initBanner(
                                        mActivity,
                                        model.result,
                                        mPicture,
                                        mType
                                    ) {
                                        // In the list path, the dialog opens for the current item
                                        // without the loadName1 check the other paths make.
                                        val currentModel =
                                            findViewById<MyRecognition1>(R.id.recognition).getCurrentModel()
                                        WebDialog.showWebDialog(
                                            mActivity,
                                            currentModel.loadName(mType)
                                        )
                                    }
                                    findViewById<MyRecognition1>(R.id.recognition).setIndicator(
                                        findViewById<DrawableIndicator>(R.id.indicator), false
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Persists one recognition run and mutates data by removing placeholder items. For example,
     * results [rose, 非植物] leave only rose, which is then saved. If every item was a placeholder,
     * or data was empty, nothing is written and no event is posted.
     */
    fun saveRecords(data: MutableList<RecognitionItemModel>) {
        if (data.isEmpty()) return
        val placeholders: MutableList<RecognitionItemModel> = mutableListOf()
        for(it in data) {
            Log.e("recognition","----------------it.loadName(mType):$it.loadName(mType)")
            if (it.loadName(mType) == "非动物"
                || it.loadName(mType) == "非植物"
                || it.loadName(mType) == "非果蔬食材"
                || it.loadName(mType) == "非菜"
                || it.loadName(mType) == "未识别到地标"
                || it.loadName(mType) == "非车类"
                || it.loadName(mType) == "未识别到货币"
            ) {
                placeholders += it
            }
        }
        for (it in placeholders) {
            data.remove(it)
        }
        if (data.size == 0) return
        // The RecordModel is saved before its items so that item.id is assigned, and each
        // RecordItemModel can store it as recordId.
        val item = RecordModel().apply {
            localPath = mPicture
            type = typeNames[mType]
            mtype = mType
            time = System.currentTimeMillis()
        }
        item.save()
        Log.e("recordItemData", "保存数据")
        val items = data.map {
            RecordItemModel().apply {
                // A missing baike_info yields an empty image string rather than null.
                img = it.baike_info?.image_url ?: ""
                name = it.loadName(mType)
                des = it.loadDes(mType)
                score = it.score
                recordId = item.id
                save()
            }
        }

        // Tells listeners that stored records changed, after all rows have been saved.
        EventBus.getDefault().post(RefreshRecordEvent())
    }

}
