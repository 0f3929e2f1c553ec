package com.ralnoza.hua.entity

/**
 * One group of a grouped list (ExpandableGroupAdapter): its header title and its children.
 */
open class CmGroupEntity<T> {
    open var headerTitle: String = ""
    open val children: MutableList<T> = ArrayList()
    open val isMore: Boolean = false
}
