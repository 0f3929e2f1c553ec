/*
 * Immutable name and count pair with data class equality and copy.
 */
package com.ralnoza.hua.entity

data class SearchHostModel(
    val count: Int,
    val name: String
)
