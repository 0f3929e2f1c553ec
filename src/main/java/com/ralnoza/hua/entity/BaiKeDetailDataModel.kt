/*
 * Pairs an Int aid, default 0, with a nullable list of BaiKeDetailModel.
 */
package com.ralnoza.hua.entity

import java.util.ArrayList

class BaiKeDetailDataModel (
    var aid: Int =0,
    var deatilList: ArrayList<BaiKeDetailModel>? = null
)
