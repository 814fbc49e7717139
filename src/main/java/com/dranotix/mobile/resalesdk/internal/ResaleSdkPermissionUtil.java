/*
 * Checks and requests the camera runtime permission, wrapping the support library's
 * self-permission check and the activity's permission request. Request code 7 lets the activity's
 * permission-result callback tell the camera reply apart from other requests.
 */
package com.dranotix.mobile.resalesdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ResaleSdkPermissionUtil {

    public static final int TM_PERMISSION_REQUEST_CAMERA = 7;

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(Manifest.permission.CAMERA, context);
    }

    public static boolean requestCameraPermission(AppCompatActivity activity) {
        return requestPermission(activity, Manifest.permission.CAMERA, TM_PERMISSION_REQUEST_CAMERA);
    }

    private static boolean hasPermission(String permissionName, Context context) {
        return (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED);
    }

    private static boolean requestPermission(AppCompatActivity activity, String permissionName, int requestCode) {
        // The rationale flag is read before the request is sent, so the returned value is the
        // rationale state as it stood before this request.
        boolean showRationale = activity.shouldShowRequestPermissionRationale(permissionName);
        activity.requestPermissions(new String[] { permissionName }, requestCode);
        return showRationale;
    }
}
