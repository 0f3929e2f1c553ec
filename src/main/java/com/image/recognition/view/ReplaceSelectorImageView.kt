/*
 * Image view that loads its picture from a custom XML attribute and dims the red, green and blue
 * channels to 90% while pressed. It restores full colour on release or cancel.
 */
package com.image.recognition.view

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.image.recognition.R

class ReplaceSelectorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(context, attrs, defStyle) {
    private var resourceId = 0

    init
    {
        // 获取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReplaceSelectorImageView)
        // Reads the styleable's first attribute; 0 means none was set, so no image is applied.
        resourceId = typedArray.getResourceId(0, resourceId)
        typedArray.recycle()
        if (resourceId != 0) {
            setImageResource(resourceId)
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> applyScaleFilter(0.9f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> applyScaleFilter(1.0f)
        }
        // Returns true so the view keeps receiving this gesture's events, including the UP or
        // CANCEL that clears the dimming.
        return true
    }

    //修改图片的颜色
    private fun applyScaleFilter(scale: Float) {
        val colorMatrix = ColorMatrix()
        // Multiplies R, G and B by scale and leaves alpha unchanged; for example, 0.9 turns a
        // channel value of 200 into 180.
        colorMatrix.setScale(scale, scale, scale, 1.0f)
        val colorFilter = ColorMatrixColorFilter(colorMatrix)
        setColorFilter(colorFilter)
    }
}
