package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * Stand-in for the uni-app runtime's component base: createViewImpl makes the host view, and
 * fireEvent hands an event to the page instance.
 */
public abstract class UniComponent<T extends View> {
    private final UniSDKInstance mInstance;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public void createViewImpl() {
        mHost = initComponentHostView(mInstance.getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public void fireEvent(String type) {
        mInstance.fireEvent(type);
    }

    public void destroy() {
    }
}
