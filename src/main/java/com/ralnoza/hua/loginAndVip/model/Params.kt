/*
 * Shared string constants used as keys for title, index, flag and model.
 */
package com.ralnoza.hua.loginAndVip.model

object Params {
    const val title = "title"

    const val index = "index"

    const val flag = "flag"

    const val model = "model"


}
