package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app runtime's engine: the registries that a plug-in fills at start-up and
 * in which the host looks up the names that a page asks for.
 */
public class UniSDKEngine {
    public static final Map<String, Class<? extends UniModule>> MODULES = new HashMap<>();
    @SuppressWarnings("rawtypes")
    public static final Map<String, Class<? extends UniComponent>> COMPONENTS = new HashMap<>();

    public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    @SuppressWarnings("rawtypes")
    public static void registerUniComponent(String name, Class<? extends UniComponent> componentClass) {
        COMPONENTS.put(name, componentClass);
    }
}
