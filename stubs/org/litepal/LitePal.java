/*
 * Stand-in for LitePal (org.litepal, not served here): a small ORM over Android's SQLite.
 * The database name, version and model classes come from assets/litepal.xml in LitePal's
 * plain format (<dbname>, <version>, <list><mapping class=".."/></list>). Each listed class gets
 * a table named after it, with an "id integer primary key autoincrement" column and one column
 * per stored field; missing tables and columns are added when the database is opened.
 * Only the calls the app makes are here.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.crud.TableMapping;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static final String TAG = "LitePal";

    private static Context context;
    private static SQLiteOpenHelper helper;

    /** Binds LitePal to the application; call once from Application.onCreate. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && helper != null) {
            helper.close();
            helper = null;
        }
        context = app;
    }

    /** The open database, created and brought up to the mapped classes on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal is not initialized: call LitePal.initialize(context)");
        }
        if (helper == null) {
            String dbName = "litepal";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String name = parser.getName();
                    if ("dbname".equals(name)) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(name)) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(name)) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (!dbName.endsWith(".db")) dbName += ".db";
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String className : mappings) {
                Class<?> modelClass;
                try {
                    modelClass = Class.forName(className, false, LitePal.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "mapped class not found: " + className);
                    continue;
                }
                TableMapping.createOrUpgradeTable(db, modelClass);
            }
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(TableMapping.tableName(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the rows matching conditions (a where clause with "?" placeholders, then its
     * values), or every row when none are given; returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(TableMapping.tableName(modelClass),
                TableMapping.whereClause(conditions), TableMapping.whereArgs(conditions));
    }
}
