/*
 * Parses the bundled localization JSON from a raw resource into a LocalizationModel and caches it
 * in static fields shared by all instances. The locale only serves as the cache key: the same
 * resource is read for any locale, and it is reread only when the normalized locale changes.
 */
package com.dranotix.presencesdk.localization;

import android.content.Context;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.Reader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class DefaultLocalizationReader implements Reader<String, LocalizationModel> {
    /**
     * Normalized locale of the last successful load; empty until the first one.
     */
    private static String mLocale = "";
    private static LocalizationModel mStrings = new LocalizationModel();
    private Context mContext;
    public DefaultLocalizationReader(Context context) {
        mContext = context;
    }

    public LocalizationModel read(String locale){
        // Normalizes the key, so "en_US" becomes "en-us".
        locale = locale.replace("_", "-");
        locale = locale.toLowerCase();
        if (!mLocale.equalsIgnoreCase(locale)) {
            try {
                InputStream is = mContext.getResources().openRawResource(R.raw.localizations);

                int size;
                size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();

                mStrings = LocalizationModel.fromJson(new String(buffer, StandardCharsets.UTF_8));
                mLocale = locale;
                return mStrings;
            } catch (IOException ex) {
                // On a read failure the previous model (empty at first) is returned and mLocale is
                // left unchanged, so the next call tries again.
                ex.printStackTrace();
                return mStrings;
            }
        } else {
            return mStrings;
        }
    }
}
