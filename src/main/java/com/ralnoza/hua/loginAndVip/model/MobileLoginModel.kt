/*
 * Mobile login result: token, mobile number, prefetch flag and message.
 */
package com.ralnoza.hua.loginAndVip.model

class MobileLoginModel {
    var token: String = ""
    var mobile: String = ""
    var isPrefetchResult: Boolean = false;
    var msg: String = ""
}
