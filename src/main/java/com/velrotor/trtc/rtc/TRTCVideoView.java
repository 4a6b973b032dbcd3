/*
 * Hosts one TXCloudVideoView that renders either the local camera preview or one remote user's
 * stream through the shared TRTCCloud instance. Start methods create and attach the child view
 * only when none exists, update methods rebind the existing one, and stop methods detach it and
 * clear the field. Because local and remote share one field, only one is shown at a time, and a
 * start call while another is showing does nothing.
 */
package com.velrotor.trtc.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

/**
 * 腾讯云实时音视频视图（视频流）
 */
public class TRTCVideoView extends FrameLayout {
    /**
     * Null whenever nothing is rendering; every method checks it to decide whether to act.
     */
    private TXCloudVideoView mVideoView = null;

    public TRTCVideoView(Context context) {
        this(context, null);
    }

    public TRTCVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRTCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始本地预览
     *
     * @param frontCamera true : 使用前置摄像头；false : 使用后置摄像头。
     */
    public void startLocalPreview(boolean frontCamera) {
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Stops any preview already running on the shared instance before binding it to the
            // new child view.
            TRTCCloud.sharedInstance(getContext()).stopLocalPreview();
            TRTCCloud.sharedInstance(getContext()).startLocalPreview(frontCamera, mVideoView);
        }
    }

    /**
     * 更新视频视图
     */
    public void updateLocalView() {
        if (mVideoView != null) {
            // Only rebinds the existing view; with no view, for example after stopLocalPreview,
            // the call is ignored.
            TRTCCloud.sharedInstance(getContext()).updateLocalView(mVideoView);
        }
    }

    /**
     * 停止本地预览
     */
    public void stopLocalPreview() {
        if (mVideoView != null) {
            TRTCCloud.sharedInstance(getContext()).stopLocalPreview();
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    /**
     * 开始显示远端视频
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void startRemoteView(String userId,int streamType) {
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The stop before the start clears any earlier rendering of this user and stream type
            // on the shared instance.
            TRTCCloud.sharedInstance(getContext()).stopRemoteView(userId,streamType);
            TRTCCloud.sharedInstance(getContext()).startRemoteView(userId, streamType, mVideoView);
        }
    }

    /**
     * 更新显示远端视频
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void updateRemoteView(String userId, int streamType) {
        if (mVideoView != null) {
            TRTCCloud.sharedInstance(getContext()).updateRemoteView(userId, streamType, mVideoView);
        }
    }

    /**
     * 停止显示远端视频
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void stopRemoteView(String userId,int streamType) {
        if (mVideoView != null) {
            TRTCCloud.sharedInstance(getContext()).stopRemoteView(userId,streamType);
            // Removing the view and nulling the field lets a later start call create a fresh child
            // view.
            removeView(mVideoView);
            mVideoView = null;
        }
    }
}
