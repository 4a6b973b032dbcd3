package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app runtime's module base: the host sets mUniSDKInstance and forwards the
 * Activity's lifecycle.
 */
public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
