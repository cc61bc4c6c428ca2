/*
 * Stand-in for Xiaomi's push receiver base class: it turns the push service's broadcast into
 * onReceiveRegisterResult.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra("message"));
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
