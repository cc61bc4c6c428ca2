package com.example.uniplugin_factory_push.HonorMsgServer;

import android.util.Log;

import com.example.uniplugin_factory_push.push.PushUtils;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * Honor's push service hands this data messages, which are logged, and refreshed tokens, which are
 * cached and reported as honorPushInit does.
 */
public class HonorMsgServer extends HonorMessageService {


    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        Log.i("HonorMsgServer", "onMessageReceived::data=" + honorPushDataMsg.getData());
    }

    @Override
    public void onNewToken(String token) {
        PushUtils.saveDevicePushRegId(this, token, "MagicUI");
    }
}
