package com.dranotix.android_presencesdk.sampleApp;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;

public class SampleAppUtils {
    private static final String     LEADING_COLOR_SIGN  = "#";
    private static final int        COLOR_MAX_LENGTH    = 6;
    private static final String     DEFAULT_COLOR_SIGN  = "0";

    /**
     * Convenience helper for cutting out the alpha channel.
     * @param color to convert
     * @return  String representation of the color without alpha channel
     */
    public static String colorToHexString( @ColorInt int color){
        // The alpha byte is masked off and the result is padded to six hex digits. For example,
        // 0xFF0000FF gives "0000FF".
        return String.format("%06X",color & 0x00FFFFFF);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5,
        // which rounds to 5 px.
        return Math.round(dp * density);
    }

    /**
     * Decodes color from the string which is represented by the HEX-value, i.e. 000000-FFFFFF.
     * A leading '#' symbol is always added.
     * If the colorString parameter contains value smaller then 6 symbols it appends zeros to
     * the end of the short string until it reaches the 6-symbols long string.
     *
     * @param colorString   The target string
     * @return  Returns the HEX value from a string.
     *
     * @throws Exception If the colorString is null or not a valid color.
     */
    @ColorInt
    public static int getIntColor(String colorString) throws Exception {

        StringBuilder sb = new StringBuilder();
        // Leading '#' symbol
        sb .append(LEADING_COLOR_SIGN);
        // A null colorString appends "null" here, and then length() below throws
        // NullPointerException.
        sb.append(colorString);

        // If needed, append as much trailing zeros, as we need to reach up to
        // COLOR_MAX_LENGTH symbols
        for (int zeroToAdd = COLOR_MAX_LENGTH - colorString.length(); zeroToAdd > 0; --zeroToAdd){
            sb.append(DEFAULT_COLOR_SIGN);
        }

        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else, including input longer than eight characters.
        return Color.parseColor(sb.toString());
    }
}
