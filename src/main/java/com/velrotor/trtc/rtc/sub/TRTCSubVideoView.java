/*
 * Renders one video stream in its own TXCloudVideoView through a sub-cloud, which is created from
 * the shared TRTCCloud instance when the view is constructed. Start, update and stop follow the
 * same single-child pattern as the main video view, but go through the sub-cloud instead of the
 * shared instance. After destroySubCloud the field is null, so start and update do nothing, while
 * stop still removes the child view without calling the SDK.
 */
package com.velrotor.trtc.rtc.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

/**
 * 同房间多路视频复合类
 * <p></p>
 * <p>
 * 该类实现了把多路视频流渲染在 View 上的功能，会创建一个有独立功能的子房间实例，该实例实现视频渲染功能。
 */
public class TRTCSubVideoView extends FrameLayout {
    /**
     * Owned by this view: set in the constructor and released only through destroySubCloud, and
     * null afterwards.
     */
    private TRTCCloud mSubCloud = null;
    private TXCloudVideoView mVideoView = null;

    public TRTCSubVideoView(Context context) {
        this(context, null);
    }

    public TRTCSubVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRTCSubVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sub-cloud is requested during construction, before any start call can run.
        createSubCloud(context);
    }

    /**
     * 创建子房间实例
     *
     * @param context 视频上下文
     */
    private void createSubCloud(Context context) {
        mSubCloud = TRTCCloud.sharedInstance(context).createSubCloud();
    }

    /**
     * 销毁子房间实例
     */
    public void destroySubCloud() {
        if (mSubCloud != null) {
            // Destroyed through the shared instance that created it, then cleared so a second call
            // does nothing.
            TRTCCloud.sharedInstance(getContext()).destroySubCloud(mSubCloud);
            mSubCloud = null;
        }
    }

    /**
     * 获取子房间实例
     *
     * @return mSubCloud
     */
    public TRTCCloud getSubCloud() {
        // Returns null once destroySubCloud has run.
        return mSubCloud;
    }

    /**
     * 开始本地预览
     *
     * @param frontCamera true : 使用前置摄像头；false: 使用后置摄像头。
     */
    public void startLocalPreview(boolean frontCamera) {
        // Requires both a sub-cloud and no existing child view; otherwise the call is ignored.
        if (mSubCloud != null && mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mSubCloud.stopLocalPreview();
            mSubCloud.startLocalPreview(frontCamera, mVideoView);
        }
    }

    /**
     * 更新显示本地预览
     */
    public void updateLocalView() {
        if (mSubCloud != null && mVideoView != null) {
            mSubCloud.updateLocalView(mVideoView);
        }
    }

    /**
     * 停止本地预览
     */
    public void stopLocalPreview() {
        if (mVideoView != null) {
            // The view is removed even when the sub-cloud is already gone, so a destroyed instance
            // can still be cleared from the layout.
            if (mSubCloud != null) mSubCloud.stopLocalPreview();
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    /**
     * 开始显示远端视频画面
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void startRemoteView(String userId,int streamType) {

        if (mSubCloud != null && mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Stops this user and stream type on the sub-cloud before binding it to the new child
            // view.
            mSubCloud.stopRemoteView(userId,streamType);
            mSubCloud.startRemoteView(userId, streamType, mVideoView);
        }
    }

    /**
     * 更新显示远端视频画面
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void updateRemoteView(String userId, int streamType) {
        if (mSubCloud != null && mVideoView != null) {
            mSubCloud.updateRemoteView(userId, streamType, mVideoView);
        }
    }

    /**
     * 停止显示远端视频画面
     *
     * @param userId    要显示  userId  的视频。
     * @param streamType 要显示的视频流的类型，即希望显示  userId  的高清大画面还是低清小画面视频
     */
    public void stopRemoteView(String userId, int streamType) {
        if (mVideoView != null) {
            // As in stopLocalPreview, the SDK call is skipped without a sub-cloud, but the view is
            // still removed.
            if (mSubCloud != null) mSubCloud.stopRemoteView(userId,streamType);
            removeView(mVideoView);
            mVideoView = null;
        }
    }
}
