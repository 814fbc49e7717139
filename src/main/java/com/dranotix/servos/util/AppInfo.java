/*
 * Reads the app's own PackageInfo and exposes its version name and code. getPackageInfo is the
 * single source for both getters. It returns null when the context, package manager or package
 * name is missing, or when the package manager cannot find the package. The two version getters
 * turn that null into null or VERSION_CODE_NOT_FOUND respectively.
 */
package com.dranotix.servos.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Static methods for retrieving information about application state.
 */
public final class AppInfo {
    private static transient boolean[] $jacocoData;
    /**
     * Sentinel returned by getVersionCode whenever getPackageInfo yields null.
     */
    public static final int VERSION_CODE_NOT_FOUND = -1;

    private AppInfo() {
        $jacocoInit()[0] = true;
    }

    public static String getVersionName(Context context) {
        String str;
        boolean[] $jacocoInit = $jacocoInit();
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            str = packageInfo.versionName;
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
            str = null;
        }
        $jacocoInit[3] = true;
        return str;
    }

    public static int getVersionCode(Context context) {
        int versionCode;
        boolean[] $jacocoInit = $jacocoInit();
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            $jacocoInit[4] = true;
        } else {
            $jacocoInit[5] = true;
            versionCode = VERSION_CODE_NOT_FOUND;
        }
        $jacocoInit[6] = true;
        return versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        if (context == null) {
            $jacocoInit[7] = true;
        } else {
            $jacocoInit[8] = true;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                $jacocoInit[9] = true;
            } else {
                $jacocoInit[10] = true;
                String packageName = context.getPackageName();
                if (packageName == null) {
                    $jacocoInit[11] = true;
                } else {
                    PackageInfo packageInfo;
                    try {
                        $jacocoInit[12] = true;
                        // Flags 0 request no optional sections, which is enough for versionName
                        // and versionCode.
                        packageInfo = packageManager.getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        $jacocoInit[14] = true;
                        e.printStackTrace();
                        $jacocoInit[15] = true;
                        $jacocoInit[16] = true;
                        return null;
                    }
                    $jacocoInit[13] = true;
                    return packageInfo;
                }
            }
        }
        $jacocoInit[16] = true;
        return null;
    }

    /**
     * Same lazily cached probe array as the other classes, here with 17 slots.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(708559261844808340L, "com/dranotix/servos/util/AppInfo", 17);
        $jacocoData = probes;
        return probes;
    }
}
