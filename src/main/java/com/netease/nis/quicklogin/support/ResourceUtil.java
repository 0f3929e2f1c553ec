/*
 * Looks up the host app's resources by name and type through Resources.getIdentifier with the
 * application package name. getInstance creates one shared instance on first use and returns that
 * same instance afterwards, whatever context later callers pass. A failed construction is logged
 * and leaves the instance null, so the next call tries again.
 */
package com.netease.nis.quicklogin.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.netease.nis.basesdk.Logger;

/**
 * 获取资源的具体类
 */
public class ResourceUtil {
    public static volatile ResourceUtil res = null;

    public Context context = null;

    public Resources resources;

    /**
     * A null context leaves both fields null, so every lookup then returns 0 or null.
     */
    public ResourceUtil(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
        if (context != null)
            this.resources = context.getResources();
        LayoutInflater.from(context);
    }

    public static ResourceUtil getInstance(Context context) {
        if (res == null) {
            try {
                res = new ResourceUtil(context);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        return res;
    }

    public int getAnimId(String animName) {
        if (resources == null || animName == null) {
            return 0;
        } else {
            // getIdentifier returns 0 when no resource with that name and type exists.
            return resources.getIdentifier(animName, "anim", context.getPackageName());
        }
    }

    public int getLayoutId(String layoutName) {
        return resources != null ? resources.getIdentifier(layoutName, "layout", context.getPackageName()) : 0;
    }

    public int getDrawableId(String drawableName) {
        if (resources == null || drawableName == null) {
            return 0;
        } else {
            return resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        }
    }

    public Drawable getDrawable(String drawableName) {
        if (resources == null || drawableName == null) {
            return null;
        } else {
            int drawableId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
            // A 0 id returns null directly instead of asking Resources for a drawable.
            return drawableId == 0 ? null : resources.getDrawable(drawableId);
        }
    }
}
