/*
 * Lets the user review and edit recognized text beside its image, then hands the edited text back
 * to the caller. The text never travels inside the Intent: createIntent stores it in the
 * companion's in-memory map under a random UUID key, and only the key is sent. init reads the text
 * by that key, and commit writes the edited text back under the same key and returns the key as
 * the result. The caller then calls takeContent, which removes the entry. If the screen closes
 * without commit, onDestroy removes the entry so abandoned text does not stay in the map.
 */
package com.ralnoza.hua.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.ralnoza.hua.App
import com.ralnoza.hua.ad.AdActivity
import com.image.recognition.R
import java.util.UUID
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_recognition_txt_check.*

/**
 * 识别文字，校对页面
 */
class RecognitionTxtCheckActivity : AdActivity() {

    // Set only by commit; it tells onDestroy to leave the cached entry for the caller to take.
    private var committed = false
    private var imagePath = ""
    private var contentKey = ""

    override fun init() {
        imagePath = intent.getStringExtra("Img") ?: ""
        contentKey = intent.getStringExtra(IntentHelper.INTENT_contentKey) ?: ""
        // A missing key or entry shows an empty editor rather than failing, because an empty key
        // simply misses the map.
        val content = IntentHelper.contentCache[contentKey] ?: ""

        topBar.setTitle("校对文字").setTextColor(Color.BLACK)
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }

        if (imagePath.isNotEmpty())
            Glide.with(mActivity).load(imagePath).placeholder(R.mipmap.ic_recognition_img).into(iv_img)
        et_content.setText(content)

        qib_copy.setOnClickListener { onCopyClick(it) }
        tvCommit.setOnClickListener { onCommitClick(it) }
    }

    override fun onDestroy() {
        // Skipped after commit because the caller still needs the entry; an empty key means
        // nothing was stored under it.
        if (!committed && contentKey.isNotEmpty())
            IntentHelper.contentCache.remove(contentKey)
        super.onDestroy()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCommitClick(view: View) {
        // Overwrites the entry under the original key, so the caller's takeContent gets the edited
        // text rather than the original.
        IntentHelper.contentCache[contentKey] = et_content.text.toString()
        committed = true
        val result = Intent()
        result.putExtra(IntentHelper.INTENT_contentKey, contentKey)
        setResult(RESULT_OK, result)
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

    override fun getLayoutId() = R.layout.activity_recognition_txt_check

    companion object IntentHelper {
        // 以随机 key 暂存文字内容，Intent 中只传递 key
        private val contentCache: HashMap<String, String> = HashMap()
        private const val INTENT_contentKey = "ContentKey"

        /**
         * Removes the entry as it reads it, so a second call with the same Intent returns null; it
         * also returns null if the Intent or its key extra is missing.
         */
        fun takeContent(intent: Intent?): String? {
            val key = intent?.getStringExtra(INTENT_contentKey)
            return key?.let { contentCache.remove(it) }
        }

        fun createIntent(context: Context, img: String, content: String): Intent {
            // A fresh key on each call gives every opened screen its own map entry.
            val key = UUID.randomUUID().toString()
            contentCache[key] = content
            return Intent(context, RecognitionTxtCheckActivity::class.java).apply {
                putExtra("Img", img)
                putExtra(INTENT_contentKey, key)
            }
        }
    }
}
