package com.velrotor.trtc.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Hands results to JS in the two shapes it reads: events as {type, data} on a kept callback, and
 * answers as {code, msg} once. A null callback is skipped.
 */
public class CallbackUtil {
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("type", type);
            result.put("data", data);
            callback.invokeAndKeepAlive(result);
        }
    }

    public static void onCallback(int code, String msg, UniJSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            callback.invoke(result);
        }
    }
}
