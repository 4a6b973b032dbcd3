/*
 * A lazily created singleton that keeps the SDK manager references handed to its setters. Of the
 * three, only the device manager can be read back: it reads null until setDeviceManager runs, and
 * each set replaces the earlier reference.
 */
package com.velrotor.trtc.common;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;

/**
 * Holds the SDK's managers that TX-TRTC fetches, for the other modules to use.
 */
public class TXCommonManager {
    private static TXCommonManager sInstance;

    private TXDeviceManager mDeviceManager;
    private TXBeautyManager mBeautyManager;
    private TXAudioEffectManager mAudioEffectManager;

    /**
     * Synchronized on the class, so two first callers cannot each build their own instance.
     */
    public static synchronized TXCommonManager getInstance() {
        if (sInstance == null) {
            sInstance = new TXCommonManager();
        }
        return sInstance;
    }

    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public void setDeviceManager(TXDeviceManager deviceManager) {
        mDeviceManager = deviceManager;
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        mBeautyManager = beautyManager;
    }

    public void setAudioEffectManager(TXAudioEffectManager audioEffectManager) {
        mAudioEffectManager = audioEffectManager;
    }
}
