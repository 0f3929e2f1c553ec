/*
 * Holds a login response: a numeric code, messages and a string payload.
 */
package com.ralnoza.hua.loginAndVip.model

class CodeLoginModel {
    var  code = 0
    var  msg = ""
    var  desc = ""
    var  obj = ""
}
