/*
 * Replays a calls file against the plug-in, one line at a time. Each line names a registered
 * module or component, or TRTCCloudListener, followed by a method and an optional JSON array of
 * arguments. Targets are opened on first use and kept by name, and methods are found and called by
 * reflection. After each line it prints any return value, the component events fired and the newly
 * recorded SDK calls. When the file ends, components are destroyed and modules get
 * onActivityDestroy, in the order they were opened.
 */
package com.velrotor.trtc;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: does the uni-app runtime's part on a page, calling the plug-in as the lines of a calls
 * file say (see README). Run by name: mvn -q test -Dtest=HostExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Building the host runs initPlugin and clears the recorded SDK calls, so printing starts from
     * an empty list.
     */
    private final PluginHost host = new PluginHost();
    private final Map<String, Object> page = new LinkedHashMap<>();
    /**
     * Index into TRTCCloud.calls of the first call not yet printed; report() advances it, so each
     * call is printed once.
     */
    private int printed = 0;

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls", "example.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A limit of 3 keeps JSON arguments that contain spaces whole: "TX-TRTC enterRoom
            // [{roomId: 42}, 1]" splits into "TX-TRTC", "enterRoom" and "[{roomId: 42}, 1]". A
            // line with no third part gets an empty argument array.
            String[] parts = line.split("\\s+", 3);
            JSONArray args = JSON.parseArray(parts.length > 2 ? parts[2] : "[]");
            // Plays the SDK calling back into the listener set on the shared cloud; listener
            // methods carry no JS annotation, so the lookup does not require one.
            if (parts[0].equals("TRTCCloudListener")) {
                invoke(TRTCCloud.sharedInstance(host.activity).getListener(), method(TRTCCloudListener.class, parts[1], false), args);
            } else {
                Object target = page.computeIfAbsent(parts[0], this::open);
                Object result = invoke(target, method(target.getClass(), parts[1], true), args);
                if (result != null) {
                    System.out.println("  returns " + JSON.toJSONString(result));
                }
            }
            report();
        }
        System.out.println("> (page closed)");
        for (Object target : page.values()) {
            if (target instanceof UniComponent) {
                ((UniComponent<?>) target).destroy();
            } else {
                ((UniModule) target).onActivityDestroy();
            }
        }
        report();
    }

    /**
     * A name registered both ways opens as a module, because modules are checked first.
     */
    private Object open(String name) {
        try {
            if (UniSDKEngine.MODULES.containsKey(name)) {
                return host.module(name);
            } else if (UniSDKEngine.COMPONENTS.containsKey(name)) {
                return host.component(name);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("not registered: " + name);
    }

    /**
     * Returns the first public method with that name, inherited ones included; with marked set, it
     * considers only methods annotated for JS.
     */
    private static Method method(Class<?> type, String name, boolean marked) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && (!marked
                    || method.isAnnotationPresent(UniJSMethod.class) || method.isAnnotationPresent(JSMethod.class))) {
                return method;
            }
        }
        throw new IllegalArgumentException("no such method: " + type.getSimpleName() + "." + name);
    }

    /**
     * UniJSCallback parameters take no JSON argument, so snapshotVideo(String, int, callback) with
     * ["anna", 0] gets a printing callback filled in for its third parameter. Bundle parameters
     * take the next JSON object, and the remaining parameters are converted by fastjson to their
     * declared type.
     */
    private static Object invoke(Object target, Method method, JSONArray args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class) {
                values[i] = new PrintingCallback();
            } else if (types[i] == Bundle.class) {
                Bundle bundle = new Bundle();
                JSONObject json = args.getJSONObject(next++);
                // Bundle values are stored as strings, so a JSON 42 arrives as "42".
                json.forEach((key, value) -> bundle.putString(key, String.valueOf(value)));
                values[i] = bundle;
            } else {
                values[i] = args.getObject(next++, types[i]);
            }
        }
        return method.invoke(target, values);
    }

    /** Prints the events fired and the calls that reached the TRTC stand-in since the last line. */
    private void report() {
        host.instance.firedEvents.forEach(type -> System.out.println("  component event " + type));
        // Cleared after printing, so each event is reported only under the line that caused it.
        host.instance.firedEvents.clear();
        for (; printed < TRTCCloud.calls.size(); printed++) {
            TRTCCloud.Call call = TRTCCloud.calls.get(printed);
            StringBuilder text = new StringBuilder("  SDK ").append(receiver(call.receiver)).append('.').append(call.method).append('(');
            for (int i = 0; i < call.args.length; i++) {
                text.append(i > 0 ? ", " : "").append(describe(call.args[i]));
            }
            System.out.println(text.append(')'));
        }
    }

    private String receiver(Object receiver) {
        // A null receiver marks a static call on TRTCCloud.
        if (receiver == null) {
            return "TRTCCloud";
        } else if (receiver instanceof TXDeviceManager) {
            return "TXDeviceManager";
        }
        // Clouds other than the shared one are labelled by hash, which lets two sub clouds be told
        // apart in the output.
        return receiver == TRTCCloud.sharedInstance(host.activity) ? "sharedInstance" : "subCloud@" + Integer.toHexString(receiver.hashCode());
    }

    /** Values and the SDK's parameter objects as JSON; views, images and listeners by their class. */
    private String describe(Object value) {
        if (value instanceof TRTCCloud) {
            return receiver(value);
        } else if (value == null || value instanceof Number || value instanceof Boolean || value instanceof String || value instanceof Enum
                || value.getClass().isArray() || (value.getClass().isMemberClass() && value.getClass().getPackageName().equals("com.tencent.trtc"))) {
            return JSON.toJSONString(value);
        }
        return value.getClass().getName().replaceAll(".*\\.", "");
    }

    private static class PrintingCallback implements UniJSCallback {
        @Override
        public void invoke(Object data) {
            System.out.println("  JS callback " + JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("  JS callback (kept) " + JSON.toJSONString(data));
        }
    }
}
