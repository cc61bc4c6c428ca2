/*
 * Stand-in for the uni-app runtime's page instance that a module reaches through mUniSDKInstance:
 * it holds the Android context that the host hands in.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
