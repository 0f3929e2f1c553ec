/*
 * Order status response; data carries the status as an integer.
 */
package com.ralnoza.hua.loginAndVip.model

/**
 * 订单查询
 */
class OrderStatusModel {

    var code = 0
    var msg  = ""
    var data = 0
}
