/*
 * Measures text items against a pixel width to find which of them fit in the first row of a
 * wrapping layout. getFirstRowItemPositions builds one Paint from the config's sp text size, style
 * and optional font family. It adds each item's measured text width plus a fixed extra width, and
 * it stops at the first item that does not fit. getFirstRowData maps those indices back to the
 * items.
 */
package com.ralnoza.hua.entity

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue

/**
 * Flexbox预计算核心工具类（纯工具类，无持有关系）
 */
object FlexboxPreCalcHelper {

    /** dp转px */
    fun dp2px(context: Context, dp: Float): Int {
        // The dp value is scaled by the display density, and toInt truncates the result, so 10.6
        // becomes 10.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /** 获取能展示在第一行的所有数据（动态适配宽度） */
    fun <T : CharSequence> getFirstRowData(
        context: Context,
        dataList: List<T>,
        config: FlexboxPreCalcConfig
    ): List<T> {

        val firstRowPositions = getFirstRowItemPositions(context, dataList, config)
        // The positions always run 0, 1, 2 and so on without gaps, so the result is a prefix of
        // dataList in its original order.
        return firstRowPositions.map { dataList[it] }
    }

    /** 核心计算逻辑：Flexbox换行算法（工具方法，对外暴露） */
    fun <T : CharSequence> getFirstRowItemPositions(
        context: Context,
        dataList: List<T>,
        config: FlexboxPreCalcConfig
    ): List<Int> {
        val resultPositions = mutableListOf<Int>()
        // An empty list or a zero or negative width gives an empty result.
        if (dataList.isEmpty() || config.parentAvailableWidth <= 0) return resultPositions

        // 初始化文字画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, config.textSizeSp, context.resources.displayMetrics
            )
            // 适配字体+样式
            typeface = if (config.textFontFamily.isNullOrEmpty()) {
                // A null or empty font family falls back to the default typeface with the
                // requested style.
                Typeface.defaultFromStyle(config.textStyle)
            } else {
                Typeface.create(config.textFontFamily, config.textStyle)
            }
        }

        // 动态累加宽度判断换行
        var usedTotalWidth = 0
        dataList.forEachIndexed { index, data ->
            // 计算当前数据的总宽度 = 文字宽度+固定内边距
            val isBlankText = data.isBlank()
            // Blank text, such as whitespace only, is not measured and takes just the fixed extra
            // width.
            val itemTotalWidth = if (isBlankText) {
                // 空白文本只计算固定额外宽度
                config.itemFixedExtraWidth
            } else {
                // The width is truncated to Int, so each item can be undercounted by less than
                // 1px.
                val textWidth = paint.measureText(data.toString()).toInt()
                textWidth + config.itemFixedExtraWidth
            }
            // For example, with width 300 and items of total width 120, 100 and 90: 120 fits, 220
            // fits, and 310 exceeds 300, so the result is [0, 1]. A narrower item after a misfit
            // is never tried.
            if (canAddToFirstRow(usedTotalWidth, itemTotalWidth, config.parentAvailableWidth)) {
                resultPositions.add(index)
                usedTotalWidth += itemTotalWidth
            } else {
                // 剩余宽度不足，中断添加（剩余数据全部进第二行）
                return resultPositions
            }
        }

        return resultPositions
    }

    /** 判断是否能添加到第一行（剩余宽度是否足够） */
    private fun canAddToFirstRow(usedTotalWidth: Int, newItemTotalWidth: Int, parentAvailableWidth: Int): Boolean {
        // 第一个标签：只需保证宽度不超过容器可用宽度即可
        if (usedTotalWidth == 0) {
            // An item wider than the whole row yields an empty first row.
            return newItemTotalWidth <= parentAvailableWidth
        }
        // 后续标签：已用宽度 + 当前新增宽度 ≤ 容器可用宽度 才能加入第一行
        return usedTotalWidth + newItemTotalWidth <= parentAvailableWidth
    }

    /** 获取屏幕宽度（px） */
    fun getScreenWidthPx(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // The full display width in px is returned, not the width of any container.
        return displayMetrics.widthPixels
    }
}
