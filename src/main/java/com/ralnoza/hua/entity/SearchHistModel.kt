/*
 * Immutable entry whose equality comes from its four constructor properties.
 */
package com.ralnoza.hua.entity

data class SearchHistModel(
    val appid: String,
    val id: Int,
    val name: String,
    val userId: Int
)
