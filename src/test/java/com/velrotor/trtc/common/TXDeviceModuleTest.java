/*
 * Tests the TX-Device module against the device manager stored in TXCommonManager. Without one,
 * its methods answer -1, -1f or false and reach no SDK call. Once TX-TRTC's getDeviceManager has
 * run, they reach the shared cloud's device manager, with audio routes and capture parameters
 * converted from their JS forms.
 */
package com.velrotor.trtc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tencent.liteav.device.TXDeviceManager.TXAudioRoute;
import com.tencent.liteav.device.TXDeviceManager.TXCameraCaptureMode;
import com.tencent.liteav.device.TXDeviceManager.TXCameraCaptureParam;
import com.tencent.trtc.TRTCCloud;
import com.velrotor.trtc.PluginHost;
import com.velrotor.trtc.rtc.TRTCModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TXDeviceModuleTest {
    private final PluginHost host = new PluginHost();
    private final TXDeviceModule device;

    public TXDeviceModuleTest() throws ReflectiveOperationException {
        device = host.module("TX-Device");
        // TXCommonManager is a process-wide singleton, so it is reset here to make each test start
        // without a device manager, whatever an earlier test stored.
        TXCommonManager.getInstance().setDeviceManager(null);
    }

    /**
     * Calling getDeviceManager on a TX-TRTC module is what lets TX-Device's calls reach the SDK,
     * as the first test shows.
     */
    private void getDeviceManager() throws ReflectiveOperationException {
        host.<TRTCModule>module("TX-TRTC").getDeviceManager();
    }

    /**
     * Returns the one TXCameraCaptureParam that setCameraCapturerParam handed to the SDK for this
     * JSON. The recorded calls are cleared first, so an earlier call cannot be counted.
     */
    private TXCameraCaptureParam captureParam(String json) throws ReflectiveOperationException {
        getDeviceManager();
        TRTCCloud.calls.clear();
        device.setCameraCapturerParam(json == null ? null : JSON.parseObject(json));
        List<TRTCCloud.Call> calls = PluginHost.calls("setCameraCapturerParam");
        assertEquals(1, calls.size());
        return (TXCameraCaptureParam) calls.get(0).args[0];
    }

    @Test
    public void deviceCallsReachTheSdkManagerAfterGetDeviceManager() throws ReflectiveOperationException {
        getDeviceManager();

        assertTrue(device.enableCameraTorch(true));
        TRTCCloud.Call call = PluginHost.calls("enableCameraTorch").get(0);
        assertSame(TRTCCloud.sharedInstance(host.activity).getDeviceManager(), call.receiver);
    }

    @Test
    public void switchCameraDecidesIsFrontCamera() throws ReflectiveOperationException {
        getDeviceManager();

        // With a manager present, switchCamera returns 0, and isFrontCamera then follows the last
        // argument given.
        assertEquals(0, device.switchCamera(false));
        assertFalse(device.isFrontCamera());
        device.switchCamera(true);
        assertTrue(device.isFrontCamera());
    }

    @Test
    public void withoutManagerEveryCallFallsBack() {
        assertFalse(device.enableCameraTorch(true));
        assertEquals(-1, device.enableCameraAutoFocus(true));
        assertFalse(device.isAutoFocusEnabled());
        assertFalse(device.isFrontCamera());
        assertEquals(-1, device.setAudioRoute(0));
        assertEquals(-1, device.setCameraZoomRatio(2f));
        // Float results fall back to -1f, compared here with a delta of 0.
        assertEquals(-1f, device.getCameraZoomMaxRatio(), 0f);
        assertEquals(-1, device.setCameraFocusPosition(1, 2));
        assertEquals(-1, device.switchCamera(true));
        device.setCameraCapturerParam(JSON.parseObject("{mode: 1}"));
        assertTrue(TRTCCloud.calls.isEmpty());
    }

    @Test
    public void audioRouteOneIsTheEarpieceElseTheSpeaker() throws ReflectiveOperationException {
        // Only 1 maps to the earpiece; 0 and 2 both choose the speakerphone.
        assertEquals(TXAudioRoute.TXAudioRouteEarpiece, TXDeviceModule.convertToTXAudioRoute(1));
        assertEquals(TXAudioRoute.TXAudioRouteSpeakerphone, TXDeviceModule.convertToTXAudioRoute(0));
        assertEquals(TXAudioRoute.TXAudioRouteSpeakerphone, TXDeviceModule.convertToTXAudioRoute(2));

        getDeviceManager();
        device.setAudioRoute(1);
        assertEquals(TXAudioRoute.TXAudioRouteEarpiece, PluginHost.calls("setAudioRoute").get(0).args[0]);
    }

    @Test
    public void captureParamMapsModesAndTakesOnlyGivenSizes() throws ReflectiveOperationException {
        assertEquals(TXCameraCaptureMode.TXCameraResolutionStrategyAuto, captureParam("{mode: 0}").mode);
        assertEquals(TXCameraCaptureMode.TXCameraResolutionStrategyPerformance, captureParam("{mode: 1}").mode);
        assertEquals(TXCameraCaptureMode.TXCameraResolutionStrategyHighQuality, captureParam("{mode: 2}").mode);
        assertEquals(TXCameraCaptureMode.TXCameraCaptureManual, captureParam("{mode: 3}").mode);
        // Modes 0 to 3 map in order, and an unknown mode such as 9 falls back to the auto
        // strategy.
        assertEquals(TXCameraCaptureMode.TXCameraResolutionStrategyAuto, captureParam("{mode: 9}").mode);

        TXCameraCaptureParam sized = captureParam("{mode: 3, width: 640}");
        assertEquals(640, sized.width);
        // Only fields present in the JSON are set. With width 640 alone, height keeps the value a
        // fresh TXCameraCaptureParam has, and without a mode the mode stays null.
        assertEquals(new TXCameraCaptureParam().height, sized.height);
        assertNull(captureParam("{height: 480}").mode);

        // A null JSON object still makes one SDK call, with a null parameter.
        assertNull(captureParam(null));
    }
}
