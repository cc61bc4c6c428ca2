/*
 * Stand-in for the Honor push SDK's client (the device's push service and the server behind it
 * are not rebuilt): after init, the device counts as supported, and getPushToken hands the callback
 * a registration id computed from the app's package name.
 */
package com.hihonor.push.sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public boolean checkSupportHonorPush(Context context) {
        return this.context != null;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        String seed = "honor:" + context.getPackageName();
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
