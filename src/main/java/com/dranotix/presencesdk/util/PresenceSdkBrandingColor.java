/*
 * Stores three colours (branding, header and ticket) in one private SharedPreferences file and
 * reads them back. Each getter falls back to a colour resource when nothing is stored, and to a
 * fixed constant when the Context is null. The setters write with apply(), which updates the
 * in-memory preferences at once and writes to disk in the background, so a getter called right
 * after a setter already sees the new value. getBrandingOrTMColor picks between the stored
 * branding colour and a fixed resource colour, and getHexBrandingColor turns the branding colour
 * into a hex string.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;

/**
 * Holds only static members; the private constructor stops it from being instantiated.
 */
public final class PresenceSdkBrandingColor {
    private static final String TAG = PresenceSdkBrandingColor.class.getSimpleName();
    /**
     * One file name is shared by all three keys, so each setter changes just its own key.
     */
    private static final String BRANDING_COLOR_FILE = "presence_sdk_branding_color_file";
    private static final String CUSTOM_BRANDING_COLOR = "custom_branding_color";
    private static final String CUSTOM_HEADER_COLOR = "custom_header_color";
    private static final String CUSTOM_TICKET_COLOR = "custom_ticket_color";
    private PresenceSdkBrandingColor() {
    }

    /**
     * A null Context is logged and the value is dropped; nothing is stored.
     */
    public static void setBrandingColor(Context context, int color) {
        if (context == null) {
            Log.e(TAG, "context is null.");
            return;
        }

        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
        sharedPrefEditor.putInt(CUSTOM_BRANDING_COLOR, color);
        sharedPrefEditor.apply();
    }

    public static int getBrandingColor(Context context) {
        // This constant is returned only when the Context is null. With a Context but no stored
        // value, the resource colour below is used instead.
        int brandingColor = 0xFF1F262D;
        if (context == null) {
            return brandingColor;
        }
        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        // The contains() check is what sends a missing key to the resource fallback. The getInt
        // default is used only if the key disappears between the two calls. A stored 0 is returned
        // as it is.
        if (sharedPrefs.contains(CUSTOM_BRANDING_COLOR)) {
            brandingColor = sharedPrefs.getInt(CUSTOM_BRANDING_COLOR, 0xFF1F262D);
        } else {
            brandingColor = context.getResources().getColor(R.color.presence_sdk_black_pearl);
        }
        return brandingColor;
    }

    /**
     * Same steps as getBrandingColor with its own key. Its fallback resource is the same, so
     * header and branding match until one of them is set.
     */
    public static int getHeaderColor(Context context) {
        int headerColor = 0xFF1F262D;
        if (context == null) {
            return headerColor;
        }
        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        if (sharedPrefs.contains(CUSTOM_HEADER_COLOR)) {
            headerColor = sharedPrefs.getInt(CUSTOM_HEADER_COLOR, 0xFF1F262D);
        } else {
            headerColor = context.getResources().getColor(R.color.presence_sdk_black_pearl);
        }
        return headerColor;
    }

    public static void setHeaderColor(Context context, int color) {
        if (context == null) {
            Log.e(TAG, "context is null.");
            return;
        }

        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
        sharedPrefEditor.putInt(CUSTOM_HEADER_COLOR, color);
        sharedPrefEditor.apply();
    }

    /**
     * The ticket colour falls back to a different resource than the branding and header colours.
     */
    public static int getTicketColor(Context context) {
        int ticketColor = 0xFF026CDF;
        if (context == null) {
            return ticketColor;
        }
        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        if (sharedPrefs.contains(CUSTOM_TICKET_COLOR)) {
            ticketColor = sharedPrefs.getInt(CUSTOM_TICKET_COLOR, 0xFF026CDF);
        } else {
            ticketColor = context.getResources().getColor(R.color.presence_sdk_tm_brand_blue);
        }
        return ticketColor;
    }

    /**
     * Stored values are never read here; only the resource, or the constant for a null Context.
     */
    public static int getTMBrandingColor(Context context) {
        int tmBrandingColor = 0xFF026CDF;
        if (context == null) {
            return tmBrandingColor;
        }
        tmBrandingColor = context.getResources().getColor(R.color.presence_sdk_tm_brand_blue);
        return tmBrandingColor;
    }

    public static int getBrandingOrTMColor(Context context) {
        // ConfigManager is asked before any null check on the Context. When its flag is on, any
        // stored branding colour is ignored.
        if (ConfigManager.getInstance(context).isTMBrandingButtonsEnabled()) {
            return getTMBrandingColor(context);
        }
        return getBrandingColor(context);
    }

    public static void setTicketColor(Context context, int color) {
        if (context == null) {
            Log.e(TAG, "context is null.");
            return;
        }

        SharedPreferences sharedPrefs = context.
                getSharedPreferences(BRANDING_COLOR_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
        sharedPrefEditor.putInt(CUSTOM_TICKET_COLOR, color);
        sharedPrefEditor.apply();
    }

    public static String getHexBrandingColor(Context context) {
        int color = getBrandingColor(context);
        // A branding colour of exactly 0 gives "" rather than "#000000".
        if (color == 0) {
            return "";
        }
        // The mask drops the alpha byte, and %06X pads to six uppercase hex digits: 0x80ABCDEF
        // gives "#ABCDEF", and 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
