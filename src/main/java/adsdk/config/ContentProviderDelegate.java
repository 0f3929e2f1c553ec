/*
 * Mirrors the five data operations of an Android ContentProvider with the same parameter lists, so
 * a provider can hand insert, delete, query, update and getType to one implementation.
 */
package adsdk.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface ContentProviderDelegate {
    Uri insert(Uri uri, ContentValues values);
    int delete(Uri uri, String selection, String[] selectionArgs);
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
    String getType(Uri uri);
}
