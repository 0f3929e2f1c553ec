/*
 * Holds a policy page URL and id; toString shows only pageUrl.
 */
package com.ralnoza.hua.loginAndVip.model

class PolicyInfoObjModel {
    var pageUrl = ""
    var id = 0

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
