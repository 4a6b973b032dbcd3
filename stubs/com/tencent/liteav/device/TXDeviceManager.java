/*
 * Only switchCamera and enableCameraAutoFocus change what a later getter answers; each other
 * setter is recorded and otherwise ignored, and the zoom limit is a fixed constant.
 */
package com.tencent.liteav.device;

import com.tencent.trtc.TRTCCloud;

/**
 * Stand-in for the TRTC SDK's camera and audio device manager: no device behind it; each call is
 * recorded in TRTCCloud.calls and answered from the state that the calls set.
 */
public class TXDeviceManager {
    /** The zoom limit of the stand-in camera. */
    public static final float CAMERA_ZOOM_MAX_RATIO = 5f;

    private boolean mFrontCamera = true;
    private boolean mAutoFocus = true;

    public enum TXAudioRoute {
        TXAudioRouteSpeakerphone,
        TXAudioRouteEarpiece
    }

    public enum TXCameraCaptureMode {
        TXCameraResolutionStrategyAuto,
        TXCameraResolutionStrategyPerformance,
        TXCameraResolutionStrategyHighQuality,
        TXCameraCaptureManual
    }

    public static class TXCameraCaptureParam {
        public TXCameraCaptureMode mode;
        public int width;
        public int height;
    }

    public boolean enableCameraTorch(boolean enable) {
        TRTCCloud.record(this, "enableCameraTorch", enable);
        return true;
    }

    public int enableCameraAutoFocus(boolean enable) {
        TRTCCloud.record(this, "enableCameraAutoFocus", enable);
        mAutoFocus = enable;
        return 0;
    }

    public boolean isAutoFocusEnabled() {
        TRTCCloud.record(this, "isAutoFocusEnabled");
        return mAutoFocus;
    }

    public boolean isFrontCamera() {
        TRTCCloud.record(this, "isFrontCamera");
        return mFrontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        TRTCCloud.record(this, "switchCamera", frontCamera);
        mFrontCamera = frontCamera;
        return 0;
    }

    public int setAudioRoute(TXAudioRoute route) {
        TRTCCloud.record(this, "setAudioRoute", route);
        return 0;
    }

    public int setCameraZoomRatio(float zoomRatio) {
        TRTCCloud.record(this, "setCameraZoomRatio", zoomRatio);
        return 0;
    }

    public float getCameraZoomMaxRatio() {
        TRTCCloud.record(this, "getCameraZoomMaxRatio");
        // Always 5 here, whatever the camera; the SDK reports the device camera's own limit.
        return CAMERA_ZOOM_MAX_RATIO;
    }

    public int setCameraFocusPosition(int x, int y) {
        TRTCCloud.record(this, "setCameraFocusPosition", x, y);
        return 0;
    }

    public void setCameraCapturerParam(TXCameraCaptureParam param) {
        TRTCCloud.record(this, "setCameraCapturerParam", param);
    }
}
