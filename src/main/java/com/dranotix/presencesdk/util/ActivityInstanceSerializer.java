package com.dranotix.presencesdk.util;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the serializable instance fields of an activity into its saved-state Bundle and puts them back
 * after recreation. Keys carry the app name, version and screen name, so a state saved by another
 * version is not read.
 */
public class ActivityInstanceSerializer {
    private static final String TAG = ActivityInstanceSerializer.class.getSimpleName();
    private final Activity mActivity;
    private final String mKeyPrefix;
    private final List<Field> mFields = new ArrayList<>();

    public ActivityInstanceSerializer(Activity activity, String appName, int version, String screenName) {
        mActivity = activity;
        mKeyPrefix = appName + "." + screenName + ".v" + version + ".";
    }

    /** Collects the activity class's own non-static, non-final fields. */
    public void initialize() {
        mFields.clear();
        for (Field field : mActivity.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            field.setAccessible(true);
            mFields.add(field);
        }
    }

    public void saveInstanceState(Bundle outState) {
        for (Field field : mFields) {
            try {
                Object value = field.get(mActivity);
                if (value instanceof Serializable) {
                    outState.putSerializable(mKeyPrefix + field.getName(), (Serializable) value);
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Cannot save field " + field.getName());
            }
        }
    }

    /**
     * @param overwrite true puts every saved value back; false only fills fields that are still null
     */
    public void restoreSaveInstanceState(Bundle savedState, boolean overwrite) {
        if (savedState == null) {
            return;
        }
        for (Field field : mFields) {
            String key = mKeyPrefix + field.getName();
            if (!savedState.containsKey(key)) {
                continue;
            }
            try {
                if (overwrite || field.get(mActivity) == null) {
                    field.set(mActivity, savedState.getSerializable(key));
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "Cannot restore field " + field.getName());
            }
        }
    }
}
