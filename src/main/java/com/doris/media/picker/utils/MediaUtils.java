package com.doris.media.picker.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;

import java.util.ArrayList;

/**
 * The media picker's access to the device's media store: the files of one kind, newest first,
 * the newest picture, and registering a saved file.
 */
public final class MediaUtils {

    public interface OnSelectListener {
        void onSelect(MediaModel model);
    }

    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> data);
    }

    /** Hands on the newest picture; nothing when there is none. */
    public static void selectImage(Context context, OnSelectListener listener) {
        ArrayList<MediaModel> images = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaPickerParameter.TYPE_PICTURE);
        if (!images.isEmpty()) listener.onSelect(images.get(0));
    }

    public static void loadImages(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaPickerParameter.TYPE_PICTURE));
    }

    public static void loadVideos(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaPickerParameter.TYPE_VIDEO));
    }

    public static void loadAudio(Context context, MediaLoadCallback callback) {
        callback.onLoaded(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaPickerParameter.TYPE_AUDIO));
    }

    /** Tells the media store about a newly saved file, so the gallery shows it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static ArrayList<MediaModel> query(Context context, Uri uri, int type) {
        ArrayList<MediaModel> list = new ArrayList<>();
        boolean timed = type != MediaPickerParameter.TYPE_PICTURE;
        String[] columns = timed ? new String[]{MediaStore.MediaColumns.DATA, "duration"} : new String[]{MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new MediaModel(cursor.getString(0), type, timed ? cursor.getLong(1) : 0));
            }
        }
        return list;
    }
}
