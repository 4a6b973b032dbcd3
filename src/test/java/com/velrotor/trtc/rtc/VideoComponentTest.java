/*
 * Tests the two video components. The main one binds a single TXCloudVideoView to the shared cloud
 * and ignores calls that would start a second binding or touch an unbound one. The sub one works
 * on a cloud of its own and ends it on destroy.
 */
package com.velrotor.trtc.rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.velrotor.trtc.PluginHost;
import com.velrotor.trtc.rtc.sub.TRTCSubVideoComponent;
import com.velrotor.trtc.rtc.sub.TRTCSubVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoComponentTest {
    private final PluginHost host = new PluginHost();

    @Test
    public void videoViewBindsOneSurfaceForThePreviewAndStopRemovesIt() throws ReflectiveOperationException {
        TRTCVideoComponent component = host.component("trtc_video_view");
        // PluginHost.component runs createViewImpl, which is what fires this event.
        assertEquals(List.of("onViewCreated"), host.instance.firedEvents);

        component.startLocalPreview(true);
        TRTCVideoView view = component.getHostView();
        assertEquals(1, view.getChildCount());
        TRTCCloud.Call start = PluginHost.calls("startLocalPreview").get(0);
        assertSame(TRTCCloud.sharedInstance(host.activity), start.receiver);
        // The view passed to the SDK is the child the component added, so that surface shows the
        // preview.
        assertArrayEquals(new Object[]{true, view.getChildAt(0)}, start.args);
        assertTrue(view.getChildAt(0) instanceof TXCloudVideoView);

        component.stopLocalPreview();
        assertEquals(0, view.getChildCount());
        // Starting the preview records a stop before the start, and stopping it removes the child
        // view again.
        assertEquals(List.of("stopLocalPreview", "startLocalPreview", "stopLocalPreview"), PluginHost.methods());
    }

    @Test
    public void videoViewStartsOnceAndIgnoresUpdateOrStopBeforeAStart() throws ReflectiveOperationException {
        TRTCVideoComponent component = host.component("trtc_video_view");
        // None of these act before a start: with nothing bound, they make no SDK call.
        component.updateRemoteView("anna", 0);
        component.stopRemoteView("anna", 0);
        component.updateLocalView();
        component.stopLocalPreview();
        assertTrue(TRTCCloud.calls.isEmpty());

        // Once anna's remote view is bound, a second remote start for bob and a local preview
        // start are ignored. That leaves one child, with only anna's stop and start recorded.
        component.startRemoteView("anna", 0);
        component.startRemoteView("bob", 0);
        component.startLocalPreview(true);
        assertEquals(1, component.getHostView().getChildCount());
        assertEquals(List.of("stopRemoteView", "startRemoteView"), PluginHost.methods());
        assertEquals("anna", PluginHost.calls("startRemoteView").get(0).args[0]);
    }

    @Test
    public void subVideoViewUsesItsOwnSubCloudAndDestroyEndsIt() throws ReflectiveOperationException {
        TRTCSubVideoComponent component = host.component("trtc_sub_video_view");
        assertEquals(List.of("onViewCreated"), host.instance.firedEvents);
        // The sub view's cloud differs from the shared one, and the remote view call below is
        // recorded on it.
        TRTCCloud subCloud = component.getHostView().getSubCloud();
        assertNotSame(TRTCCloud.sharedInstance(host.activity), subCloud);

        component.startRemoteView("anna", 1);
        assertSame(subCloud, PluginHost.calls("startRemoteView").get(0).receiver);

        // Destroying the component hands its sub cloud to destroySubCloud and leaves the view
        // without one.
        component.destroy();
        assertArrayEquals(new Object[]{subCloud}, PluginHost.calls("destroySubCloud").get(0).args);
        assertNull(component.getHostView().getSubCloud());
    }

    @Test
    public void subVideoViewAfterDestroySubCloudStartsNothingButStillUnbinds() throws ReflectiveOperationException {
        TRTCSubVideoComponent component = host.component("trtc_sub_video_view");
        TRTCSubVideoView view = component.getHostView();
        component.startLocalPreview(true);
        view.destroySubCloud();
        TRTCCloud.calls.clear();

        // With the sub cloud already ended, stop still unbinds the child view, but later starts
        // add no view and make no SDK call.
        component.stopLocalPreview();
        assertEquals(0, view.getChildCount());
        component.startLocalPreview(true);
        component.startRemoteView("anna", 0);
        assertEquals(0, view.getChildCount());
        assertTrue(TRTCCloud.calls.isEmpty());
    }
}
