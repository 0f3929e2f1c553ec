/*
 * A multi-item list entry for a herb detail section, with optional url and values.
 */
package com.ralnoza.hua.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HerbalDetailModel(
    val sectionName: String,
    val type: String,
    val url: String?,
    val value: List<String>?
) : MultiItemEntity {

    /**
     * The view type is 1 when url is null or empty and 2 otherwise.
     */
    override val itemType: Int get() {
        if (url.isNullOrEmpty()) {
            return 1
        } else {
            return 2
        }
    }
}
