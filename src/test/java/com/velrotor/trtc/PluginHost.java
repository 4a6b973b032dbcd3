package com.velrotor.trtc;

import android.app.Activity;

import com.tencent.trtc.TRTCCloud;
import com.velrotor.trtc.rtc.TRTCPlugin;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the uni-app runtime's part for the tests and the example: starts the plug-in on an Activity
 * and makes modules and components from the names it registered, as a page does.
 */
public class PluginHost {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final UniSDKInstance instance = new UniSDKInstance(activity);

    public PluginHost() {
        TRTCPlugin.initPlugin(activity.getApplicationContext());
        TRTCCloud.calls.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends UniModule> T module(String name) throws ReflectiveOperationException {
        UniModule module = UniSDKEngine.MODULES.get(name).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = instance;
        return (T) module;
    }

    @SuppressWarnings("unchecked")
    public <T extends UniComponent<?>> T component(String name) throws ReflectiveOperationException {
        UniComponent<?> component = UniSDKEngine.COMPONENTS.get(name)
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, null, null);
        component.createViewImpl();
        return (T) component;
    }

    /** The calls of that name that reached the TRTC stand-in since the host started. */
    public static List<TRTCCloud.Call> calls(String method) {
        List<TRTCCloud.Call> found = new ArrayList<>();
        for (TRTCCloud.Call call : TRTCCloud.calls) {
            if (call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The names of the calls that reached the TRTC stand-in, in order. */
    public static List<String> methods() {
        return TRTCCloud.calls.stream().map(call -> call.method).toList();
    }

    /** A JS callback that keeps what it is handed, apart by how. */
    public static class Answers implements UniJSCallback {
        public final List<Object> once = new ArrayList<>();
        public final List<Object> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            once.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add(data);
        }
    }
}
