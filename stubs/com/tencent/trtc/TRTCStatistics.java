package com.tencent.trtc;

/**
 * Stand-in for the TRTC SDK's statistics of a room, as its listener reports them.
 */
public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
}
