/*
 * Shared constant key strings for date, pay type and order URL values.
 */
package com.ralnoza.hua.entity

object Params {
    const val KEY_DATE = "key_date"
    const val payType = "PayType"
    const val orderUrl = "OrderUrl"
}
