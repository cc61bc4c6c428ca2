/*
 * Stand-in for Xiaomi's push client (the device's push service and the server behind it are not
 * rebuilt): registerPush issues a registration id computed from the package name, app id and app
 * key (result code non-zero for an empty id or key) and delivers the result to the app's
 * PushMessageReceiver by a broadcast to the app's own package.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static void registerPush(Context context, String appId, String appKey) {
        ArrayList<String> arguments = new ArrayList<>();
        long resultCode = -1;
        if (appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty()) {
            String seed = "xiaomi:" + context.getPackageName() + ":" + appId + ":" + appKey;
            arguments.add(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
            resultCode = 0;
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("message", new MiPushCommandMessage(COMMAND_REGISTER, resultCode, arguments));
        context.sendBroadcast(intent);
    }
}
