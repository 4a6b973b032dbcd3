package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the TRTC SDK's rendering surface: a plain FrameLayout that nothing draws into.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
