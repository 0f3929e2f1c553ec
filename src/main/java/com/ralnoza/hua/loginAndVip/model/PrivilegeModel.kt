/*
 * Mutable pair of an integer id and a text string.
 */
package com.ralnoza.hua.loginAndVip.model

class PrivilegeModel (ids: Int,tv: String){
    var ids: Int = ids
    var tv: String = tv
}
