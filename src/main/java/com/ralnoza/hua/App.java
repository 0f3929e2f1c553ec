package com.ralnoza.hua;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;

import app.auth.UrlConfig;
import app.calorie.HttpInitializer;
import app.util.messages.BaiduImageApi;
import com.image.recognition.R;

import org.litepal.LitePal;

/**
 * The application: one instance, reachable from anywhere through {@link #getInstance()}. On start
 * it reads the server setting and sets up the HTTP client.
 */
public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        UrlConfig.baseUrl = getString(R.string.base_url);
        String recognitionUrl = getString(R.string.recognition_api_url);
        if (!recognitionUrl.isEmpty()) BaiduImageApi.baseUrl = recognitionUrl;
        HttpInitializer.init(this);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Where saved photos go (the app's own pictures folder). */
    public String getPicturesPath() {
        return dir(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Pictures");
    }

    public String getCacheDirPath() {
        return dir(getExternalCacheDir(), "cache");
    }

    /** The folder of the app's databases (for bundled databases copied out of the assets). */
    public String getDatabaseDirectory() {
        return dir(getDatabasePath("x").getParentFile(), "databases");
    }

    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
    }

    /** The path of the folder, made if missing; a folder under the files dir when it is null. */
    private String dir(File d, String fallback) {
        if (d == null) d = new File(getFilesDir(), fallback);
        d.mkdirs();
        return d.getAbsolutePath();
    }
}
