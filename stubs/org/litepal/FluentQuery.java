/*
 * Stand-in for LitePal's FluentQuery (org.litepal, not served here): a query built by chained
 * select/where/order/limit calls, run by find or findFirst, which fill new model objects from
 * the rows.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.TableMapping;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private String[] columns;
    private String[] conditions;
    private String orderBy;
    private String limit;

    FluentQuery() {
    }

    /** Only these columns (and id) are read; no columns means all. */
    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** A where clause with "?" placeholders, then its values. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL order, e.g. "time desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            cols = new String[columns.length + 1];
            System.arraycopy(columns, 0, cols, 0, columns.length);
            cols[columns.length] = "id";
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(TableMapping.tableName(modelClass), cols,
                TableMapping.whereClause(conditions), TableMapping.whereArgs(conditions),
                null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                result.add(TableMapping.fromCursor(modelClass, cursor));
            }
        }
        return result;
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
