package com.velrotor.trtc.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and microphone permissions that a room needs, and answers one listener with
 * the outcome.
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 0x7C01;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static PermissionUtil sInstance;

    /** Waits for the answer to the request that is under way; null when none is. */
    private OnPermissionListener mListener;

    public interface OnPermissionListener {
        void onCompleted(boolean isGranted, String errMsg);
    }

    public static synchronized PermissionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtil();
        }
        return sInstance;
    }

    /**
     * Answers granted at once when both permissions are held; else asks the Activity for the
     * missing ones, and onRequestPermissionsResult answers the listener.
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onCompleted(true, "granted");
            return;
        }
        mListener = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        OnPermissionListener listener = mListener;
        mListener = null;
        // An interrupted request comes back with no results, and counts as denied.
        boolean granted = grantResults.length > 0 && denied.isEmpty();
        listener.onCompleted(granted, granted ? "granted" : "denied: " + String.join(", ", denied));
    }
}
