/*
 * Exposes camera and audio device controls to uni-app JavaScript. Each method fetches the device
 * manager from TXCommonManager on every call and forwards to it. When the manager is null, methods
 * return a fallback instead of throwing: false for boolean queries, -1 for int and float results,
 * and nothing for setCameraCapturerParam. Integer codes from JavaScript are mapped onto SDK enums
 * here: convertToTXAudioRoute does this for audio output, and setCameraCapturerParam does it for
 * the capture mode.
 */
package com.velrotor.trtc.common;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.liteav.device.TXDeviceManager.TXAudioRoute;
import com.tencent.liteav.device.TXDeviceManager.TXCameraCaptureMode;
import com.tencent.liteav.device.TXDeviceManager.TXCameraCaptureParam;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 处理和设置摄像头与麦克风相关的接口
 */
public class TXDeviceModule extends UniModule {
    /**
     * Reports support without consulting the device manager, so it returns true even when no
     * manager is available.
     */
    @UniJSMethod(uiThread = false)
    public boolean isCameraTorchSupported() {
        // Android 端暂时支持闪关灯
        return true;
    }

    @UniJSMethod(uiThread = false)
    public boolean enableCameraTorch(boolean enable) {
        // Looked up on every call rather than stored in a field, so each call sees whatever
        // TXCommonManager currently returns.
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.enableCameraTorch(enable);
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public int enableCameraAutoFocus(boolean enable) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.enableCameraAutoFocus(enable);
        }
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public boolean isAutoFocusEnabled() {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.isAutoFocusEnabled();
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public boolean isFrontCamera() {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.isFrontCamera();
        }
        return false;
    }

    @UniJSMethod(uiThread = false)
    public int setAudioRoute(int route) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            // The raw integer is converted first; any value other than 1 selects the speakerphone,
            // so 0, 2 or -1 all route to the speaker.
            return deviceManager.setAudioRoute(convertToTXAudioRoute(route));
        }
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraZoomSupported() {
        // Android 端暂时支持变焦
        return true;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraZoomRatio(float zoomFactor) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.setCameraZoomRatio(zoomFactor);
        }
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public float getCameraZoomMaxRatio() {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.getCameraZoomMaxRatio();
        }
        // Returns -1 as a float when the manager is missing, the same sentinel the int methods
        // use.
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraFocusPosition(int x, int y) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.setCameraFocusPosition(x, y);
        }
        return -1;
    }

    @UniJSMethod(uiThread = false)
    public int switchCamera(boolean isFront) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            return deviceManager.switchCamera(isFront);
        }
        return -1;
    }

    /**
     * Unlike the other methods here, the annotation leaves uiThread at its default rather than
     * setting it to false.
     */
    @UniJSMethod
    public void setCameraCapturerParam(JSONObject param) {
        TXDeviceManager deviceManager = getTXDeviceManager();
        if (deviceManager != null) {
            // Stays null when JavaScript passes no object, and that null is forwarded to the SDK
            // as is.
            TXCameraCaptureParam captureParam = null;
            if (param != null) {
                captureParam = new TXCameraCaptureParam();

                // An absent key leaves that field at the default of a new TXCameraCaptureParam. A
                // mode of 1 gives performance, 2 high quality and 3 manual; any other number, such
                // as 0 or 7, gives auto.
                if (param.containsKey("mode")) {
                    int paramMode = param.getIntValue("mode");
                    if (paramMode == 1) {
                        captureParam.mode = TXCameraCaptureMode.TXCameraResolutionStrategyPerformance;
                    } else if (paramMode == 2) {
                        captureParam.mode = TXCameraCaptureMode.TXCameraResolutionStrategyHighQuality;
                    } else if (paramMode == 3) {
                        captureParam.mode = TXCameraCaptureMode.TXCameraCaptureManual;
                    } else {
                        captureParam.mode = TXCameraCaptureMode.TXCameraResolutionStrategyAuto;
                    }
                }

                // Width and height are copied as given, with no range check.
                if (param.containsKey("width")) {
                    captureParam.width = param.getIntValue("width");
                }
                if (param.containsKey("height")) {
                    captureParam.height = param.getIntValue("height");
                }
            }


            deviceManager.setCameraCapturerParam(captureParam);
        }
    }

    /**
     * Maps the JavaScript route code to the SDK enum: 1 gives the earpiece and every other value,
     * for example 0 or 3, gives the speakerphone.
     */
    public static TXAudioRoute convertToTXAudioRoute(int route) {
        // 输出通道》0 扬声器（默认），1 听筒
        if (route == 1) {
            return TXAudioRoute.TXAudioRouteEarpiece;
        } else {
            return TXAudioRoute.TXAudioRouteSpeakerphone;
        }
    }

    /**
     * Single source of the device manager for every method above, delegating to the
     * TXCommonManager singleton.
     */
    private TXDeviceManager getTXDeviceManager() {
        return TXCommonManager.getInstance().getDeviceManager();
    }
}
