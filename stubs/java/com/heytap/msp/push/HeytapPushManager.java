/*
 * Stand-in for OPPO's push manager (the device's push service and the server behind it are not
 * rebuilt): register answers the callback with code 0 and a registration id computed from the
 * package name, app key and app secret, or with a non-zero code and a message when one is empty.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onRegister(-1, "appKey or appSecret is empty");
            return;
        }
        String seed = "oppo:" + context.getPackageName() + ":" + appKey + ":" + appSecret;
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
