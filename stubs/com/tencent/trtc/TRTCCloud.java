/*
 * record appends one Call to the static calls list, and most methods here call it first, static
 * ones with a null receiver; sharedInstance and the two listener getters record nothing.
 * sharedInstance builds one shared instance on first use, while createSubCloud builds a fresh
 * instance on each call. Each instance owns its own device, beauty and audio-effect managers,
 * listener and two volumes, which start at 100. Within this class, only the two volume setters,
 * setListener and setLogListener keep what they are given; the log listener is static, so all
 * instances share one.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TRTC SDK's cloud client, which needs a device and the vendor's cloud: no room,
 * camera, microphone or renderer behind it. Each call is recorded in {@link #calls} so that a test
 * or the example can see what reached the SDK; getters answer what was set, other int results are
 * 0 and boolean results true. The listener it is given is kept, so that a caller can raise events.
 */
public class TRTCCloud {
    /** The version that getSDKVersion reports for this stand-in. */
    public static final String SDK_VERSION = "stand-in 1.0";
    /** The width and height of the placeholder frame that snapshotVideo answers with. */
    public static final int SNAPSHOT_SIZE = 4;
    /** The colour of that placeholder frame. */
    public static final int SNAPSHOT_COLOR = Color.GREEN;

    /** One call that reached the SDK; the receiver is null for the static methods. */
    public static class Call {
        public final Object receiver;
        public final String method;
        public final Object[] args;

        Call(Object receiver, String method, Object[] args) {
            this.receiver = receiver;
            this.method = method;
            this.args = args;
        }
    }

    /**
     * Shared by every instance and the static methods, in call order; nothing in this class
     * empties it, so a test that reads it should clear it first.
     */
    public static final List<Call> calls = new ArrayList<>();

    private static TRTCCloud sInstance;
    private static TRTCCloudListener.TRTCLogListener sLogListener;

    private final TXDeviceManager mDeviceManager = new TXDeviceManager();
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener mListener;
    private int mAudioCaptureVolume = 100;
    private int mAudioPlayoutVolume = 100;

    public static void record(Object receiver, String method, Object... args) {
        calls.add(new Call(receiver, method, args));
    }

    /**
     * The Context is ignored here, unlike the SDK, which needs it to reach the device;
     * synchronized, so two first calls still share one instance.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public TRTCCloud createSubCloud() {
        record(this, "createSubCloud");
        // A new instance that is not linked to this one; destroySubCloud only records it, so the
        // sub-cloud keeps working, unlike in the SDK, which releases it.
        return new TRTCCloud();
    }

    public void destroySubCloud(TRTCCloud subCloud) {
        record(this, "destroySubCloud", subCloud);
    }

    public TRTCCloudListener getListener() {
        return mListener;
    }

    public static TRTCCloudListener.TRTCLogListener getLogListener() {
        return sLogListener;
    }

    public void setListener(TRTCCloudListener listener) {
        record(this, "setListener", listener);
        mListener = listener;
    }

    public void ConnectOtherRoom(String params) {
        record(this, "ConnectOtherRoom", params);
    }

    public void DisconnectOtherRoom() {
        record(this, "DisconnectOtherRoom");
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // Nothing is joined and no onEnterRoom reaches the listener, unlike the SDK; exitRoom
        // likewise raises no onExitRoom.
        record(this, "enterRoom", params, scene);
    }

    public void exitRoom() {
        record(this, "exitRoom");
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        record(this, "setDefaultStreamRecvMode", autoRecvAudio, autoRecvVideo);
    }

    public void switchRole(int role) {
        record(this, "switchRole", role);
    }

    public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
        record(this, "switchRoom", config);
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        record(this, "setMixTranscodingConfig", config);
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        record(this, "startPublishCDNStream", param);
    }

    public void stopPublishCDNStream() {
        record(this, "stopPublishCDNStream");
    }

    public void startPublishing(String streamId, int streamType) {
        record(this, "startPublishing", streamId, streamType);
    }

    public void stopPublishing() {
        record(this, "stopPublishing");
    }

    public void startPublishMediaStream(TRTCCloudDef.TRTCPublishTarget target, TRTCCloudDef.TRTCStreamEncoderParam encoderParam,
                                        TRTCCloudDef.TRTCStreamMixingConfig mixingConfig) {
        record(this, "startPublishMediaStream", target, encoderParam, mixingConfig);
    }

    public void updatePublishMediaStream(String taskId, TRTCCloudDef.TRTCPublishTarget target,
                                         TRTCCloudDef.TRTCStreamEncoderParam encoderParam,
                                         TRTCCloudDef.TRTCStreamMixingConfig mixingConfig) {
        record(this, "updatePublishMediaStream", taskId, target, encoderParam, mixingConfig);
    }

    public void stopPublishMediaStream(String taskId) {
        record(this, "stopPublishMediaStream", taskId);
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        record(this, "enableEncSmallVideoStream", enable, smallVideoEncParam);
        return 0;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        record(this, "muteAllRemoteVideoStreams", mute);
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        record(this, "muteLocalVideo", streamType, mute);
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        record(this, "muteRemoteVideoStream", userId, streamType, mute);
    }

    public void setGSensorMode(int mode) {
        record(this, "setGSensorMode", mode);
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        record(this, "setLocalRenderParams", params);
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        record(this, "setRemoteRenderParams", userId, streamType, params);
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        record(this, "setNetworkQosParam", param);
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        record(this, "setRemoteVideoStreamType", userId, streamType);
        return 0;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        record(this, "setVideoEncoderMirror", mirror);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        record(this, "setVideoEncoderParam", param);
    }

    public void setVideoEncoderRotation(int rotation) {
        record(this, "setVideoEncoderRotation", rotation);
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
        record(this, "setVideoMuteImage", image, fps);
    }

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
        record(this, "setWatermark", image, streamType, x, y, width);
    }

    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        record(this, "snapshotVideo", userId, streamType, listener);
        // Unlike the SDK, which captures the named user's stream and answers later, this answers
        // at once on the calling thread, before snapshotVideo returns, with a 4 by 4 frame of one
        // colour, whatever the user and stream type.
        Bitmap frame = Bitmap.createBitmap(SNAPSHOT_SIZE, SNAPSHOT_SIZE, Bitmap.Config.ARGB_8888);
        frame.eraseColor(SNAPSHOT_COLOR);
        listener.onSnapshotComplete(frame);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        record(this, "startLocalPreview", frontCamera, view);
    }

    public void updateLocalView(TXCloudVideoView view) {
        record(this, "updateLocalView", view);
    }

    public void stopLocalPreview() {
        record(this, "stopLocalPreview");
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        record(this, "startRemoteView", userId, streamType, view);
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        record(this, "updateRemoteView", userId, streamType, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        record(this, "stopRemoteView", userId, streamType);
    }

    public void stopAllRemoteView() {
        record(this, "stopAllRemoteView");
    }

    public void startLocalAudio(int quality) {
        record(this, "startLocalAudio", quality);
    }

    public void stopLocalAudio() {
        record(this, "stopLocalAudio");
    }

    public void muteLocalAudio(boolean mute) {
        record(this, "muteLocalAudio", mute);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        record(this, "muteRemoteAudio", userId, mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        record(this, "muteAllRemoteAudio", mute);
    }

    public void setAudioCaptureVolume(int volume) {
        record(this, "setAudioCaptureVolume", volume);
        mAudioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        record(this, "getAudioCaptureVolume");
        return mAudioCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        record(this, "setAudioPlayoutVolume", volume);
        mAudioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        record(this, "getAudioPlayoutVolume");
        return mAudioPlayoutVolume;
    }

    public void setAudioRoute(int route) {
        record(this, "setAudioRoute", route);
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        record(this, "setRemoteAudioVolume", userId, volume);
    }

    public void setRemoteAudioParallelParams(TRTCCloudDef.TRTCAudioParallelParams params) {
        record(this, "setRemoteAudioParallelParams", params);
    }

    public void enableAudioVolumeEvaluation(int intervalMs, boolean enable) {
        record(this, "enableAudioVolumeEvaluation", intervalMs, enable);
    }

    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams params) {
        record(this, "startAudioRecording", params);
        return 0;
    }

    public void stopAudioRecording() {
        record(this, "stopAudioRecording");
    }

    public void startLocalRecording(TRTCCloudDef.TRTCLocalRecordingParams params) {
        record(this, "startLocalRecording", params);
    }

    public void stopLocalRecording() {
        record(this, "stopLocalRecording");
    }

    public void enable3DSpatialAudioEffect(boolean enable) {
        record(this, "enable3DSpatialAudioEffect", enable);
    }

    public void updateSelf3DSpatialPosition(int[] position, float[] axisForward, float[] axisRight, float[] axisUp) {
        record(this, "updateSelf3DSpatialPosition", position, axisForward, axisRight, axisUp);
    }

    public void startSystemAudioLoopback() {
        record(this, "startSystemAudioLoopback");
    }

    public void stopSystemAudioLoopback() {
        record(this, "stopSystemAudioLoopback");
    }

    public TXDeviceManager getDeviceManager() {
        record(this, "getDeviceManager");
        return mDeviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        record(this, "getBeautyManager");
        return mBeautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        record(this, "getAudioEffectManager");
        return mAudioEffectManager;
    }

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        record(this, "startScreenCapture", streamType, encParam, shareParams);
    }

    public void pauseScreenCapture() {
        record(this, "pauseScreenCapture");
    }

    public void resumeScreenCapture() {
        record(this, "resumeScreenCapture");
    }

    public void stopScreenCapture() {
        record(this, "stopScreenCapture");
    }

    public void setSubStreamEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        record(this, "setSubStreamEncoderParam", param);
    }

    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        record(this, "sendCustomCmdMsg", cmdID, data, reliable, ordered);
        return true;
    }

    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        record(this, "sendSEIMsg", data, repeatCount);
        return true;
    }

    public void startSpeedTest(TRTCCloudDef.TRTCSpeedTestParams params) {
        record(this, "startSpeedTest", params);
    }

    public void stopSpeedTest() {
        record(this, "stopSpeedTest");
    }

    public void showDebugView(int showType) {
        record(this, "showDebugView", showType);
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
        record(this, "setDebugViewMargin", userId, margin);
    }

    public void callExperimentalAPI(String jsonStr) {
        record(this, "callExperimentalAPI", jsonStr);
    }

    public static String getSDKVersion() {
        record(null, "getSDKVersion");
        // A fixed text rather than the version of an installed SDK.
        return SDK_VERSION;
    }

    public static void setLogLevel(int level) {
        record(null, "setLogLevel", level);
    }

    public static void setConsoleEnabled(boolean enabled) {
        record(null, "setConsoleEnabled", enabled);
    }

    public static void setLogCompressEnabled(boolean enabled) {
        record(null, "setLogCompressEnabled", enabled);
    }

    public static void setLogDirPath(String path) {
        record(null, "setLogDirPath", path);
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
        record(null, "setLogListener", listener);
        // Nothing here ever calls the listener's onLog, unlike the SDK, which passes its log lines
        // to it.
        sLogListener = listener;
    }

    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;
    }
}
