package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime's handle on a JS callback: invoke answers once,
 * invokeAndKeepAlive keeps the callback for later answers.
 */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
