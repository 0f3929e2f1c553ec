/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud, not served here): the base of the
 * stored model classes. save() inserts a new row (and sets the model's id field) or updates the
 * row the object came from; delete() removes that row; saveOrUpdate(conditions) updates the rows
 * matching the conditions, or inserts when none match.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id of this object in its table, 0 while it is not stored. */
    long baseObjId;

    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = TableMapping.tableName(getClass());
            ContentValues values = TableMapping.toValues(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, null, values);
            TableMapping.assignId(this, id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int count = LitePal.getDatabase().delete(TableMapping.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }

    /**
     * Writes this object over every row matching conditions (a where clause with "?"
     * placeholders, then its values) and takes the id of the last; when none match or no
     * conditions are given, it is saved as save() does.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = TableMapping.tableName(getClass());
            long lastId = 0;
            try (Cursor cursor = db.query(table, new String[]{"id"},
                    TableMapping.whereClause(conditions), TableMapping.whereArgs(conditions),
                    null, null, "id")) {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                }
            }
            if (lastId == 0) {
                return save();
            }
            db.update(table, TableMapping.toValues(this), TableMapping.whereClause(conditions),
                    TableMapping.whereArgs(conditions));
            TableMapping.assignId(this, lastId);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "saveOrUpdate failed", e);
            return false;
        }
    }
}
