/*
 * Registers the two JavaScript modules and two video components with the uni-app engine, under the
 * names scripts use to reach them.
 */
package com.velrotor.trtc.rtc;

import android.content.Context;

import com.velrotor.trtc.common.TXDeviceModule;
import com.velrotor.trtc.rtc.sub.TRTCSubVideoComponent;

import io.dcloud.feature.uniapp.UniSDKEngine;

/**
 * 腾讯云实时音视频插件
 */
public class TRTCPlugin {
    /**
     * 初始化腾讯云实时音视频插件
     */
    public static void initPlugin(Context applicationContext) {
        // All four registrations share one try block, so an exception from one skips those after
        // it and is only printed.
        try {
            // 注册 js 模块
            UniSDKEngine.registerUniModule("TX-TRTC", TRTCModule.class);
            UniSDKEngine.registerUniModule("TX-Device", TXDeviceModule.class);
            // 注册视频流组件
            UniSDKEngine.registerUniComponent("trtc_video_view", TRTCVideoComponent.class);
            // 注册辅流视频组件
            UniSDKEngine.registerUniComponent("trtc_sub_video_view", TRTCSubVideoComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
