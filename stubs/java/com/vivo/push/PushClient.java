/*
 * Stand-in for vivo's push client (the device's push service and the server behind it are not
 * rebuilt): turnOnPush issues a registration id computed from the package name,
 * tells the listener state 0, and getRegId returns the id.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        String seed = "vivo:" + context.getPackageName();
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
