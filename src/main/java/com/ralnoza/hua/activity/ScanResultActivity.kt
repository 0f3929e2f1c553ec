/*
 * Shows recognition results for one picture, either by sending the picture out for classification
 * or by reloading a saved record. The "Id" extra picks the path: 0 reads, compresses if needed and
 * Base64-encodes the file off the main thread, then classifies it on the UI thread. That path
 * drops placeholder names, stores the rest as a RecordModel with RecordItemModel rows, and shows
 * them. A non-zero Id reads stored rows back and converts them to RecognitionItemModel. Both
 * adapters receive the same list; the snap scroll listener updates currentPosition, which
 * PointAdapter reads to mark the active dot.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserManager
import app.calorie.CalorieRepository
import app.calorie.FileUtils
import app.calorie.ImageUtils
import app.calorie.ViewTag
import app.util.messages.BaiduImageApi
import app.util.messages.RecognitionCallback
import com.ralnoza.hua.App
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.entity.BaikeModel
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.RecognitionItemInfoModel
import com.ralnoza.hua.entity.RecognitionItemModel
import com.ralnoza.hua.entity.RecognitionModel
import com.ralnoza.hua.entity.RecognitionModel1
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import com.ralnoza.hua.view.DeleteNoticeView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.image.recognition.R
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_scan_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class ScanResultActivity : AdActivity() {
    /**
     * Index of the card snapped to the centre; PointAdapter compares it with each dot's position,
     * so with the default 0 the first dot is marked before any scroll.
     */
    private var currentPosition: Int = 0

    /**
     * 0 means a fresh scan; any other value is the id of a saved RecordModel and also switches
     * where openDetail and ResultAdapter take an item's name from.
     */
    private var recordId: Long = 0;
    private lateinit var itemAdapter: ResultAdapter
    private lateinit var pointAdapter: PointAdapter
    /**
     * Category index from the "Type" extra: it indexes typeNames, goes to the classify call and
     * loadName, and type 5 parses a single result, types 2 and 3 show calories, and type 6 skips
     * the description when stored rows are converted.
     */
    private var type = 0
    /**
     * Local image path: the upload source, the fallback image for cards and the localPath saved
     * with a record.
     */
    private var picture = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun init() {
        topBar.setTitle("识别结果")
        topBar.addLeftBackImageButton().apply {
            setOnClickListener {
                // Ignore repeated clicks within 200 ms
                val currentTimeMillis = System.currentTimeMillis()
                // The last click time is stored on each view through ViewTag, so each button has
                // its own window; a Checkable view passes whatever the time.
                if (currentTimeMillis - ViewTag.getLastClickTime(this) > 200L || this is Checkable) {
                    ViewTag.setLastClickTime(this, currentTimeMillis)
                    finish()
                }
            }
        }
        itemAdapter = ResultAdapter()
        pointAdapter = PointAdapter()
        point_recy.adapter = pointAdapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recy)
        recy.adapter = itemAdapter
        type = intent.getIntExtra("Type", 0)
        picture = intent.getStringExtra("Picture") ?: ""
        // A missing "Id" extra also gives 0, so the screen then takes the fresh-scan path.
        recordId = intent.getLongExtra("Id", 0)
        if (recordId == 0L) {
            topBar.addRightImageButton(R.mipmap.ic_new_repai, R.id.top_bar_right_image).apply {
                setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - ViewTag.getLastClickTime(this) > 200L || this is Checkable) {
                        ViewTag.setLastClickTime(this, currentTimeMillis)
                        finish()
                    }
                }
            }

            // File reading and compression must stay off the main thread; recognition hops back
            // with runOnUiThread before touching views.
            thread {
                recognition()
            }
        } else {
            topBar.addRightImageButton(R.mipmap.ic_scan_rs_delete, R.id.top_bar_right_image)
                .apply {
                    setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - ViewTag.getLastClickTime(this) > 200L || this is Checkable) {
                            ViewTag.setLastClickTime(this, currentTimeMillis)
                            val builder = XPopup.Builder(mActivity)
                            builder.animationDuration(XPopup.getAnimationDuration())
                            // Deletion only happens after the user confirms in this popup.
                            val popupView = DeleteNoticeView(mActivity).addOnCallBack(object :
                                DeleteNoticeView.OnCallBack {
                                override fun action() {
                                    LitePal.delete(RecordModel::class.java, recordId)
                                    // Its result rows go with it.
                                    LitePal.deleteAll(RecordItemModel::class.java, "recordId=?", recordId.toString())
                                    // Other screens listening for RefreshRecordEvent reload their
                                    // record lists after the delete.
                                    EventBus.getDefault().post(RefreshRecordEvent())
                                    finish()
                                }

                            })
                            builder.asCustom(popupView)
                            popupView.show()
                        }
                    }
                }
            // Stored rows are found by their recordId column, passed as a string argument to the
            // query.
            showRecords(LitePal.where("recordId=?", recordId.toString()).find(RecordItemModel::class.java))
        }

        Glide.with(scan_im).load(picture).into(scan_im)

        recy.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 页面停止滚动时触发
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val snapView = snapHelper.findSnapView(layoutManager)
                    // With no snapped view, for example an empty list, the page falls back to 0.
                    val centerItemPosition =
                        if (snapView != null) layoutManager.getPosition(snapView) else 0
                    setCurrentPosition(centerItemPosition)
                    // PointAdapter only reads currentPosition when it binds, so every dot must be
                    // rebound to move the marker.
                    pointAdapter.notifyDataSetChanged()
                    Log.d("Pager", "当前页: ${getCurrentPosition()}")
                }
            }
        })
        itemAdapter.addChildClickViewIds(R.id.to_detail)
        // Tapping the to_detail child or the whole card both lead to openDetail with that card's
        // item.
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            openDetail(itemAdapter.getItem(position))
        }
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            openDetail(itemAdapter.getItem(position))
        }
    }

    private fun recognition() {
        thread {
            val filePath = picture
            val fileSize = FileUtils.getFileSize(File(filePath))
            // Images of about 2.2 MB or more are compressed before upload
            val imagePath =
                if (fileSize >= 2306867.2) {
                    // Worked example: a 4,613,734-byte file gives 2306867.2 * 100 / 4613734
                    // = 50, so quality 50. A file just over the threshold gives a quality near 100.
                    val quality = 2306867.2 * 100 / fileSize.toInt()
                    val outPath =
                        App.getInstance().picturesPath + "/" + FileUtils.timestampFileName() + ".jpg"
                    // quality is truncated by toInt: a 3,000,000-byte file gives 76.89, so JPEG
                    // quality 76, at full scale 1.0f.
                    ImageUtils.compressAndSave(
                        picture,
                        1.0f,
                        Bitmap.CompressFormat.JPEG,
                        quality.toInt(),
                        outPath
                    )
                    // The compressed copy is what gets uploaded; the record still stores the path
                    // in picture.
                    outPath
                } else {
                    picture
                }
            val image = FileUtils.readFileBytes(imagePath)
            // A null read means the file could not be loaded, so the error path runs and no
            // request is made.
            if (image == null) {
                runOnUiThread {
                    emptyViewError()
                }
            } else {
                // The API takes the picture as Base64 text.
                val base64 = Base64.encodeToString(image, Base64.NO_WRAP)
                // The classify call and its callback, which update views, are started from the
                // main thread.
                runOnUiThread {
                    recognizeCallback(base64)
                }
            }
        }
    }

    /**
     * Clears the loading tip and shows a short error floating under topBar.
     */
    private fun emptyViewError() {
        dismissLoadingTip()
        showFloatingInfo(topBar, "文件错误")
    }

    private fun recognizeCallback(imageBase64: String) {
        Log.e("recognition", "mType:" + type)
        BaiduImageApi.classifyWithToken(
            this@ScanResultActivity,
            imageBase64,
            type,
            object :
                RecognitionCallback {
                override fun onSuccess(result: String) {
                    Log.e("recognition", result)
                    if (result.isEmpty()) {
                        empty_view.show("识别失败", "未识别到任何数据")
                    } else if (type == 5) {
                        var model = Gson().fromJson(result, RecognitionModel1::class.java)
                        model.result?.let {
                            // saveResults gets its own one-element list, so it never alters
                            // model.result; a placeholder-only answer saves nothing.
                            saveResults(arrayListOf(it))
                        }
                        // In both branches an error_code of -1 is treated as success; anything
                        // else is shown as a failure with the code.
                        if (model.error_code != -1) {
                            empty_view.show("识别失败(${model.error_code})", "")
                        } else {
                            empty_view.hide()
                            val itemResult = model.result
                            // These are the same seven placeholder names filtered in saveResults
                            // and in the list branch below; a lone placeholder closes the screen.
                            if (itemResult != null && (itemResult.loadName(type) == "非动物" || itemResult.loadName(
                                    type
                                ) == "非植物" || itemResult.loadName(
                                    type
                                ) == "非果蔬食材" || itemResult.loadName(type) == "非菜"
                                        || itemResult.loadName(type) == "非车类" || itemResult.loadName(
                                    type
                                ) == "未识别到地标" || itemResult.loadName(type) == "未识别到货币")
                            ) {
                                Toast.makeText(
                                    this@ScanResultActivity,
                                    "未识别到东西",
                                    Toast.LENGTH_SHORT
                                ).show()

                                finish()
                                return
                            }
                            // One list instance backs both adapters, so there is exactly one card
                            // and one dot.
                            val list = arrayListOf(model.result!!)

                            itemAdapter.setNewInstance(list)
                            pointAdapter.setNewInstance(list)
                        }
                    } else {
                        // Other types reply with a list of candidates parsed as RecognitionModel.
                        var model = Gson().fromJson(result, RecognitionModel::class.java)
                        // saveResults edits this same list in place, dropping placeholder entries
                        // before it is checked and shown.
                        saveResults(model.result)
                        if (model.error_code != -1) {
                            Toast.makeText(
                                this@ScanResultActivity,
                                "未识别到该类别东西:" + model.error_code,
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                            return
                        }
                        if (model.result.size > 0) {
                            empty_view.hide()
                        } else {
                            Toast.makeText(
                                this@ScanResultActivity,
                                "未识别到该类别东西",
                                Toast.LENGTH_SHORT
                            ).show()

                            // With zero candidates the screen stays open on the empty view, unlike
                            // the other failures, which finish.
                            empty_view.show("识别失败", "")
                            return
                        }
                        // Matches are collected first and removed afterwards, because removing
                        // from model.result inside the for-in over it would throw
                        // ConcurrentModificationException.
                        val errorDataList = ArrayList<RecognitionItemModel>()
                        for (it in model.result) {
                            if (it.loadName(type).equals("非动物") || it.loadName(type)
                                    .equals("非植物") || it.loadName(type).equals("非果蔬食材") || it.loadName(
                                    type
                                ).equals("非菜") || it.loadName(
                                    type
                                ).equals("未识别到地标") || it.loadName(type)
                                    .equals("非车类") || it.loadName(
                                    type
                                ).equals("未识别到货币")
                            ) {
                                errorDataList.add(it)
                            }
                        }
                        errorDataList.forEach {
                            model.result.remove(it)
                        }
                        // If every candidate was a placeholder, nothing is left to show and the
                        // screen closes.
                        if (model.result.size == 0) {
                            Toast.makeText(
                                this@ScanResultActivity,
                                "未识别到该类别东西",
                                Toast.LENGTH_SHORT
                            ).show()

                            finish()
                            return
                        }

                        // Both adapters share the filtered list, so the dot count always equals
                        // the card count.
                        itemAdapter.setNewInstance(model.result)
                        pointAdapter.setNewInstance(model.result)
                    }
                }

                override fun onError(message: String) {
                    empty_view.show("识别失败", message)
                    Toast.makeText(this@ScanResultActivity, "未识别到该类别东西", Toast.LENGTH_SHORT)
                        .show()

                    // Any failure from the classify call closes the screen after the toast.
                    finish()
                }
            })
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    /**
     * Looks up an encyclopedia entry for the tapped item by name; code 200 opens
     * BaiKeDetailActivity with the returned data, while any other code or a request error opens
     * BaiduActivity with the same name.
     */
    private fun openDetail(model: RecognitionItemModel) {
        showPersistentDialog("")
        // Saved records use the stored name, or "" when it is empty; fresh results derive it with
        // loadName(type).
        val name = if (recordId != 0L) {
            if (TextUtils.isEmpty(model.name)) "" else model.name!!
        } else {
            model.loadName(type)
        }
        // The loading dialog shown above is dismissed in both the success and error handlers.
        RxHttp.get("api/herbal/plants/get/plan")
            .add("userId", UserManager.getInstance().userId)
            .add("appid", "YOUR_APP_ID")
            .add("name", name)
            .asParser(object : SimpleParser<BaseModel<BaikeModel>>() {})
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                dismissLoadingTip()
                if (result.code == 200) {
                    BaiKeDetailActivity.start(mActivity, result.data!!)
                } else {
                    BaiduActivity.launch(this, name)
                }
            }, { throwable ->
                dismissLoadingTip()
                BaiduActivity.launch(this, name)
            })
    }


    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getPointAdapter(): PointAdapter {
        return pointAdapter
    }

    /**
     * Runs on the UI thread with rows already loaded, so the empty view is hidden at once.
     */
    private fun showRecords(find: List<RecordItemModel>) {
        empty_view.hide()
        val list = convertRecords(find)
        itemAdapter.setNewInstance(list)
        pointAdapter.setNewInstance(list)
    }

    fun setPointAdapter(adapter: PointAdapter) {
        this.pointAdapter = adapter
    }

    fun getItemAdapter(): ResultAdapter {
        return itemAdapter
    }

    fun setItemAdapter(adapter: ResultAdapter) {
        this.itemAdapter = adapter
    }


    /**
     * Persists one scan: an empty list returns at once, placeholder entries are removed from the
     * caller's list, and if none remain no record is written. Otherwise one RecordModel and one
     * RecordItemModel per remaining item are saved, then RefreshRecordEvent is posted.
     */
    private fun saveResults(list: MutableList<RecognitionItemModel>) {
        if (list.isEmpty()) {
            return
        }
        val placeholders: MutableList<RecognitionItemModel> = ArrayList()
        for (it in list) {
            Log.e("recognition", "----------------it.loadName(mType):" + it + ".loadName(mType)")
            if (it.loadName(type).equals("非动物") || it.loadName(type)
                    .equals("非植物") || it.loadName(type).equals("非果蔬食材") || it.loadName(
                    type
                ).equals("非菜") || it.loadName(
                    type
                ).equals("未识别到地标") || it.loadName(type)
                    .equals("非车类") || it.loadName(
                    type
                ).equals("未识别到货币")
            ) {
                placeholders.add(it)
            }
        }

        placeholders.forEach {
            list.remove(it)
        }

        if (list.size == 0) {
            return
        }
        // The record must be saved first because save() assigns the id every item row points to
        // through recordId.
        var recordModel = RecordModel()
        recordModel.localPath = picture
        // type indexes typeNames, so type 0 stores its first label and type 9 the empty string.
        recordModel.type = typeNames[type]
        recordModel.mtype = type
        recordModel.time = System.currentTimeMillis()
        recordModel.save()
        Log.e("recordItemData", "保存数据")
        var recordItemModels = ArrayList<RecordItemModel>()
        list.forEach {
            var recordItemModel = RecordItemModel()
            // Items without baike info are stored with empty image and link strings, not null.
            recordItemModel.img = it.baike_info?.image_url ?: ""
            recordItemModel.bk_url = it.baike_info?.baike_url ?: ""
            recordItemModel.name = it.loadName(type)
            recordItemModel.des = it.loadDes(type)
            recordItemModel.score = it.score
            recordItemModel.recordId = recordModel.id
            recordItemModel.save()
            recordItemModels.add(recordItemModel)
        }

        EventBus.getDefault().post(RefreshRecordEvent())

    }

    /**
     * Rebuilds display items from stored rows; the stored name is copied into name, landmark,
     * wineNameCn and currencyName alike, and image and link go into a fresh baike_info.
     */
    private fun convertRecords(list: List<RecordItemModel>): ArrayList<RecognitionItemModel> {
        var recordItemModels = ArrayList<RecognitionItemModel>()
        list.forEach {
            var recordItemModel = RecognitionItemModel()
            recordItemModel.baike_info = RecognitionItemInfoModel()
            recordItemModel.baike_info!!.image_url = it.img
            recordItemModel.baike_info!!.baike_url = it.bk_url
            recordItemModel.landmark = it.name
            recordItemModel.name = it.name
            recordItemModel.score = it.score
            recordItemModel.wineNameCn = it.name
            recordItemModel.currencyName = it.name
            // For type 6 the description stays unset on the rebuilt baike_info.
            if (type != 6) {
                recordItemModel.baike_info!!.description = it.des
            }
            recordItemModels.add(recordItemModel)
        }
        // Converting also posts RefreshRecordEvent, so opening a saved record triggers a list
        // refresh elsewhere.
        EventBus.getDefault().post(RefreshRecordEvent())
        return recordItemModels
    }

    inner class ResultAdapter :
        BaseQuickAdapter<RecognitionItemModel, BaseViewHolder>(R.layout.item_scan) {

        /**
         * Binds one card: name, confidence, optional calories and an image, with the image source
         * chosen by recordId and type.
         */
        override fun convert(holder: BaseViewHolder, item: RecognitionItemModel) {
            val imageView = holder.getView<ImageView>(R.id.result_im)
            val calorieTextView = holder.getView<View>(R.id.tv_calorie)
            val name = if (recordId != 0L) {
                if (TextUtils.isEmpty(item.name)) "" else item.name!!
            } else {
                item.loadName(type)
            }

            holder.setText(
                R.id.tv_score,
                "可信度：" + item.score?.let {
                    // Score 0.87654 becomes 87.654 and, with one decimal HALF_UP, 87.7, so the
                    // card reads 87.7%.
                    BigDecimal(it.toFloat().toDouble()).multiply(BigDecimal(100))
                        .setScale(1, RoundingMode.HALF_UP).toString()
                } + "%"
            )
            // Only types 2 and 3 show calories; otherwise the view is removed from layout with
            // GONE.
            if (showsCalorie()) {
                calorieTextView.visibility = View.VISIBLE
                holder.setText(R.id.tv_calorie, "卡路里：" + getCalorieText(name))
            } else {
                calorieTextView.visibility = View.GONE
            }
            if (recordId != 0L) {
                holder.setText(
                    R.id.tv_name, name
                )
                // Stored items prefer the encyclopedia image and fall back to the user's own
                // picture.
                if (!TextUtils.isEmpty(item.baike_info?.image_url)) {
                    Glide.with(imageView).load(item.baike_info?.image_url).into(imageView)
                } else {
                    Glide.with(imageView).load(picture).into(imageView)
                }
            } else {
                when (type) {
                    5 -> {
                        // Type 5 names come from the landmark field, and the card always shows the
                        // user's picture.
                        if (TextUtils.isEmpty(item.landmark)) {
                            holder.setText(R.id.tv_name, "未识别到地标")
                        } else {
                            holder.setText(R.id.tv_name, item.landmark)
                        }
                        Glide.with(imageView).load(picture).into(imageView)
                    }
                    7, 8, 9 -> {
                        holder.setText(
                            R.id.tv_name, name
                        )
                        if (!TextUtils.isEmpty(item.baike_info?.image_url)) {
                            Glide.with(imageView).load(item.baike_info?.image_url)
                                .into(imageView)
                        } else {
                            Glide.with(imageView).load(picture).into(imageView)
                        }
                    }
                    else -> {
                        holder.setText(
                            R.id.tv_name, name
                        )
                        if (!TextUtils.isEmpty(item.baike_info?.image_url)) {
                            Glide.with(imageView).load(item.baike_info?.image_url)
                                .into(imageView)
                        } else {
                            Glide.with(imageView).load(picture).into(imageView)
                        }
                    }
                }
            }
        }

        /**
         * Per-adapter cache from item name to calorie text, kept so rebinding while scrolling does
         * not query CalorieRepository again.
         */
        private val calorieCache = HashMap<String, String>()
        private fun getCalorieText(name: String): String {
            if (calorieCache.containsKey(name)) {
                // Misses are cached as well, so "未知" is stored and returned without a second
                // lookup.
                return calorieCache[name] ?: "未知"
            }

            val calo = CalorieRepository.queryByName(name)
            val text = if (calo == null) {
                "未知"
            } else {
                if (calo.calories.isEmpty()) { "未知" } else {
                    // An empty weight defaults to 100: calories "52" with no weight gives
                    // "52卡/100g".
                    val weight = calo.weight.ifEmpty { "100" }
                    "${calo.calories}卡/${weight}g"
                }
            }
            calorieCache[name] = text
            return text
        }

        private fun showsCalorie(): Boolean {
            return type == 2 || type == 3
        }
    }


    /**
     * Draws one indicator dot per result; the dot whose position equals currentPosition gets the
     * filled icon.
     */
    inner class PointAdapter :
        BaseQuickAdapter<RecognitionItemModel, BaseViewHolder>(R.layout.item_point) {
        override fun convert(holder: BaseViewHolder, item: RecognitionItemModel) {
            if (currentPosition == holder.adapterPosition) {
                holder.setImageResource(R.id.point_im, R.mipmap.ic_point_in)
            } else {
                holder.setImageResource(R.id.point_im, R.mipmap.ic_point_un)
            }
        }
    }

    companion object {
        /**
         * Labels indexed by type, 0 through 9, copied into RecordModel.type when a scan is saved.
         */
        private val typeNames = arrayListOf(
            "花草树木",
            "神奇动物",
            "蔬菜水果",
            "美食菜品",
            "汽车识别",
            "地标识别",
            "LOGO识别",
            "通用识别",
            "文字识别",
            ""
        )


        /**
         * Leaves "Id" unset, so recordId stays 0 and the picture is sent for recognition.
         */
        fun start(context: Context?, picture: String, type: Int) {
            context?.startActivity<ScanResultActivity>(
                "Flag" to 1,
                "Picture" to picture,
                "Type" to type
            )
        }

        /**
         * A non-zero id reloads that saved record instead of recognizing; type must match the
         * saved category so names, calories and descriptions render the same way.
         */
        fun startWithId(
            context: Context?,
            type: Int,
            img: String,
            id: Long
        ) {
            context?.startActivity<ScanResultActivity>(
                "Flag" to 2,
                "Picture" to img,
                "Id" to id,
                "Type" to type
            )
        }
    }

}
