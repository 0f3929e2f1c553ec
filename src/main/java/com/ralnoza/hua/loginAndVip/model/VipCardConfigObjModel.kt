/*
 * Holds a single image URL string that may be null.
 */
package com.ralnoza.hua.loginAndVip.model

class VipCardConfigObjModel {
    var imageUrl: String? = null
}
