package com.tencent.liteav.beauty;

/**
 * Stand-in for the TRTC SDK's beauty-filter manager, which the plug-in only hands on.
 */
public class TXBeautyManager {
}
