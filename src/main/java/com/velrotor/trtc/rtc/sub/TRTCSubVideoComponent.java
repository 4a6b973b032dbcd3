/*
 * A uni-app component whose host view is a TRTCSubVideoView sized to fill its parent frame. It
 * tells JS through the onViewCreated event once the view has been made. On destroy it ends the
 * view's sub cloud before the base class tears the component down.
 */
package com.velrotor.trtc.rtc.sub;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * 腾讯云实时音视频辅流视频组件
 */
public class TRTCSubVideoComponent extends UniComponent<TRTCSubVideoView> {
    /**
     * Thin bridge: every JS method forwards to the host TRTCSubVideoView, which makes the calls on
     * its own sub cloud. As the view's owner, it destroys that sub cloud with the component.
     */
    public TRTCSubVideoComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TRTCSubVideoView initComponentHostView(Context context) {
        TRTCSubVideoView view = new TRTCSubVideoView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Fired only after super.createViewImpl() has built the host view, so a JS handler
        // reacting to it can already call the view methods below.
        fireEvent("onViewCreated");
    }

    @Override
    public void destroy() {
        // A component whose host view was never made has no sub cloud to end, so the check skips
        // the call instead of failing on null.
        if (getHostView() != null) {
            getHostView().destroySubCloud();
        }
        super.destroy();
    }

    @JSMethod
    public void startLocalPreview(boolean frontCamera) {
        getHostView().startLocalPreview(frontCamera);
    }

    /**
     * Both annotation kinds appear in this class, and the example host's method lookup accepts
     * either one as marking a JS-callable method.
     */
    @UniJSMethod
    public void updateLocalView() {
        getHostView().updateLocalView();
    }

    @JSMethod
    public void stopLocalPreview() {
        getHostView().stopLocalPreview();
    }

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
