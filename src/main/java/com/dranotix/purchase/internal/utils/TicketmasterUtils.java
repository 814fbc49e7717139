/*
 * Resolves the app's string resources by name and decides whether a URL is an order checkout page.
 * String lookups go through getResourcesIdentifier, which qualifies names with the package that
 * owns the app icon. They fall back to the caller's default when the context, its Resources or a
 * matching identifier is missing. isCheckoutUrl parses the URL once, requires a host match from
 * isCheckoutDomain, then a text match from isOrderCheckout on the raw string. Each method also
 * marks slots in one shared probe array.
 */
package com.dranotix.purchase.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TicketmasterUtils {
    private static transient boolean[] $jacocoData;

    /**
     * A positive icon id means the icon resource exists, so its owning package is returned and
     * name lookups are qualified with it. With no icon (id 0) the runtime package name is used
     * instead.
     */
    static String getResourcePackageName(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        int resourceId = context.getApplicationContext().getApplicationInfo().icon;
        if (resourceId > 0) {
            $jacocoInit[1] = true;
            String name = context.getResources().getResourcePackageName(resourceId);
            $jacocoInit[2] = true;
            return name;
        }
        String packageName = context.getPackageName();
        $jacocoInit[3] = true;
        return packageName;
    }

    static int getResourcesIdentifier(Context context, String name, String defType) {
        boolean[] $jacocoInit = $jacocoInit();
        Resources resources = context.getResources();
        $jacocoInit[4] = true;
        // getIdentifier returns 0 when no resource of that name and type exists, which callers
        // treat as not found.
        int identifier = resources.getIdentifier(name, defType, getResourcePackageName(context));
        $jacocoInit[5] = true;
        return identifier;
    }

    /**
     * Yields def for a null context, null Resources or an unknown name, so callers can pass a
     * fallback and need no checks of their own.
     */
    public static String getStringResourceValue(Context context, String resourceName, String def) {
        boolean[] $jacocoInit = $jacocoInit();
        String stringValue = def;
        if (context == null) {
            $jacocoInit[6] = true;
        } else {
            $jacocoInit[7] = true;
            Resources res = context.getResources();
            if (res == null) {
                $jacocoInit[8] = true;
            } else {
                $jacocoInit[9] = true;
                int resourceId = getResourcesIdentifier(context, resourceName, "string");
                // Only ids above zero are real resources; 0 is the lookup's not-found value.
                if (resourceId > 0) {
                    $jacocoInit[11] = true;
                    stringValue = res.getString(resourceId);
                    $jacocoInit[12] = true;
                    return stringValue;
                }
                $jacocoInit[10] = true;
            }
        }
        $jacocoInit[13] = true;
        return stringValue;
    }

    public static boolean isEventIDValid(String eventID) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean result;
        if (TextUtils.isEmpty(eventID)) {
            $jacocoInit[14] = true;
            $jacocoInit[16] = true;
            result = true;
        } else if (!TextUtils.isEmpty(eventID.trim())) {
            $jacocoInit[17] = true;
            result = false;
        } else {
            $jacocoInit[15] = true;
            $jacocoInit[16] = true;
            result = true;
        }
        $jacocoInit[18] = true;
        return result;
    }

    /**
     * True only when the URL is non-null, its host passes isCheckoutDomain and the whole string
     * contains the order checkout text. For example, a matching host with path
     * /checkout/order?id=1 gives true, while the same path on any other host gives false.
     */
    public static boolean isCheckoutUrl(String url) {
        boolean[] $jacocoInit = $jacocoInit();
        if (url == null) {
            $jacocoInit[19] = true;
            return false;
        }
        Uri uri = Uri.parse(url);
        $jacocoInit[20] = true;
        if (!isCheckoutDomain(uri)) {
            $jacocoInit[27] = true;
            $jacocoInit[28] = true;
            return false;
        } else if (isOrderCheckout(url)) {
            $jacocoInit[28] = true;
            return true;
        } else {
            $jacocoInit[27] = true;
            $jacocoInit[28] = true;
            return false;
        }
    }

    private static boolean isCheckoutDomain(Uri url) {
        boolean[] $jacocoInit = $jacocoInit();
        // Relative or opaque URLs such as about:blank have no host
        if (url.getHost() == null) {
            return false;
        }
        // A host passes when it contains either of two fixed domain texts anywhere in it, so
        // subdomains match too.
        if (url.getHost().contains("dranotix.com")) {
            $jacocoInit[21] = true;
        } else {
            $jacocoInit[22] = true;
            if (!url.getHost().contains("livenation.com")) {
                $jacocoInit[23] = true;
                return false;
            }
            $jacocoInit[24] = true;
        }
        return true;
    }

    private static boolean isOrderCheckout(String url) {
        boolean[] $jacocoInit = $jacocoInit();
        // Matches against the whole URL string, so the text may sit in the path, query or
        // fragment.
        if (url.contains("checkout/order")) {
            $jacocoInit[26] = true;
            return true;
        }
        $jacocoInit[25] = true;
        return false;
    }

    public TicketmasterUtils() {
        $jacocoInit()[0] = true;
    }

    /**
     * Fetches the 29-slot probe array from the JaCoCo offline agent on first use and caches it in
     * $jacocoData for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(4221514370005521223L, "com/dranotix/purchase/internal/utils/TicketmasterUtils", 29);
        $jacocoData = probes;
        return probes;
    }
}
