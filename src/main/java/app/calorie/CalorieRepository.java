/*
 * Looks up calorie data for a food name in a SQLite database shipped as an asset. On first use,
 * openDatabase copies the asset into the app's database directory. queryByName then runs up to
 * three queries, each looser than the last, and turns the first matching row into a CaloriesModel
 * through fromCursor. Each lookup opens and closes its own connection, so no handle is kept
 * between calls.
 */
package app.calorie;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ralnoza.hua.App;
import com.ralnoza.hua.entity.CaloriesModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CalorieRepository {
    public static final String TAG = "qI5bdR\u0114qI5bdR\u027b\u0114";

    /**
     * Streams the asset into targetFile in 1024-byte chunks and returns true only when the whole
     * copy ends without an IOException; the try-with-resources closes both streams either way.
     */
    public final boolean copyDatabaseFromAssets(File targetFile) {
        Log.d(TAG, "openDatabase: database not exists");
        boolean copied = false;
        try (InputStream is = App.getInstance().getAssets().open("calorie_v2.db");
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            byte[] data = new byte[1024];
            int len;
            while ((len = is.read(data)) > 0) {
                fos.write(data, 0, len);
            }
            fos.flush();
            copied = true;
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        return copied;
    }

    public SQLiteDatabase openDatabase() {
        App app = App.getInstance();
        String dbPath = app.getDatabaseDirectory() + "/calorie_v2.db";
        File file = new File(dbPath);
        if (!file.exists()) {
            File tmpFile = new File(dbPath + ".tmp");
            // Copying to a .tmp file and then renaming it keeps a half-finished copy from landing
            // at the final path, where the exists check would later accept it. On any failure the
            // partial file is removed and null is returned.
            if (!copyDatabaseFromAssets(tmpFile) || !tmpFile.renameTo(file)) {
                tmpFile.delete();
                return null;
            }
        }
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /**
     * Sets only the fields whose columns exist, then builds the display text: calorie "52" with
     * weight "100" gives "52千卡/100g", and with an empty weight it gives just "52千卡".
     */
    public static CaloriesModel fromCursor(Cursor cursor) {
        CaloriesModel model = new CaloriesModel();
        int index;
        if ((index = cursor.getColumnIndex("id")) >= 0) {
            model.setId(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("food")) >= 0) {
            model.setName(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("category")) >= 0) {
            model.setCategory(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("calorie")) >= 0) {
            model.setCalories(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("weight")) >= 0) {
            model.setWeight(cursor.getString(index));
        }

        StringBuilder contentBuilder = new StringBuilder(model.getCalories() + "千卡");
        if (!TextUtils.isEmpty(model.getWeight())) {
            contentBuilder.append("/");
            contentBuilder.append(model.getWeight());
            contentBuilder.append("g");
        }
        model.setContent(contentBuilder.toString());
        return model;
    }

    public static String normalizeName(String name) {
        String normalized = name.trim();
        // keep the part after the last hyphen
        int lastHyphen = Math.max(normalized.lastIndexOf("-"), normalized.lastIndexOf("－"));
        // Both ASCII and full-width hyphens count, and a hyphen in the last position is ignored,
        // so " 水果-苹果 " becomes "苹果" while "苹果-" stays as it is; name must be non-null.
        if (lastHyphen >= 0 && lastHyphen < normalized.length() - 1) {
            normalized = normalized.substring(lastHyphen + 1).trim();
        }
        return normalized;
    }

    public static CaloriesModel queryByName(String name) {
        if (TextUtils.isEmpty(name)) return null;
        String normalized = normalizeName(name);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = new CalorieRepository().openDatabase();
            if (db == null) return null;
            cursor = db.rawQuery("select * from food where food=? limit 1", new String[]{normalized});
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            } else {
                // The variable is reassigned next and the finally block closes only the last
                // cursor, so this one must be closed here.
                cursor.close();
            }

            // partial match
            cursor = db.rawQuery("select * from food where food like ? order by length(food), id limit 1", new String[] { "%" + normalized + "%" });
            // Among names containing the input, the shortest wins, and the lowest id breaks ties.
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            } else {
                // reverse partial match: a stored food name contained in the original input
                if (!TextUtils.equals(normalized, name)) {
                    cursor.close();
                    // Runs only when normalization changed the input; the longest stored name
                    // found inside the raw input wins, so a specific food beats a shorter generic
                    // one.
                    cursor = db.rawQuery("select * from food where ? like '%' || food || '%' order by length(food) desc, id limit 1", new String[]{name});
                    if (cursor.moveToFirst()) {
                        return fromCursor(cursor);
                    }
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            // A return from inside try still reaches this block, and fromCursor has already copied
            // the values out by then.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return null;
    }

}
