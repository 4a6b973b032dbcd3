/*
 * Tests the TX-TRTC module against the recorded SDK calls. JS objects become the SDK's parameter
 * classes, base64 images become bitmaps, snapshots come back as base64 PNG and text messages
 * travel as bytes. Preview and local audio are restarted, with a stop recorded before each start.
 * Listener events reach JS as kept {type, data} callbacks until onActivityDestroy, and the last
 * two tests drive checkPermission through Robolectric's permission shadows.
 */
package com.velrotor.trtc.rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.velrotor.trtc.PluginHost;
import com.velrotor.trtc.common.TXDeviceModule;
import com.velrotor.trtc.rtc.sub.TRTCSubVideoComponent;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TRTCModuleTest {
    /** A 3 x 2 red PNG. */
    private static final String PNG_3X2 =
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";

    private final PluginHost host = new PluginHost();
    private final TRTCModule module;
    /**
     * The shared cloud is the one the module sets its listener on, so the tests can fire SDK
     * events through cloud.getListener().
     */
    private final TRTCCloud cloud = TRTCCloud.sharedInstance(host.activity);

    public TRTCModuleTest() throws ReflectiveOperationException {
        module = host.module("TX-TRTC");
    }

    /**
     * Fails, naming the method, unless exactly one call of that name was recorded, and returns
     * that call's arguments.
     */
    private static Object[] onlyCall(String method) {
        List<TRTCCloud.Call> calls = PluginHost.calls(method);
        assertEquals(method, 1, calls.size());
        return calls.get(0).args;
    }

    @Test
    public void initPluginRegistersEveryName() {
        assertSame(TRTCModule.class, UniSDKEngine.MODULES.get("TX-TRTC"));
        assertSame(TXDeviceModule.class, UniSDKEngine.MODULES.get("TX-Device"));
        assertSame(TRTCVideoComponent.class, UniSDKEngine.COMPONENTS.get("trtc_video_view"));
        assertSame(TRTCSubVideoComponent.class, UniSDKEngine.COMPONENTS.get("trtc_sub_video_view"));
    }

    @Test
    public void enterRoomHandsTheSdkItsParams() {
        // Values such as role 21 pass unchanged into TRTCParams, and the second argument arrives
        // as the enterRoom call's second argument.
        module.enterRoom(JSON.parseObject("{sdkAppId: 1400, userId: 'anna', userSig: 'sig', roomId: 42, role: 21}"), 1);

        Object[] args = onlyCall("enterRoom");
        TRTCCloudDef.TRTCParams params = (TRTCCloudDef.TRTCParams) args[0];
        assertEquals(1400, params.sdkAppId);
        assertEquals("anna", params.userId);
        assertEquals("sig", params.userSig);
        assertEquals(42, params.roomId);
        assertEquals(21, params.role);
        assertEquals(1, args[1]);
    }

    @Test
    public void eventsReachTheListenerUntilTheActivityIsDestroyed() {
        PluginHost.Answers js = new PluginHost.Answers();
        module.setListener(js);
        Bundle extra = new Bundle();
        extra.putString("reason", "timeout");

        cloud.getListener().onError(-1, "failed", extra);
        cloud.getListener().onConnectionLost();

        // Both sides go through JSON text, so nested values, such as the extra Bundle turned into
        // an object, compare as plain JSON.
        assertEquals(JSON.parseObject("{type: 'onError', data: {errCode: -1, errMsg: 'failed', extraInfo: {reason: 'timeout'}}}"),
                JSON.parseObject(JSON.toJSONString(js.keptAlive.get(0))));
        JSONObject lost = (JSONObject) js.keptAlive.get(1);
        assertEquals("onConnectionLost", lost.get("type"));
        // An event without data still carries the data key, set to null.
        assertTrue(lost.containsKey("data"));
        assertNull(lost.get("data"));

        // After onActivityDestroy the shared cloud has no listener, so no later event can reach
        // JS; none of the answers were one-time callbacks.
        module.onActivityDestroy();
        assertNull(cloud.getListener());
        assertEquals(2, js.keptAlive.size());
        assertTrue(js.once.isEmpty());
    }

    @Test
    public void publishMediaStreamConvertsItsThreeObjects() {
        module.startPublishMediaStream(JSON.parseObject("{mode: 2}"),
                JSON.parseObject("{videoEncodedWidth: 640, videoEncodedHeight: 360}"),
                JSON.parseObject("{backgroundColor: 255}"));

        Object[] args = onlyCall("startPublishMediaStream");
        assertEquals(2, ((TRTCCloudDef.TRTCPublishTarget) args[0]).mode);
        assertEquals(640, ((TRTCCloudDef.TRTCStreamEncoderParam) args[1]).videoEncodedWidth);
        assertEquals(360, ((TRTCCloudDef.TRTCStreamEncoderParam) args[1]).videoEncodedHeight);
        assertEquals(255, ((TRTCCloudDef.TRTCStreamMixingConfig) args[2]).backgroundColor);
    }

    @Test
    public void startLocalPreviewRestartsWithoutAView() {
        module.startLocalPreview(true);

        // The module stops the preview before starting it, and passes null as the view.
        assertEquals(List.of("stopLocalPreview", "startLocalPreview"), PluginHost.methods());
        assertArrayEquals(new Object[]{true, null}, onlyCall("startLocalPreview"));
    }

    @Test
    public void watermarkArrivesAsABitmapOfItsSize() {
        // The base64 PNG is decoded to a Bitmap whose size matches the image, while the stream
        // type and the three floats pass through unchanged.
        module.setWatermark(PNG_3X2, 0, 0.1f, 0.2f, 0.3f);

        Object[] args = onlyCall("setWatermark");
        Bitmap image = (Bitmap) args[0];
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        assertArrayEquals(new Object[]{0, 0.1f, 0.2f, 0.3f}, new Object[]{args[1], args[2], args[3], args[4]});
    }

    @Test
    public void snapshotAnswersOnceWithTheFrameAsPng() {
        PluginHost.Answers js = new PluginHost.Answers();
        // The answer is a single one-time callback holding the frame as base64 PNG, decoded here
        // to check its width and one pixel against the constants TRTCCloud exposes.
        module.snapshotVideo("anna", 0, js);

        assertEquals(1, js.once.size());
        byte[] png = Base64.decode((String) js.once.get(0), Base64.DEFAULT);
        Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(TRTCCloud.SNAPSHOT_SIZE, frame.getWidth());
        assertEquals(TRTCCloud.SNAPSHOT_COLOR, frame.getPixel(1, 1));
    }

    @Test
    public void localAudioRestartsWithItsQualityAndVolumeReadsBack() {
        module.startLocalAudio(2);
        // As with the preview, local audio is stopped before it starts, and quality 2 is passed
        // through.
        assertEquals(List.of("stopLocalAudio", "startLocalAudio"), PluginHost.methods());
        assertArrayEquals(new Object[]{2}, onlyCall("startLocalAudio"));

        module.setAudioCaptureVolume(60);
        // The capture volume set through the module reads back through it unchanged.
        assertEquals(60, module.getAudioCaptureVolume());
    }

    @Test
    public void screenCaptureConvertsBothObjects() {
        module.startScreenCapture(2, JSON.parseObject("{videoResolution: 112, videoFps: 10}"),
                JSON.parseObject("{enableForegroundService: true}"));

        Object[] args = onlyCall("startScreenCapture");
        // The stream type 2 passes through, while both JSON objects become the SDK's encoder and
        // screen-share parameter classes.
        assertEquals(2, args[0]);
        assertEquals(112, ((TRTCCloudDef.TRTCVideoEncParam) args[1]).videoResolution);
        assertEquals(10, ((TRTCCloudDef.TRTCVideoEncParam) args[1]).videoFps);
        assertTrue(((TRTCCloudDef.TRTCScreenShareParams) args[2]).enableForegroundService);
    }

    @Test
    public void messagesTravelAsTheBytesOfTheirText() {
        assertTrue(module.sendCustomCmdMsg(7, "hello", true, false));
        // Outgoing text reaches the SDK as its String.getBytes() bytes, and a received byte array
        // is handed to JS as text under "message".
        assertArrayEquals("hello".getBytes(), (byte[]) onlyCall("sendCustomCmdMsg")[1]);

        PluginHost.Answers js = new PluginHost.Answers();
        module.setListener(js);
        cloud.getListener().onRecvCustomCmdMsg("anna", 7, 1, "hi there".getBytes());
        JSONObject data = ((JSONObject) js.keptAlive.get(0)).getJSONObject("data");
        assertEquals("hi there", data.get("message"));
    }

    @Test
    public void speedTestConvertsItsParams() {
        module.startSpeedTest(JSON.parseObject("{sdkAppId: 1400, userId: 'anna', expectedUpBandwidth: 500}"));

        TRTCCloudDef.TRTCSpeedTestParams params = (TRTCCloudDef.TRTCSpeedTestParams) onlyCall("startSpeedTest")[0];
        assertEquals(1400, params.sdkAppId);
        assertEquals("anna", params.userId);
        assertEquals(500, params.expectedUpBandwidth);
    }

    @Test
    public void logLinesReachTheirOwnCallback() {
        PluginHost.Answers js = new PluginHost.Answers();
        module.setLogListener(js);

        // The log listener is held statically on TRTCCloud, apart from the cloud's event listener,
        // and onActivityDestroy clears it too.
        TRTCCloud.getLogListener().onLog("line", 1, "audio");

        assertEquals(JSON.parseObject("{type: 'onLog', data: {log: 'line', level: 1, module: 'audio'}}"), js.keptAlive.get(0));
        module.onActivityDestroy();
        assertNull(TRTCCloud.getLogListener());
    }

    @Test
    public void checkPermissionAnswersZeroWhenHeld() {
        // With both permissions already granted, checkPermission answers at once with code 0 and
        // requests nothing.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PluginHost.Answers js = new PluginHost.Answers();

        module.checkPermission(js);

        assertEquals(0, ((JSONObject) js.once.get(0)).getIntValue("code"));
    }

    @Test
    public void checkPermissionAnswersMinusOneWithTheDeniedOnly() {
        PluginHost.Answers js = new PluginHost.Answers();
        module.checkPermission(js);
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        // With neither permission held, both are requested together, camera first.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // A result for another request code is ignored: JS gets no answer, and the pending request
        // stays open, so the result below still answers it.
        module.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{0, 0});
        assertTrue(js.once.isEmpty());

        // Camera denied and microphone granted gives code -1, with a message that names only the
        // denied permission.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        JSONObject answer = (JSONObject) js.once.get(0);
        assertEquals(-1, answer.getIntValue("code"));
        assertTrue(answer.getString("msg").contains(Manifest.permission.CAMERA));
        assertTrue(!answer.getString("msg").contains(Manifest.permission.RECORD_AUDIO));
    }
}
