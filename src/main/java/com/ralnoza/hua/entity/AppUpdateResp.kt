/*
 * Update response: code, msg, and obj defaulting to an empty AppUpdateModel.
 */
package com.ralnoza.hua.entity

class AppUpdateResp (var code: Int = 0, var msg: String = "", var obj: AppUpdateModel = AppUpdateModel())
