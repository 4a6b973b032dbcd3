package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the uni-app runtime's page instance: the Context it runs in, and the events that its
 * components fire, kept where the host can read them.
 */
public class UniSDKInstance {
    public final List<String> firedEvents = new ArrayList<>();
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String type) {
        firedEvents.add(type);
    }
}
