/*
 * Looks up the host app's resources by name at runtime through Resources.getIdentifier, which
 * gives 0 when no resource has that name and type. When the id is 0, the string and bool getters
 * fall back to the caller's default.
 */
package com.zenritor.android.utils;

import android.content.Context;
import android.os.Build;

public class ExpUtils {

    public static int getResourceId(Context c, String id_name, String resource) {
        return c.getResources().getIdentifier(id_name, resource, c.getPackageName());
    }

    public static int getColorResource(Context mContext, String id_name) {
        int id = getResourceId(mContext, id_name, "color");
        // API 23 and later take a Theme argument, passed here as null; older versions use the
        // one-argument form. An unknown name gives id 0, which getColor rejects with
        // Resources.NotFoundException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mContext.getResources().getColor(id, null);
        } else {
            return mContext.getResources().getColor(id);
        }
    }

    public static int getIdResource(Context mContext, String id_name) {
        return getResourceId(mContext, id_name, "id");
    }

    public static int getDrawableResource(Context mContext, String id_name) {
        return getResourceId(mContext, id_name, "drawable");
    }

    public static String getResource(Context mContext, String key, String defaultValue) {
        String value = defaultValue;
        int resourceId = getResourceId(mContext, key, "string");
        if (resourceId > 0) {
            value = mContext.getResources().getString(resourceId);
        }
        return value;
    }

    public static boolean getResource(Context mContext, String key, boolean defaultValue) {
        boolean value = defaultValue;
        int resourceId = getResourceId(mContext, key, "bool");
        if (resourceId > 0) {
            value = mContext.getResources().getBoolean(resourceId);
        }
        return value;
    }

    /**
     * Only null and "" count as empty, so a blank " " returns true.
     */
    public static boolean hasValue(String str) {
        return str != null && !str.equals("");
    }
}
