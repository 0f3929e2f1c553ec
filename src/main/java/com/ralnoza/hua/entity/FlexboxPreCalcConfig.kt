package com.ralnoza.hua.entity

import android.graphics.Typeface

/**
 * FlexboxLayout 预计算配置实体类
 * 维护预计算所需的视图、文本相关参数
 */
data class FlexboxPreCalcConfig(
    // 父容器总宽度（含 padding，px 单位）
    val parentTotalWidth: Int,
    //父容器左边距
    val parentPaddingLeft: Int = 0,
    //父容器右边距
    val parentPaddingRight: Int = 0,
    // Flex子项左内边距（px）
    val itemPaddingLeft: Int,
    // Flex子项右内边距（px）
    val itemPaddingRight: Int,
    // Flex子项左外边距（px）
    val itemMarginLeft: Int,
    // Flex子项右外边距（px）
    val itemMarginRight: Int,
    // Flex子项文本大小（sp 单位）
    val textSizeSp: Float,
    // Flex子项文本样式（Typeface.NORMAL/BOLD 等）
    val textStyle: Int = Typeface.NORMAL,
    // Flex子项文本字体（null 表示使用系统默认字体）
    val textFontFamily: String? = null
){
    /**
     * 获取Flex子项总横向固定宽度（内边距+外边距）
     */
    val itemFixedExtraWidth: Int
        get() = itemPaddingLeft + itemPaddingRight + itemMarginLeft + itemMarginRight

    /**
     * 获取Flex父容器可用宽度（总宽度 - 父容器左右内边距）
     */
    val parentAvailableWidth: Int
        get() = parentTotalWidth - parentPaddingLeft - parentPaddingRight

}
