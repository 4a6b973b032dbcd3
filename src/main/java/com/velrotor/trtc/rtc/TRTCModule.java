/*
 * Bridges uni-app JavaScript calls to the Tencent TRTC SDK's shared TRTCCloud instance and sends
 * the SDK's events back to JavaScript. Each exposed method fetches the shared instance through
 * getTRTCCloud, turns any JSONObject arguments into SDK parameter classes with fastjson's
 * toJavaObject, and forwards the call. Events travel the other way: setListener stores a JS
 * callback in mEventCallback and registers mTRTCCloudListener, whose overrides pack the SDK
 * arguments and pass them with an event name to CallbackUtil.onKeepAliveCallback. Events reach
 * JavaScript only after setListener has run, and onActivityDestroy clears both the stored callback
 * and the SDK listeners. The three manager getters do not return anything to JavaScript; they
 * store the SDK managers in the TXCommonManager singleton.
 */
package com.velrotor.trtc.rtc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.velrotor.trtc.common.TXCommonManager;
import com.velrotor.trtc.util.CallbackUtil;
import com.velrotor.trtc.util.ConvertUtil;
import com.velrotor.trtc.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;

/**
 * Holds no SDK object itself; the only state is the JS event callback and the one listener object,
 * so several calls to setListener reuse the same listener and only swap the callback it reads.
 */
public class TRTCModule extends UniModule {

    /**
     * Read at event time by every listener override, not captured when the listener is built, so
     * replacing it through setListener redirects later events without registering the listener
     * again. It is null before setListener and after onActivityDestroy.
     */
    private UniJSCallback mEventCallback = null;

    /**
     * Resolves the SDK's shared instance on every call instead of caching it, so all methods here,
     * and any other code using sharedInstance, act on one SDK object and its state such as the
     * current room and listener.
     */
    private TRTCCloud getTRTCCloud() {
        return TRTCCloud.sharedInstance(mUniSDKInstance.getContext());
    }

    /**
     * Every override uses its own method name as the event name. Payload shape follows the
     * argument count: several arguments become a JSONObject keyed by parameter name, one argument
     * is passed as the raw value, and no arguments pass null.
     */
    private TRTCCloudListener mTRTCCloudListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            JSONObject info = new JSONObject();
            info.put("errCode", errCode);
            info.put("errMsg", errMsg);
            // The SDK's Bundle is turned into a JSON-friendly form by ConvertUtil so it can cross
            // to JavaScript; this same conversion is used for every extraInfo below.
            info.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onError", info, mEventCallback);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            JSONObject info = new JSONObject();
            info.put("warningCode", warningCode);
            info.put("warningMsg", warningMsg);
            info.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onWarning", info, mEventCallback);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("errCode", errCode);
            data.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onConnectOtherRoom", data, mEventCallback);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            JSONObject data = new JSONObject();
            data.put("errCode", errCode);
            data.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onDisConnectOtherRoom", data, mEventCallback);
        }

        @Override
        public void onEnterRoom(long result) {
            // Passed through unchanged as a long, so JavaScript gets the SDK's number directly
            // instead of an object with named fields.
            CallbackUtil.onKeepAliveCallback("onEnterRoom", result, mEventCallback);
        }

        @Override
        public void onExitRoom(int reason) {
            CallbackUtil.onKeepAliveCallback("onExitRoom", reason, mEventCallback);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("errCode", errCode);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onSwitchRole", info, mEventCallback);
        }

        @Override
        public void onSwitchRoom(int errCode, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("errCode", errCode);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onSwitchRoom", info, mEventCallback);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            // A single string argument is sent bare, so JavaScript receives the user id itself
            // rather than an object with a userId key.
            CallbackUtil.onKeepAliveCallback("onFirstAudioFrame", userId, mEventCallback);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            JSONObject info = new JSONObject();
            info.put("userId", userId);
            info.put("streamType", streamType);
            info.put("width", width);
            info.put("height", height);
            // Both width and height are sent, so JavaScript can size a view when the first frame
            // arrives without waiting for onUserVideoSizeChanged.
            CallbackUtil.onKeepAliveCallback("onFirstVideoFrame", info, mEventCallback);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            CallbackUtil.onKeepAliveCallback("onRemoteUserEnterRoom", userId, mEventCallback);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("reason", reason);
            CallbackUtil.onKeepAliveCallback("onRemoteUserLeaveRoom", data, mEventCallback);
        }

        @Override
        public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("streamType", streamType);
            data.put("status", status);
            data.put("reason", reason);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onRemoteVideoStatusUpdated", data, mEventCallback);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            // No arguments to send, so the payload is null and JavaScript must rely on the event
            // name alone; the same holds for the other argument-free events below.
            CallbackUtil.onKeepAliveCallback("onSendFirstLocalAudioFrame", null, mEventCallback);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // The stream type int is sent bare, unlike onFirstVideoFrame where it sits inside an
            // object.
            CallbackUtil.onKeepAliveCallback("onSendFirstLocalVideoFrame", streamType, mEventCallback);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("available", available);
            CallbackUtil.onKeepAliveCallback("onUserAudioAvailable", data, mEventCallback);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("available", available);
            CallbackUtil.onKeepAliveCallback("onUserSubStreamAvailable", data, mEventCallback);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("available", available);
            CallbackUtil.onKeepAliveCallback("onUserVideoAvailable", data, mEventCallback);
        }

        @Override
        public void onUserVideoSizeChanged(String userId, int streamType, int newWidth, int newHeight) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("streamType", streamType);
            data.put("newWidth", newWidth);
            data.put("newHeight", newHeight);
            CallbackUtil.onKeepAliveCallback("onUserVideoSizeChanged", data, mEventCallback);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            JSONObject data = new JSONObject();
            // fastjson's toJSON serialises the SDK objects into JSON trees, and the ArrayList
            // becomes a JSON array with one entry per remote user, so field names in JavaScript
            // follow the SDK class fields.
            data.put("localQuality", JSON.toJSON(localQuality));
            data.put("remoteQuality", JSON.toJSON(remoteQuality));
            CallbackUtil.onKeepAliveCallback("onNetworkQuality", data, mEventCallback);
        }

        @Override
        public void onSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult) {
            // The whole result object is serialised and sent as the payload itself, not wrapped in
            // a keyed JSONObject.
            CallbackUtil.onKeepAliveCallback("onSpeedTestResult", JSON.toJSON(trtcSpeedTestResult), mEventCallback);
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            // Sent as the serialised statistics object directly, so its nested lists of local and
            // remote stats appear as JSON arrays.
            CallbackUtil.onKeepAliveCallback("onStatistics", JSON.toJSON(trtcStatistics), mEventCallback);
        }

        @Override
        public void onConnectionLost() {
            CallbackUtil.onKeepAliveCallback("onConnectionLost", null, mEventCallback);
        }

        @Override
        public void onConnectionRecovery() {
            CallbackUtil.onKeepAliveCallback("onConnectionRecovery", null, mEventCallback);
        }

        @Override
        public void onTryToReconnect() {
            CallbackUtil.onKeepAliveCallback("onTryToReconnect", null, mEventCallback);
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            JSONObject data = new JSONObject();
            data.put("newRoute", newRoute);
            data.put("oldRoute", oldRoute);
            CallbackUtil.onKeepAliveCallback("onAudioRouteChanged", data, mEventCallback);
        }

        @Override
        public void onCameraDidReady() {
            CallbackUtil.onKeepAliveCallback("onCameraDidReady", null, mEventCallback);
        }

        @Override
        public void onMicDidReady() {
            CallbackUtil.onKeepAliveCallback("onMicDidReady", null, mEventCallback);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            JSONObject data = new JSONObject();
            // Each TRTCVolumeInfo in the list is serialised, so an event with two speakers yields
            // an array of two objects next to the totalVolume number.
            data.put("userVolumes", JSON.toJSON(userVolumes));
            data.put("totalVolume", totalVolume);
            CallbackUtil.onKeepAliveCallback("onUserVoiceVolume", data, mEventCallback);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("cmdID", cmdID);
            data.put("seq", seq);
            // The byte payload is decoded with the platform default charset, the same one
            // sendCustomCmdMsg uses to encode, so text sent as "hi" travels as the bytes 104, 105
            // and arrives as "hi" again.
            data.put("message", new String(message));
            CallbackUtil.onKeepAliveCallback("onRecvCustomCmdMsg", data, mEventCallback);
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("cmdID", cmdID);
            data.put("errCode", errCode);
            data.put("missed", missed);
            CallbackUtil.onKeepAliveCallback("onMissCustomCmdMsg", data, mEventCallback);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            JSONObject info = new JSONObject();
            info.put("userId", userId);
            // Decoded the same way as custom command messages, matching the getBytes call in
            // sendSEIMsg.
            info.put("data", new String(data));
            CallbackUtil.onKeepAliveCallback("onRecvSEIMsg", info, mEventCallback);
        }

        @Override
        public void onCdnStreamStateChanged(String cdnUrl, int status, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("cdnUrl", cdnUrl);
            data.put("status", status);
            data.put("code", code);
            data.put("msg", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            // Carries the CDN address, status and code together, with extraInfo converted like the
            // other Bundle payloads.
            CallbackUtil.onKeepAliveCallback("onCdnStreamStateChanged", data, mEventCallback);
        }

        @Override
        public void onScreenCapturePaused() {
            CallbackUtil.onKeepAliveCallback("onScreenCapturePaused", null, mEventCallback);
        }

        @Override
        public void onScreenCaptureResumed() {
            CallbackUtil.onKeepAliveCallback("onScreenCaptureResumed", null, mEventCallback);
        }

        @Override
        public void onScreenCaptureStarted() {
            CallbackUtil.onKeepAliveCallback("onScreenCaptureStarted", null, mEventCallback);
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            // The stop reason int is sent bare as the payload.
            CallbackUtil.onKeepAliveCallback("onScreenCaptureStopped", reason, mEventCallback);
        }

        @Override
        public void onSetMixTranscodingConfig(int err, String errMsg) {
            JSONObject info = new JSONObject();
            // These older publishing callbacks use the keys err and errMsg, not errCode as in
            // onError, so JavaScript handlers must read different key names.
            info.put("err", err);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onSetMixTranscodingConfig", info, mEventCallback);
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("err", err);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onStartPublishCDNStream", info, mEventCallback);
        }

        @Override
        public void onStartPublishMediaStream(String taskId, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("taskId", taskId);
            data.put("code", code);
            // The SDK's msg argument is stored under the key message, as in the stop and update
            // media stream events below, so JavaScript reads data.message, not data.msg.
            data.put("message", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onStartPublishMediaStream", data, mEventCallback);
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("err", err);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onStartPublishing", info, mEventCallback);
        }

        @Override
        public void onStopPublishCDNStream(int err, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("err", err);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onStopPublishCDNStream", info, mEventCallback);
        }

        @Override
        public void onStopPublishMediaStream(String taskId, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("taskId", taskId);
            data.put("code", code);
            data.put("message", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onStopPublishMediaStream", data, mEventCallback);
        }

        @Override
        public void onStopPublishing(int err, String errMsg) {
            JSONObject info = new JSONObject();
            info.put("err", err);
            info.put("errMsg", errMsg);
            CallbackUtil.onKeepAliveCallback("onStopPublishing", info, mEventCallback);
        }

        @Override
        public void onUpdatePublishMediaStream(String taskId, int code, String msg, Bundle extraInfo) {
            JSONObject data = new JSONObject();
            data.put("taskId", taskId);
            data.put("code", code);
            data.put("message", msg);
            data.put("extraInfo", ConvertUtil.convertBundle(extraInfo));
            CallbackUtil.onKeepAliveCallback("onUpdatePublishMediaStream", data, mEventCallback);
        }

        @Override
        public void onLocalRecordBegin(int errCode, String storagePath) {
            JSONObject data = new JSONObject();
            data.put("errCode", errCode);
            data.put("storagePath", storagePath);
            CallbackUtil.onKeepAliveCallback("onLocalRecordBegin", data, mEventCallback);
        }

        @Override
        public void onLocalRecordComplete(int errCode, String storagePath) {
            JSONObject data = new JSONObject();
            data.put("errCode", errCode);
            data.put("storagePath", storagePath);
            CallbackUtil.onKeepAliveCallback("onLocalRecordComplete", data, mEventCallback);
        }

        @Override
        public void onLocalRecording(long duration, String storagePath) {
            JSONObject data = new JSONObject();
            // Duration is put as a long; fastjson keeps it numeric in the JSON sent to JavaScript.
            data.put("duration", duration);
            data.put("storagePath", storagePath);
            CallbackUtil.onKeepAliveCallback("onLocalRecording", data, mEventCallback);
        }
    };

    @Override
    public void onActivityDestroy() {
        // Runs the base module's teardown first, then clears the references this module handed to
        // the SDK.
        super.onActivityDestroy();
        // The shared instance and the log listener outlive the page, so both listeners are removed
        // from the SDK along with the JS callback.
        mEventCallback = null;
        // Removing the listener stops later SDK callbacks from reaching this module's listener
        // once the page is gone.
        getTRTCCloud().setListener(null);
        TRTCCloud.setLogListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the PermissionUtil singleton, which holds the listener given in
        // checkPermission, so this forwarding is how that listener gets the outcome.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod
    public void checkPermission(UniJSCallback callback) {
        // Permissions can only be requested from an Activity; for any other context nothing is
        // requested and the callback is never invoked.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean isGranted, String errMsg) {
                    // Reports 0 when granted and -1 otherwise, together with the message from
                    // PermissionUtil.
                    CallbackUtil.onCallback(isGranted ? 0 : -1, errMsg, callback);
                }
            });
        }
    }

    @UniJSMethod
    public void setListener(UniJSCallback callback) {
        // The callback is stored before the listener is registered, so events the SDK raises right
        // after registration already find a callback to deliver to.
        mEventCallback = callback;
        getTRTCCloud().setListener(mTRTCCloudListener);
    }

    @UniJSMethod
    public void ConnectOtherRoom(String params) {
        // The params string goes to the SDK unparsed, unlike most methods here that convert a
        // JSONObject.
        getTRTCCloud().ConnectOtherRoom(params);
    }

    @UniJSMethod
    public void DisconnectOtherRoom() {
        getTRTCCloud().DisconnectOtherRoom();
    }

    @UniJSMethod
    public void enterRoom(JSONObject params, int scene) {
        // fastjson fills a TRTCParams object by matching JSON keys to its field names; keys with
        // no matching field are not set, and the scene int is forwarded as given.
        getTRTCCloud().enterRoom(JSON.toJavaObject(params, TRTCCloudDef.TRTCParams.class), scene);
    }

    @UniJSMethod
    public void exitRoom() {
        getTRTCCloud().exitRoom();
    }

    @UniJSMethod
    public void setDefaultStreamRecvMode(boolean auto, boolean autoVideo) {
        // Both flags go to the SDK unchanged; this module keeps no record of the chosen receive
        // mode.
        getTRTCCloud().setDefaultStreamRecvMode(auto, autoVideo);
    }

    @UniJSMethod
    public void switchRole(int role) {
        getTRTCCloud().switchRole(role);
    }

    @UniJSMethod
    public void switchRoom(JSONObject config) {
        // Converted from JSON the same way as enterRoom, into the SDK's switch-room config class.
        getTRTCCloud().switchRoom(JSON.toJavaObject(config, TRTCCloudDef.TRTCSwitchRoomConfig.class));
    }

    @UniJSMethod
    public void setMixTranscodingConfig(JSONObject config) {
        getTRTCCloud().setMixTranscodingConfig(JSON.toJavaObject(config, TRTCCloudDef.TRTCTranscodingConfig.class));
    }

    @UniJSMethod
    public void startPublishCDNStream(JSONObject param) {
        getTRTCCloud().startPublishCDNStream(JSON.toJavaObject(param, TRTCCloudDef.TRTCPublishCDNParam.class));
    }

    @UniJSMethod
    public void startPublishMediaStream(JSONObject target, JSONObject encoderParam, JSONObject mixingConfig) {
        // All three JSON objects are converted separately into their SDK classes before one SDK
        // call.
        getTRTCCloud().startPublishMediaStream(
                JSON.toJavaObject(target, TRTCCloudDef.TRTCPublishTarget.class),
                JSON.toJavaObject(encoderParam, TRTCCloudDef.TRTCStreamEncoderParam.class),
                JSON.toJavaObject(mixingConfig, TRTCCloudDef.TRTCStreamMixingConfig.class));
    }

    @UniJSMethod
    public void startPublishing(String streamId, int streamType) {
        getTRTCCloud().startPublishing(streamId, streamType);
    }

    @UniJSMethod
    public void stopPublishCDNStream() {
        getTRTCCloud().stopPublishCDNStream();
    }

    @UniJSMethod
    public void stopPublishMediaStream(String taskId) {
        getTRTCCloud().stopPublishMediaStream(taskId);
    }

    @UniJSMethod
    public void stopPublishing() {
        getTRTCCloud().stopPublishing();
    }

    @UniJSMethod
    public void updatePublishMediaStream(String taskId, JSONObject target, JSONObject encoderParam, JSONObject mixingConfig) {
        // Takes the same three objects as startPublishMediaStream plus the task id that identifies
        // which publishing task to change.
        getTRTCCloud().updatePublishMediaStream(
                taskId,
                JSON.toJavaObject(target, TRTCCloudDef.TRTCPublishTarget.class),
                JSON.toJavaObject(encoderParam, TRTCCloudDef.TRTCStreamEncoderParam.class),
                JSON.toJavaObject(mixingConfig, TRTCCloudDef.TRTCStreamMixingConfig.class));
    }

    /**
     * Marked uiThread = false and returns the SDK's int result, so JavaScript gets a value back
     * from the call.
     */
    @UniJSMethod(uiThread = false)
    public int enableEncSmallVideoStream(boolean enable, JSONObject smallVideoEncParam) {
        return getTRTCCloud().enableEncSmallVideoStream(
                enable,
                JSON.toJavaObject(smallVideoEncParam, TRTCCloudDef.TRTCVideoEncParam.class));
    }

    @UniJSMethod
    public void muteAllRemoteVideoStreams(boolean mute) {
        getTRTCCloud().muteAllRemoteVideoStreams(mute);
    }

    @UniJSMethod
    public void muteLocalVideo(int streamType, boolean mute) {
        getTRTCCloud().muteLocalVideo(streamType, mute);
    }

    @UniJSMethod
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        getTRTCCloud().muteRemoteVideoStream(userId, streamType, mute);
    }

    @UniJSMethod
    public void setGSensorMode(int mode) {
        getTRTCCloud().setGSensorMode(mode);
    }

    @UniJSMethod
    public void setLocalRenderParams(JSONObject params) {
        getTRTCCloud().setLocalRenderParams(JSON.toJavaObject(params, TRTCCloudDef.TRTCRenderParams.class));
    }

    @UniJSMethod
    public void setNetworkQosParam(JSONObject params) {
        getTRTCCloud().setNetworkQosParam(JSON.toJavaObject(params, TRTCCloudDef.TRTCNetworkQosParam.class));
    }

    @UniJSMethod
    public void setRemoteRenderParams(String userId, int streamType, JSONObject params) {
        getTRTCCloud().setRemoteRenderParams(userId, streamType, JSON.toJavaObject(params, TRTCCloudDef.TRTCRenderParams.class));
    }

    @UniJSMethod(uiThread = false)
    public int setRemoteVideoStreamType(String userId, int streamType) {
        // Returns the SDK's int result to JavaScript, like the other methods marked uiThread =
        // false.
        return getTRTCCloud().setRemoteVideoStreamType(userId, streamType);
    }

    @UniJSMethod
    public void setVideoEncoderMirror(boolean mirror) {
        getTRTCCloud().setVideoEncoderMirror(mirror);
    }

    @UniJSMethod
    public void setVideoEncoderParam(JSONObject params) {
        getTRTCCloud().setVideoEncoderParam(JSON.toJavaObject(params, TRTCCloudDef.TRTCVideoEncParam.class));
    }

    @UniJSMethod
    public void setVideoEncoderRotation(int rotation) {
        getTRTCCloud().setVideoEncoderRotation(rotation);
    }

    @UniJSMethod
    public void setVideoMuteImage(String imgBase64, int fps) {
        // The image arrives as a Base64 string and ConvertUtil decodes it into a Bitmap before it
        // reaches the SDK; fps goes through unchanged.
        getTRTCCloud().setVideoMuteImage(ConvertUtil.convertToBitmap(imgBase64), fps);
    }

    @UniJSMethod
    public void snapshotVideo(String userId, int streamType, UniJSCallback callback) {
        // The snapshot is delivered asynchronously through the SDK listener, not as a return
        // value.
        getTRTCCloud().snapshotVideo(userId, streamType, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                // The Bitmap is converted by ConvertUtil into a form JavaScript can receive; with
                // no callback the snapshot is dropped.
                if (callback != null) {
                    callback.invoke(ConvertUtil.convertBitmap(bitmap));
                }
            }
        });
    }

    @UniJSMethod
    public void startLocalPreview(boolean frontCamera) {
        // Stopping first means a second call, for example to switch from the front to the rear
        // camera, restarts the preview with the new setting. The view argument is null, so no
        // Android view is supplied from here.
        getTRTCCloud().stopLocalPreview();
        getTRTCCloud().startLocalPreview(frontCamera, null);
    }

    @UniJSMethod
    public void startRemoteView(String userId, int streamType) {
        // Stopping first lets a repeated call for the same user and stream type start again
        // cleanly instead of overlapping. As with local preview, null is passed for the view.
        getTRTCCloud().stopRemoteView(userId, streamType);
        getTRTCCloud().startRemoteView(userId, streamType, null);
    }

    @UniJSMethod
    public void stopAllRemoteView() {
        getTRTCCloud().stopAllRemoteView();
    }

    @UniJSMethod
    public void stopLocalPreview() {
        getTRTCCloud().stopLocalPreview();
    }

    @UniJSMethod
    public void stopRemoteView(String userId, int streamType) {
        getTRTCCloud().stopRemoteView(userId, streamType);
    }

    @UniJSMethod
    public void enable3DSpatialAudioEffect(boolean enable) {
        getTRTCCloud().enable3DSpatialAudioEffect(enable);
    }

    @UniJSMethod
    public void enableAudioVolumeEvaluation(int intervalMs, boolean enable) {
        // The interval and flag are forwarded as given; once enabled, volume reports reach
        // JavaScript through the onUserVoiceVolume event.
        getTRTCCloud().enableAudioVolumeEvaluation(intervalMs, enable);
    }

    @UniJSMethod(uiThread = false)
    public int getAudioCaptureVolume() {
        // Returns the current capture volume to JavaScript through the uiThread = false path.
        return getTRTCCloud().getAudioCaptureVolume();
    }

    @UniJSMethod(uiThread = false)
    public int getAudioPlayoutVolume() {
        return getTRTCCloud().getAudioPlayoutVolume();
    }

    @UniJSMethod
    public void muteAllRemoteAudio(boolean mute) {
        getTRTCCloud().muteAllRemoteAudio(mute);
    }

    @UniJSMethod
    public void muteLocalAudio(boolean mute) {
        getTRTCCloud().muteLocalAudio(mute);
    }

    @UniJSMethod
    public void muteRemoteAudio(String userId, boolean mute) {
        getTRTCCloud().muteRemoteAudio(userId, mute);
    }

    @UniJSMethod
    public void setAudioCaptureVolume(int volume) {
        getTRTCCloud().setAudioCaptureVolume(volume);
    }

    @UniJSMethod
    public void setAudioPlayoutVolume(int volume) {
        getTRTCCloud().setAudioPlayoutVolume(volume);
    }

    @UniJSMethod
    public void setAudioRoute(int audioRoute) {
        getTRTCCloud().setAudioRoute(audioRoute);
    }

    @UniJSMethod
    // 设置房间内可并行拉取的远程音频流的数量
    public void setRemoteAudioParallelParams(JSONObject parallelParams) {
        // Converted from JSON into the SDK's parallel-params class like other config objects.
        getTRTCCloud().setRemoteAudioParallelParams(JSON.toJavaObject(parallelParams, TRTCCloudDef.TRTCAudioParallelParams.class));
    }

    // 设置音量大小
    @UniJSMethod
    public void setRemoteAudioVolume(String userId, int volume) {
        getTRTCCloud().setRemoteAudioVolume(userId, volume);
    }

    @UniJSMethod(uiThread = false)
    public int startAudioRecording(JSONObject audioRecordingParams) {
        // Returns the SDK's result code for starting the recording to JavaScript.
        return getTRTCCloud().startAudioRecording(JSON.toJavaObject(audioRecordingParams, TRTCCloudDef.TRTCAudioRecordingParams.class));
    }

    @UniJSMethod
    public void startLocalAudio(int quality) {
        // Stopping first makes a second call with a different quality take effect rather than keep
        // the earlier capture.
        getTRTCCloud().stopLocalAudio();
        getTRTCCloud().startLocalAudio(quality);
    }

    @UniJSMethod
    public void startLocalRecording(JSONObject params) {
        // Progress of this recording comes back through the onLocalRecordBegin, onLocalRecording
        // and onLocalRecordComplete events.
        getTRTCCloud().startLocalRecording(JSON.toJavaObject(params, TRTCCloudDef.TRTCLocalRecordingParams.class));
    }

    @UniJSMethod
    public void stopAudioRecording() {
        getTRTCCloud().stopAudioRecording();
    }

    @UniJSMethod
    public void stopLocalAudio() {
        getTRTCCloud().stopLocalAudio();
    }

    @UniJSMethod
    public void stopLocalRecording() {
        getTRTCCloud().stopLocalRecording();
    }

    @UniJSMethod
    public void updateSelf3DSpatialPosition(int[] position, float[] axisForward, float[] axisRight, float[] axisUp) {
        // The four arrays are forwarded as received from JavaScript with no length or value checks
        // here.
        getTRTCCloud().updateSelf3DSpatialPosition(position, axisForward, axisRight, axisUp);
    }

    @UniJSMethod
    public void getDeviceManager() {
        // Despite the name, nothing is returned to JavaScript; the SDK's device manager is stored
        // in the TXCommonManager singleton, and it can only be reached from there.
        TXCommonManager.getInstance().setDeviceManager(getTRTCCloud().getDeviceManager());
    }

    @UniJSMethod
    public void getBeautyManager() {
        // Stores the beauty manager in TXCommonManager the same way; JavaScript gets no value
        // back.
        TXCommonManager.getInstance().setBeautyManager(getTRTCCloud().getBeautyManager());
    }

    @UniJSMethod
    public void setWatermark(String waterMarkImgBase64, int streamType, float xOffset, float yOffset, float width) {
        // The watermark image arrives as Base64 and is decoded by ConvertUtil; the offsets and
        // width go through unchanged.
        getTRTCCloud().setWatermark(
                ConvertUtil.convertToBitmap(waterMarkImgBase64),
                streamType,
                xOffset,
                yOffset,
                width);
    }

    @UniJSMethod
    public void getAudioEffectManager() {
        // Stores the audio effect manager in TXCommonManager, like the device and beauty managers.
        TXCommonManager.getInstance().setAudioEffectManager(getTRTCCloud().getAudioEffectManager());
    }

    @UniJSMethod
    public void startSystemAudioLoopback() {
        getTRTCCloud().startSystemAudioLoopback();
    }

    @UniJSMethod
    public void stopSystemAudioLoopback() {
        getTRTCCloud().stopSystemAudioLoopback();
    }

    @UniJSMethod
    public void pauseScreenCapture() {
        getTRTCCloud().pauseScreenCapture();
    }

    @UniJSMethod
    public void resumeScreenCapture() {
        getTRTCCloud().resumeScreenCapture();
    }

    @UniJSMethod
    public void setSubStreamEncoderParam(JSONObject params) {
        getTRTCCloud().setSubStreamEncoderParam(JSON.toJavaObject(params, TRTCCloudDef.TRTCVideoEncParam.class));
    }

    @UniJSMethod
    public void startScreenCapture(int streamType, JSONObject encParam, JSONObject shareParams) {
        // The encoder and share settings are converted from JSON separately; stream type is
        // forwarded as the int given.
        getTRTCCloud().startScreenCapture(
                streamType,
                JSON.toJavaObject(encParam, TRTCCloudDef.TRTCVideoEncParam.class),
                JSON.toJavaObject(shareParams, TRTCCloudDef.TRTCScreenShareParams.class));
    }

    @UniJSMethod
    public void stopScreenCapture() {
        getTRTCCloud().stopScreenCapture();
    }

    @UniJSMethod(uiThread = false)
    public boolean sendCustomCmdMsg(int cmdID, String data, boolean reliable, boolean ordered) {
        // The text is encoded with the platform default charset, the same charset the receive side
        // uses to decode, and a null string is forwarded as null. The SDK's boolean result is
        // returned to JavaScript.
        return getTRTCCloud().sendCustomCmdMsg(cmdID, data != null ? data.getBytes() : null, reliable, ordered);
    }

    @UniJSMethod(uiThread = false)
    public boolean sendSEIMsg(String data, int repeatCount) {
        // Encoded the same way as custom commands; repeatCount and the boolean result pass through
        // unchanged.
        return getTRTCCloud().sendSEIMsg(data != null ? data.getBytes() : null, repeatCount);
    }

    @UniJSMethod
    public void startSpeedTest(JSONObject params) {
        // Results arrive later through the onSpeedTestResult event, not from this call.
        getTRTCCloud().startSpeedTest(JSON.toJavaObject(params, TRTCCloudDef.TRTCSpeedTestParams.class));
    }

    @UniJSMethod
    public void stopSpeedTest() {
        getTRTCCloud().stopSpeedTest();
    }

    @UniJSMethod(uiThread = false)
    public String getSDKVersion() {
        // A static SDK call, so it works without the shared instance and before any room is
        // entered.
        return TRTCCloud.getSDKVersion();
    }

    @UniJSMethod
    public void setLogLevel(int level) {
        // The logging setters are static, so their settings apply to the whole SDK, not to one
        // instance.
        TRTCCloud.setLogLevel(level);
    }

    @UniJSMethod
    public void setConsoleEnabled(boolean enabled) {
        TRTCCloud.setConsoleEnabled(enabled);
    }

    @UniJSMethod
    public void setLogCompressEnabled(boolean enable) {
        TRTCCloud.setLogCompressEnabled(enable);
    }

    @UniJSMethod
    public void setLogDirPath(String path) {
        // The path is forwarded unchanged; no directory is created or checked here.
        TRTCCloud.setLogDirPath(path);
    }

    @UniJSMethod
    public void setLogListener(UniJSCallback callback) {
        // Uses its own callback, separate from mEventCallback. Each call replaces the previous log
        // listener, and onActivityDestroy removes it.
        TRTCCloud.setLogListener(new TRTCCloudListener.TRTCLogListener() {
            @Override
            public void onLog(String log, int level, String module) {
                JSONObject data = new JSONObject();
                data.put("log", log);
                data.put("level", level);
                data.put("module", module);
                // Log lines go out as onLog events on the callback given to this method, not on
                // mEventCallback.
                CallbackUtil.onKeepAliveCallback("onLog", data, callback);
            }
        });
    }

    @UniJSMethod
    public void showDebugView(int showType) {
        getTRTCCloud().showDebugView(showType);
    }

    @UniJSMethod
    public void setDebugViewMargin(String userId, JSONObject params) {
        // The margins are converted into TRTCCloud's nested TRTCViewMargin class, not a
        // TRTCCloudDef type.
        getTRTCCloud().setDebugViewMargin(userId, JSON.toJavaObject(params, TRTCCloud.TRTCViewMargin.class));
    }

    @UniJSMethod
    public void callExperimentalAPI(String jsonStr) {
        // The JSON string is forwarded as received, without parsing or checking it here.
        getTRTCCloud().callExperimentalAPI(jsonStr);
    }
}
