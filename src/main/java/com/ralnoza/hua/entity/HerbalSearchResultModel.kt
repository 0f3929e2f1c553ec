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
    override val children: MutableList<HerbalSecondTypeModel>
        get() = showItems
    // The title is the section name; the group's own setter (used by built groups) is not needed.
    override var headerTitle: String
        get() = sectionName
        set(_) {}
    /**
     * This reads haveMore, which can change after construction.
     */
    override val isMore: Boolean
        get() = haveMore
}
