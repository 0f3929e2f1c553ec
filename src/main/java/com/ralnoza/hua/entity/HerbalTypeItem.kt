package com.ralnoza.hua.entity

// 中药二级分类
data class HerbalTypeItem(
    val name: String
)
