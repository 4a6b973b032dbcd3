package com.velrotor.trtc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Converts between the SDK's Android types and what JS sends and receives.
 */
public class ConvertUtil {
    /**
     * The Bundle's keys and values as a JSON object; empty for a null Bundle.
     */
    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        }
        return json;
    }

    /**
     * Decodes Base64 image bytes (PNG or JPEG) into a Bitmap; null or empty input gives null.
     */
    public static Bitmap convertToBitmap(String imgBase64) {
        if (imgBase64 == null || imgBase64.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The Bitmap as Base64 PNG; null gives null.
     */
    public static String convertBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
