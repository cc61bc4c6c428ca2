package com.example.uniplugin_factory_push.HonorMsgServer;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * Both handlers are empty, so Honor data messages and refreshed tokens received here are dropped.
 */
public class HonorMsgServer extends HonorMessageService {


    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {

    }

    @Override
    public void onNewToken(String s) {

    }
}
