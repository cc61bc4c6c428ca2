package com.example.uniplugin_factory_push.XmMsgReceiver;

import android.content.Context;

import com.example.uniplugin_factory_push.push.PushUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi's push service hands this the result of xmPushInit's registerPush. A successful id is
 * cached and reported off the main thread; a failed result caches nothing.
 */
public class XmMsgReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
            String regId = message.getCommandArguments().get(0);
            System.out.println("小米注册成功::regId:" + regId);
            PushUtils.saveDevicePushRegId(context, regId, "MIUI");
        } else {
            System.out.println("小米注册失败::code=" + message.getResultCode());
        }
    }
}
