/*
 * Builds a shareable image from a result screen: it fills a header from four intent strings and
 * loads a web page, then captures the header view and the whole page as JPG files. It shows those
 * captures as screen-wide rows in a vertical list and stacks them into one PNG, whose path is
 * shown in a toast. The shared list splicedPaths carries the capture paths from onContentReady to
 * initSplicingV and then to save. init must fill the views first, because the delayed capture
 * reads them, and save runs only after initSplicingV has posted every row.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.ad.AdActivity
import com.ralnoza.hua.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import app.ad.banner.util.ScreenUtils as DimenUtils
import com.bumptech.glide.Glide
import app.calorie.ImageUtils.captureView
import app.calorie.ImageUtils.decodeSampledBitmap as loadBitmap
import app.calorie.ImageUtils.saveBitmapAsJpg
import app.calorie.ImageUtils.saveBitmapAsPng
import app.calorie.ImageUtils.scaleBitmapToWidth as scaleBitmap
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class SplicingActivity : AdActivity() {

    /**
     * Capture file paths in capture order, with the header image first and the web page image
     * second. Both initSplicingV and save read this list.
     */
    val splicedPaths = ArrayList<String>()
    /**
     * Intent strings by position: 0 is the description text, 1 is the URL loaded into the web
     * view, 2 is the image shown in both image views, and 3 is the title.
     */
    lateinit var datas: ArrayList<String>

    override fun onContentReady() {
        super.onContentReady()

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        // post waits until the top bar is attached before it schedules the capture, which then
        // runs on the UI thread one second later.
        topBar.post {
            showPersistentDialog("")
            // Captures the header and the whole web page as images to be stacked
            topBar.postDelayed({
                // Lets the web view draw its whole document and not just the visible part, so
                // capturePicture below covers the full page.
                WebView.enableSlowWholeDocumentDraw()

                val showBitmap = captureView(findViewById<ConstraintLayout>(R.id.head))
                val filePath = saveBitmapAsJpg(mActivity, showBitmap, App.getInstance().picturesPath)
                // The list and the rows are cleared together, so a repeated capture starts from
                // zero rows against two new paths.
                splicedPaths.clear()
                findViewById<LinearLayout>(R.id.ll_splicing_v).removeAllViews()
                splicedPaths.add(filePath)


                // The Picture holds the page at its full content size. Drawing it onto an
                // ARGB_8888 bitmap of the same width and height turns it into pixels that can be
                // saved as a file.
                val webViewPicture = findViewById<ProgressWebView>(R.id.webview).capturePicture()


                val webViewBitmap = Bitmap.createBitmap(webViewPicture.width, webViewPicture.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(webViewBitmap)
                webViewPicture.draw(canvas)

                val filePath2 = saveBitmapAsJpg(mActivity, webViewBitmap, App.getInstance().picturesPath)
                splicedPaths.add(filePath2)

                initSplicingV()
            }, 1000)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(com.image.recognition.R.mipmap.login_back, com.image.recognition.R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("分享")

        // Re-runs the capture and replaces splicedPaths with two new paths.
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("去分享", com.image.recognition.R.id.top_bar_right_text).setOnClickListener { onContentReady() }

        // A missing extra becomes an empty list, which closes the activity and returns before any
        // view is filled.
        datas = intent.getStringArrayListExtra("Picture") ?: ArrayList()
        if (datas.isEmpty()) {
            finish()
            return
        }

        findViewById<TextView>(R.id.tv_describe).text = datas[0]
        WebView.enableSlowWholeDocumentDraw()
        findViewById<ProgressWebView>(R.id.webview).loadUrl(datas[1])
        Glide.with(mActivity).load(datas[2]).into(findViewById<ImageView>(R.id.iv_distinguish))
        Glide.with(mActivity).load(datas[2]).into(findViewById<QMUIRadiusImageView2>(R.id.iv_img))
        findViewById<TextView>(R.id.tv_title).text = datas[3]
    }

    private fun initSplicingV() {
        findViewById<ScrollView>(R.id.sv_splicing).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(R.id.hsv_splicing).visibility = View.GONE
        findViewById<ScrollView>(R.id.sv_splicing).scrollTo(0, 0)
        findViewById<HorizontalScrollView>(R.id.hsv_splicing).scrollTo(0, 0)

        // Equal counts mean the views already match the captures. Each capture clears the rows
        // first, so the list is rebuilt.
        if (findViewById<LinearLayout>(R.id.ll_splicing_v).childCount == splicedPaths.size) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_splicing_v).removeAllViews()

        showPersistentDialog("")
        // Decoding runs off the UI thread. Each row is posted back to the UI thread in list order,
        // so the header row comes before the page row.
        thread {
            val screenW = DimenUtils.getScreenWidth(this@SplicingActivity).toFloat()
            for (filePath in splicedPaths) {
                val decoded = loadBitmap(filePath)
                // A failed decode falls back to the error placeholder, so every path still
                // produces a row.
                val bitmap = if (decoded == null) {
                    BitmapFactory.decodeResource(this@SplicingActivity.resources, com.image.recognition.R.mipmap.ic_picture_error)
                } else {
                    decoded
                }

                runOnUiThread {
                    val imageView = ImageView(this)
                    val layoutParams = LinearLayout.LayoutParams(screenW.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    imageView.layoutParams = layoutParams
                    imageView.scaleType = ImageView.ScaleType.FIT_XY

                    // The bitmap is scaled to the screen width. For example, with a screen 1080
                    // wide and a bitmap of 540 by 2000, the scale is 2.0 and bmp becomes 1080 by
                    // 4000.
                    val scale = screenW / bitmap.width
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    val bmp = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )

                    imageView.setImageBitmap(bmp)
                    findViewById<LinearLayout>(R.id.ll_splicing_v).addView(imageView)
                }
            }

            // Posted after all the row posts, so save is queued behind them; save decodes the
            // files again by itself.
            runOnUiThread {
                save()
            }
        }
    }

    // Stacks all captured images vertically, scaled to the width of the first one
    private fun save() {
        thread {
            val bitmapList = ArrayList<Bitmap>()
            var resultHeight = 0
            var resultWidth = 0

            splicedPaths.forEach {
                try {
                    // If decodeFile returns null, reading its width throws. The catch skips that
                    // file and hides the loading tip. The first file that decodes fixes
                    // resultWidth, and later files are scaled to that width.
                    val bitmap = BitmapFactory.decodeFile(it)
                    if (resultWidth == 0) {
                        resultWidth = bitmap.width
                    }
                    val scaled = scaleBitmap(bitmap, resultWidth)
                    resultHeight += scaled.height
                    bitmapList.add(scaled)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dismissLoadingTip()
                }
            }

            // Both values stay zero only when no file decoded, so nothing is drawn.
            if (resultWidth == 0 || resultHeight == 0) {
                runOnUiThread {
                    showFloatingInfo(
                        findViewById<QMUITopBarLayout>(R.id.topBar),
                        "图片错误，请重新分享"
                    )
                    dismissLoadingTip()
                }
                return@thread
            }

            val result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // dy adds up the heights so each image starts where the one before it ends. For
            // example, heights of 300 and 2000 place the second image at 300 and give a result
            // 2300 tall.
            var dy = 0f
            bitmapList.forEach {
                canvas.drawBitmap(it, 0f, dy, null)
                dy += it.height.toFloat()
            }

            val savedPath =
                saveBitmapAsPng(this, result, App.getInstance().getPicturesPath())
            Thread.sleep(500)
            runOnUiThread {
                dismissLoadingTip()
                showToast(savedPath)
            }
        }
    }

    companion object {
        /**
         * Passes the list under the key "Picture", the same key init reads. When context is null,
         * nothing is started.
         */
        fun start(context: Context?, picture: ArrayList<String>) {
            context?.startActivity<SplicingActivity>("Picture" to picture)
        }
    }

    override fun getLayoutId(): Int {
        return com.image.recognition.R.layout.activity_splicing
    }
}
