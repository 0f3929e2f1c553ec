package com.ralnoza.hua.entity

// 中药一级分类
data class HerbalTypeModel(
    val fatherName: String,
    val items: List<HerbalTypeItem>
)
