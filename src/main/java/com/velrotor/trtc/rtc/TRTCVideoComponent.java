/*
 * Wraps TRTCVideoView as a uni-app component. The framework creates the host view, the component
 * fires onViewCreated once it exists, and each script-callable method passes its arguments
 * straight to the host view. The view holds the rendering state, so this class keeps none of its
 * own.
 */
package com.velrotor.trtc.rtc;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * 腾讯云实时音视频组件
 */
public class TRTCVideoComponent extends UniComponent<TRTCVideoView> {
    public TRTCVideoComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TRTCVideoView initComponentHostView(Context context) {
        TRTCVideoView view = new TRTCVideoView(context);
        // Fills the space given to the component in both dimensions.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Fired only after the superclass has built the view, so script calls made in response
        // reach an existing host view.
        fireEvent("onViewCreated");
    }

    @JSMethod
    public void startLocalPreview(boolean frontCamera) {
        getHostView().startLocalPreview(frontCamera);
    }

    @UniJSMethod
    public void updateLocalView() {
        getHostView().updateLocalView();
    }

    @JSMethod
    public void stopLocalPreview() {
        getHostView().stopLocalPreview();
    }

    /**
     * Start, update and stop act on one shared host view, so the same userId and streamType are
     * meant to be passed to each call for one remote stream.
     */
    @JSMethod
    public void startRemoteView(String userId, int streamType) {
        getHostView().startRemoteView(userId, streamType);
    }

    @UniJSMethod
    public void updateRemoteView(String userId, int streamType) {
        getHostView().updateRemoteView(userId, streamType);
    }

    @JSMethod
    public void stopRemoteView(String userId, int streamType) {
        getHostView().stopRemoteView(userId, streamType);
    }
}
