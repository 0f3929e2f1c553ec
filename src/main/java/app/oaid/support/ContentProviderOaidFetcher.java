/*
 * Reads an advertising identifier from a content provider by querying a fixed URI and returning
 * one column of the first row; a null context, a null cursor or an empty result gives null.
 */
package app.oaid.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import oaid.impl.internal.ipc.source.OaidSource;

public class ContentProviderOaidFetcher implements OaidSource {
    @Override
    public String getOaid(Context ctx) {
        if (ctx == null) return null;
        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
        String oaid = null;
        if (cursor != null) {
            // The loop breaks after one row, so only the first row is read.
            while (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
                break;
            }
            cursor.close();
        }
        return oaid;
    }
}
