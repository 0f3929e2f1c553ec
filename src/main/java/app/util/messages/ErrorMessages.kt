/*
 * Maps numeric error codes to Chinese messages shown to users; a code that is not listed returns
 * null on lookup.
 */
package app.util.messages

object ErrorMessages {
    val messages = mapOf(
        4 to "超额请求，请联系客服",
        17 to "超额请求，请联系客服",
        18 to "超额请求，请联系客服",
        19 to "超额请求，请联系客服",
        216201 to "上传的图片格式错误，现阶段我们支持的图片格式为：PNG、JPG、JPEG、BMP，请进行转码或更换图片",
        216202 to "上传的图片大小错误，现阶段我们支持的图片大小为：小于4M，分辨率不高于4096*4096，请重新上传图片",
        282102 to "未检测到图片中识别目标",
        282103 to "图片目标识别错误",
        282810 to "图像识别错误"
    )
}
