/*
 * Holds one recognition result and builds display text from it according to an integer operation
 * type. loadDes picks a description, and loadName and loadName1 pick titles. All three branch on
 * the same type codes over the shared nullable fields.
 */
package com.ralnoza.hua.entity

class RecognitionItemModel {

    var root: String? = ""
    var keyword: String? = ""
    var name: String? = ""
    var score: Float? = 0f
    var baike_info: RecognitionItemInfoModel? = null
    var wineNameCn: String? = ""
    var description: String? = ""
    var currencyName: String? = ""
    var currencyCode: String? = ""
    var currencyDenomination: String? = ""
    var year: String? = ""
    var landmark: String? = ""
    /**
     * Must be exactly 1 for loadDes to use description (type 10) or the currency fields (type 7).
     */
    var hasdetail = 0

    /**
     * A non-empty baike_info description wins for every type except 6. Otherwise a type-specific
     * text or the fixed fallback is returned; for example, type 7 with hasdetail 0 gets the
     * fallback.
     */
    fun loadDes(operateType: Int): String {
        // Prefer the encyclopedia description when one is present
        if (operateType != 6) {
            val info = baike_info
            if (info != null && !info.description.isNullOrEmpty()) {
                return baike_info?.description.toString()
            }
        }

        return if (operateType == 10 && hasdetail == 1) {
            description.toString()
        } else if (operateType == 7 && hasdetail == 1) {
            "货币年份：$year\n货币面值：$currencyDenomination\n货币代码：$currencyCode"
        } else {
            "暂无更多介绍。"
        }
    }

    fun loadName(operateType: Int): String {

        return when (operateType) {
            5 -> {
                if (landmark.isNullOrEmpty()) {
                    "未识别到地标"
                } else {
                    landmark!!
                }
            }
            7, 8 -> {
                "$root-$keyword"
            }

            else -> {
                name ?: ""
            }
        }
    }

    /**
     * Unlike loadName, type 7 falls through to name, type 6 uses wineNameCn, and an empty landmark
     * yields an empty string.
     */
    fun loadName1(operateType: Int): String {

        return when (operateType) {
            5 -> {
                if (landmark.isNullOrEmpty()) {
                    ""
                } else {
                    landmark!!
                }
            }
            8 -> {
                "$root-$keyword"
            }
            6 -> {
                if (wineNameCn.isNullOrEmpty()) {
                    ""
                } else {
                    wineNameCn!!
                }
            }

            else -> {
                name ?: ""
            }
        }
    }
}
