package com.ralnoza.hua.entity

/**
 * One group of a grouped list: a header line and the items under it.
 */
class CmGroupEntity<T> {
    var headerTitle: String = ""
    var children: ArrayList<T> = ArrayList()
}
