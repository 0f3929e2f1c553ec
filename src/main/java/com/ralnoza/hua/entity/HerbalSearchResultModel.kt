package com.ralnoza.hua.entity

// 查询页面对应大item数据
data class HerbalSearchResultModel(
    // 是否所有子item都有封面
    val allHaveCover: Boolean,
    // 是否有更多
    var haveMore: Boolean = false,
    // 所有的三级数据
    val items: List<HerbalSecondTypeModel>,
    // 总共展示的三级数据
    var showItems: ArrayList<HerbalSecondTypeModel>,
    // 所属一级分类
    val sectionName: String
) : CmGroupEntity<HerbalSecondTypeModel>() {
    /**
     * Children come from showItems, not items, so only the shown subset is exposed.
     */
    override val children: List<HerbalSecondTypeModel>
        get() = showItems
    override val headerTitle: String
        get() = sectionName
    /**
     * This reads haveMore, which can change after construction.
     */
    override val isMore: Boolean
        get() = haveMore
}
