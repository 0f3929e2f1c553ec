package com.ralnoza.hua.entity

/**
 * Immutable pair of an image resource id, default -1, and comment text.
 */
data class CommentModel(val imageRes:Int = -1, val commentContent:String)
