/*
 * Stores search terms per user and type in LitePal, one row per distinct trimmed name. Saving an
 * existing term updates its time instead of adding a duplicate, loading returns the 30 newest
 * names, and clearing deletes every row for that user and type.
 */
package app.calorie

import android.text.TextUtils
import com.ralnoza.hua.entity.SearchHistoryModel
import org.litepal.LitePal

object SearchHistoryStore {

    fun saveHistory(userId: String, type: Int, name: String) {
        val value = name.trim()
        // Empty or whitespace-only names and an empty user id are ignored.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(value)) return
        var he = LitePal.where("userId = ? and type = ? and name = ?", userId, type.toString(), value)
            .findFirst(SearchHistoryModel::class.java)
        if (he == null) {
            he = SearchHistoryModel()
            he.userId = userId
            he.type = type
            he.name = value
        }
        // Saving a term again moves it to the top of loadHistory's newest-first order.
        he.time = System.currentTimeMillis()
        he.save()
    }

    fun loadHistory(userId: String, type: Int): List<String> {
        if (TextUtils.isEmpty(userId)) return emptyList()
        val all = LitePal.where("userId = ? and type = ?", userId, type.toString())
            .order("time desc")
            .limit(30)
            .find(SearchHistoryModel::class.java)
        val result = ArrayList<String>(all.size)
        for (he in all) {
            result.add(he.name)
        }
        return result
    }

    fun clearHistory(userId: String, type: Int) {
        if (TextUtils.isEmpty(userId)) return
        LitePal.deleteAll(SearchHistoryModel::class.java, "userId = ? and type = ?", userId, type.toString())
    }
}
