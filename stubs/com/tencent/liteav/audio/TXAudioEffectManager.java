package com.tencent.liteav.audio;

/**
 * Stand-in for the TRTC SDK's audio-effect manager, which the plug-in only hands on.
 */
public class TXAudioEffectManager {
}
