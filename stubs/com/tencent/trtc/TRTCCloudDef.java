/*
 * No class here has a constructor or a field initializer, so each field starts at Java's default
 * of 0, false or null and keeps it when fastjson finds no key of that name.
 */
package com.tencent.trtc;

/**
 * Stand-in for the TRTC SDK's parameter objects: the fields that a JS caller sets first, public so
 * that fastjson fills them by name.
 */
public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;
        public int role;
    }

    public static class TRTCSwitchRoomConfig {
        public int roomId;
        public String strRoomId;
        public String userSig;
    }

    public static class TRTCTranscodingConfig {
        public int appId;
        public int bizId;
        public int mode;
        public int videoWidth;
        public int videoHeight;
        public String streamId;
    }

    public static class TRTCPublishCDNParam {
        public int appId;
        public int bizId;
        public String url;
        public String streamId;
    }

    public static class TRTCPublishTarget {
        public int mode;
    }

    public static class TRTCStreamEncoderParam {
        public int videoEncodedWidth;
        public int videoEncodedHeight;
        public int videoEncodedFPS;
        public int videoEncodedKbps;
    }

    public static class TRTCStreamMixingConfig {
        public int backgroundColor;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
    }

    public static class TRTCRenderParams {
        public int rotation;
        public int fillMode;
        public int mirrorType;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }

    public static class TRTCAudioParallelParams {
        public int maxCount;
    }

    public static class TRTCAudioRecordingParams {
        public String filePath;
    }

    public static class TRTCLocalRecordingParams {
        public String filePath;
        public int recordType;
        public int interval;
    }

    public static class TRTCScreenShareParams {
        public boolean enableForegroundService;
    }

    public static class TRTCSpeedTestParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int expectedUpBandwidth;
        public int expectedDownBandwidth;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCSpeedTestResult {
        public boolean success;
        public String errMsg;
        public int quality;
        public int rtt;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
