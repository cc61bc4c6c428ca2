/*
 * Registers the device with one of five vendor push services (Honor, Huawei, OPPO, vivo, Xiaomi)
 * from JavaScript, reads values from the cache, and switches the launcher icon. Each init method
 * checks its options and saves the report URL, the user key, the access token and an optional icon
 * type in the SharedPreferences file "hsps", then starts vendor registration. When a vendor
 * returns a registration id, it is written under devicePushRegId and, if the URL and key are
 * cached, reported by an HTTP GET that carries primaryKey, devicePushRegId and deviceRomName. The
 * init call must therefore save the URL and key before an id arrives, or the id is only cached.
 * The JS callback is invoked only on failures; success is never reported back.
 */
package com.example.uniplugin_factory_push.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.uniplugin_factory_push.utils.HttpUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A uni-app module whose JS-callable methods all run with uiThread = false. Each instance method
 * reaches the Android Context through mUniSDKInstance; saveDevicePushRegId is static and takes a
 * Context so that objects outside the module instance can call it.
 */
public class PushUtils extends UniModule {
    /**
     * Set by huaWeiPushInit to the instance's context and kept in a static field, so it outlives
     * any one module instance; in this class it is only written, never read.
     */
    public static Context hmsContext;

    /*
    * 图标类型匹配对应icon的activity
    * */
    private static Map<String,String> appIconTypeMap = new HashMap<>();
    static {
        // Each value is a suffix that setIcon appends to the package name to form an activity
        // component, e.g. "dflx-rider" in package p gives p + ".dflxLuncherActivity". Types not in
        // the map, such as "hsps-shop", return null, and setIcon then changes no component.
        appIconTypeMap.put("hsps-rider",".hspsLuncherActivity");
        appIconTypeMap.put("dflx-rider",".dflxLuncherActivity");
        appIconTypeMap.put("xjlx-rider",".xjlxLuncherActivity");
        appIconTypeMap.put("xjsc-rider",".xjscLuncherActivity");
        appIconTypeMap.put("dsdj-rider",".dsdjLuncherActivity");
    }

    /**
     * Log tag used by getSpData, honorPushInit and setIcon; the vendor callbacks log through
     * System.out or fixed tags instead.
     */
    String TAG = "PushUtils";
    /**
     * Channel creation exists only on API 26 and up, so older devices skip it. Android lets the
     * same channel id be created again, so calling this on each successful OPPO registration is
     * harmless. Its only caller is the OPPO onRegister callback.
     */
    private void createNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("orderChangeNotify", "订单变化通知", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = mUniSDKInstance.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    // -----------------------------------------------
    // OPPO start
    // -----------------------------------------------
    private ICallBackResultService mPushCallback = new ICallBackResultService() {

        // OPPO reports registration here; code 0 is taken as success. On failure, registerID is
        // printed in place of an error message.
        @Override
        public void onRegister(int code, String registerID) {
            if(code == 0) {
                createNotificationChannel();
                System.out.println("注册成功::registerId:" + registerID);
                // The cache write and the report GET run on a new thread, so the SDK callback does
                // not wait on the synchronous commit or on the network.
                Thread updateOppoRegisterId = new Thread("updateOppoRegisterId") {
                    public void run() {
                        // oppo注册成功后将id写入缓存
                        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("devicePushRegId", registerID);
                        // commit writes synchronously, so the id is on disk before the report is
                        // attempted; a failed GET still leaves it cached.
                        editor.commit();
                        String updateDevicePushRegIdUrl = sharedPreferences.getString("updateDevicePushRegIdUrl", "");
                        String userPrimaryKey = sharedPreferences.getString("userPrimaryKey", "");
                        // If the URL or the user key is empty, the regId is only cached and not reported.
                        if(!updateDevicePushRegIdUrl.equals("") && !userPrimaryKey.equals("")) {
                            try {
                                // Only registerID is URL-encoded; the cached URL and key are added
                                // as they are. Example: URL U, key 7, regId "a b" gives
                                // U?primaryKey=7&devicePushRegId=a+b&deviceRomName=ColorOS.
                                HttpUtil.doGet(updateDevicePushRegIdUrl + "?primaryKey=" + userPrimaryKey + "&devicePushRegId=" + URLEncoder.encode(registerID, "UTF-8") + "&deviceRomName=ColorOS");
                            } catch (Exception e) {
                                // Encoding or network errors are only printed; no retry is made
                                // and the JS side is not told.
                                e.printStackTrace();
                            }
                        }
                    }
                };
                updateOppoRegisterId.start();
            } else {
                System.out.println("注册失败::code=" + code + ",msg=" + registerID);
            }
        }

        // Only logs the result of unregistering; no cached value is cleared.
        @Override
        public void onUnRegister(int code) {
            if(code == 0) {
                System.out.println("注销成功::" + "code=" + code );
            } else {
                System.out.println("注销失败::" + "code=" + code );
            }
        }

        // Logs as normal only when both code and status are 0; any other pair is logged as an
        // error, and nothing else reacts.
        @Override
        public void onGetPushStatus(int code, int status) {
            if (code == 0 && status == 0) {
                System.out.println("Push状态正常::code=" + code + ",status=" + status);
            } else {
                System.out.println("Push状态错误::code=" + code + ",status=" + status);
            }
        }

        // Same rule as onGetPushStatus, applied to the notification status: both values must be 0
        // to be logged as normal.
        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (code == 0 && status == 0) {
                System.out.println("通知状态正常::code=" + code + ",status=" + status);
            } else {
                System.out.println("通知状态错误::code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String msg) {
            // Only logs; push-time settings are not stored.
            System.out.println("SetPushTime::" + "code=" + code + ",result:" + msg);
        }

        @Override
        public void onError(int errorCode, String msg) {
            // SDK errors are printed and never reach the JS callback.
            System.out.println("onError::" + "onError code : " + errorCode + "   message : " + msg);
        }
    };

    // -----------------------------------------------
    // OPPO end
    // -----------------------------------------------


    /**
     * 荣耀注册成功后将id写入缓存. Also used by HonorMsgServer and XmMsgReceiver for the ids that their
     * push services hand them later.
     */
    public static void saveDevicePushRegId(Context context, String regId, String deviceRomName) {
        // Uses the same "hsps" file as the init methods, so the URL and key that they saved are
        // visible here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("hsps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("devicePushRegId", regId);
        // The id is committed first, so it is cached even when the report below is skipped because
        // the URL or the key is missing.
        editor.commit();

        String updateDevicePushRegIdUrl = sharedPreferences.getString("updateDevicePushRegIdUrl", "");
        String userPrimaryKey = sharedPreferences.getString("userPrimaryKey", "");
        // Both values must be non-empty to report; getString returns "" when a key was never
        // saved, so an id that arrives before any init call is only cached.
        if(!updateDevicePushRegIdUrl.isEmpty() && !userPrimaryKey.isEmpty()) {
            // The GET runs on its own thread, so the caller, such as a push-service callback,
            // returns without waiting for the network.
            new Thread(() -> {
                try {
                    // Example: URL U, key 7, regId "x/y", rom "MagicUI" gives
                    // U?primaryKey=7&devicePushRegId=x%2Fy&deviceRomName=MagicUI.
                    String url = updateDevicePushRegIdUrl + "?primaryKey=" + userPrimaryKey + "&devicePushRegId=" + URLEncoder.encode(regId, "UTF-8") + "&deviceRomName=" + deviceRomName;
                    String res = HttpUtil.doGet(url);
                    // The response is only printed; its content is not checked and nothing is
                    // retried.
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    // -----------------------------------------------
    // 华为 start
    // -----------------------------------------------

    /**
     * 获取华为tocken
     * */
    private void getToken(final String appId) {
        // 创建一个新线程
        new Thread() {
            // HmsInstanceId.getToken blocks while it contacts HMS, so it runs on this thread and
            // not on the caller's.
            @Override
            public void run() {
                try {
                    // "HCM" is the token scope passed to HMS together with the appId from the JS
                    // options.
                    String token = HmsInstanceId.getInstance(mUniSDKInstance.getContext()).getToken(appId, "HCM");
                    // 判断token是否为空
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                } catch (ApiException e) {
                    // Failures are only logged; huaWeiPushInit has already returned, so the JS
                    // callback never learns of them.
                    Log.e("HuaWei", "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * 将华为的注册的tocken id 传到通讯后端
     * */
    private void sendRegTokenToServer(String token) {
        // Runs on getToken's thread, so the commit and the GET below happen synchronously there.
        Log.i("HuaWei", "HuaWei sending token to server. token:" + token);
        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
        String updateDevicePushRegIdUrl = sharedPreferences.getString("updateDevicePushRegIdUrl", "");
        String userPrimaryKey = sharedPreferences.getString("userPrimaryKey", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("devicePushRegId", token);
        // Committed before the URL and key check, so the token stays cached even when no report is
        // sent.
        editor.commit();
        try {
            if(!updateDevicePushRegIdUrl.equals("") && !userPrimaryKey.equals("")) {
                // Unlike the other vendors, the token is placed in the query as it is, with
                // deviceRomName=HarmonyOS; the GET result is ignored.
                HttpUtil.doGet(updateDevicePushRegIdUrl + "?primaryKey=" + userPrimaryKey + "&devicePushRegId=" + token + "&deviceRomName=HarmonyOS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------
    // 华为 end
    // -----------------------------------------------

// -----------------------------------------------
// 提供给外部jssdk调用的方法
// -----------------------------------------------


    /*
    * 根据键值对从缓存中获取数据
    * */
    @UniJSMethod(uiThread = false)
    public void getSpData(JSONObject options, UniJSCallback callback) {
        // Uses the error log level even though nothing has failed.
        Log.e(TAG, "获取缓存数据");
        JSONObject res = new JSONObject();
        String key = null;
        // A missing getDataKey leaves key null, and then the callback is never invoked at all.
        if(options.get("getDataKey") != null){
            key = options.get("getDataKey").toString();
        }
        if (key != null) {
            // With no callback there is nobody to return the value to, so the cache is not read.
            if (callback != null) {
                SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
                try {
                    // An absent key yields "". Example: getDataKey "devicePushRegId" returns
                    // {"dataValue": "<cached id>"}. Every value this class stores is a string, so
                    // getString is safe for them; the catch covers other cases.
                    res.put("dataValue", sharedPreferences.getString(key, ""));
                    callback.invoke(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 荣耀推送注册
     * */
    @UniJSMethod(uiThread = false)
    public void honorPushInit(JSONObject options, UniJSCallback callback) {
        Context applicationContext = mUniSDKInstance.getContext();

        // The client is initialised before the support check, so the check runs against an
        // initialised client.
        HonorPushClient.getInstance().init(applicationContext,true);
        // 判断是否支持荣耀推送
        boolean isSupport = HonorPushClient.getInstance().checkSupportHonorPush(applicationContext);
        JSONObject resObj = new JSONObject();
        // On a device without Honor push support the method returns with no callback and saves
        // nothing.
        if (isSupport) {
            // 荣耀推送获得设备推送注册信息id保存
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("hsps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // 保存更新设备推送注册id的路由地址
                if( options.get("updateDevicePushRegIdUrl") != null) {
                    editor.putString("updateDevicePushRegIdUrl", options.get("updateDevicePushRegIdUrl").toString());
                    // apply saves asynchronously; the later commit on the same editor writes
                    // everything that was put.
                    editor.apply();
                } else {
                    if(callback != null) {
                        resObj.put("code", 500);
                        resObj.put("data", "更新设备推送注册id的链接为空");
                        callback.invoke(resObj);
                    }
                    return;
                }
                // 保存更新设备推送注册id的用户主键
                if( options.get("userPrimaryKey") != null) {
                    editor.putString("userPrimaryKey", options.get("userPrimaryKey").toString());
                    editor.apply();
                } else {
                    if(callback != null) {
                        resObj.put("code", 500);
                        resObj.put("data", "用户主键信息缺失");
                        callback.invoke(resObj);
                    }
                    return;
                }
                // 保存app当前设备的icon图标类型
                if( options.get("appIconType") != null) {
                    editor.putString("appIconType", options.get("appIconType").toString());
                    editor.apply();
                }
                // 保存token
                if(options.get("token") != null) {
                    // The access token is kept both in the static HttpUtil.xAccessToken and in the
                    // cache.
                    HttpUtil.xAccessToken = options.get("token").toString();
                    editor.putString("token", options.get("token").toString());
                    // The URL and key must be stored before getPushToken, because
                    // saveDevicePushRegId reads them when the id arrives.
                    editor.commit();
                } else {
                    if(callback != null) {
                        resObj.put("code", 500);
                        resObj.put("data", "token缺失");
                        callback.invoke(resObj);
                    }
                    return;
                }
                // The token arrives asynchronously; onSuccess caches and reports it through
                // saveDevicePushRegId with deviceRomName "MagicUI", the same path as
                // HonorMsgServer.onNewToken.
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                            @Override
                            public void onSuccess(String regId) {
                                Log.i(TAG, "regId:"+regId);
                                saveDevicePushRegId(mUniSDKInstance.getContext(), regId, "MagicUI");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorString) {
                                // 推送token获取失败，可以查看失败原因，或者进行重试处理
                            }
                        });
            } catch (Exception e) {
                // Any exception during the saves or the token request is turned into code 500 with
                // its message.
                if(callback != null) {
                    try {
                        resObj.put("code", 500);
                        resObj.put("data", e.getMessage());
                        callback.invoke(resObj);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /*
    * 华为推送注册
    * */
    @UniJSMethod(uiThread = false)
    public void huaWeiPushInit(JSONObject options, UniJSCallback callback) {
        // The static hmsContext is replaced on every call with this instance's context.
        hmsContext = mUniSDKInstance.getContext();

        JSONObject resObj = new JSONObject();

        // 华为推送注册信息id保存
        SharedPreferences sharedPreferences = hmsContext.getSharedPreferences("hsps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same order of checks as the other init methods: URL, key, token, then the optional icon
        // type. Each missing required value gives one code-500 callback and stops the method.
        try {
            // 保存更新设备推送注册id的路由地址
            if( options.get("updateDevicePushRegIdUrl") != null) {
                editor.putString("updateDevicePushRegIdUrl", options.get("updateDevicePushRegIdUrl").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "更新设备推送注册id的链接为空");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的用户主键
            if( options.get("userPrimaryKey") != null) {
                editor.putString("userPrimaryKey", options.get("userPrimaryKey").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "用户主键信息缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的token
            if(options.get("token") != null) {
                // The access token is kept both in the static HttpUtil.xAccessToken and in the
                // cache.
                HttpUtil.xAccessToken = options.get("token").toString();
                editor.putString("token", options.get("token").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "token缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存app当前设备的icon图标类型
            if( options.get("appIconType") != null) {
                editor.putString("appIconType", options.get("appIconType").toString());
                editor.commit();
            }
            // 初始化华为推送
            if(options.get("appId") != null) {
                getToken(String.valueOf(options.get("appId")));
            } else {
                // Reached only after the URL, key and token have been saved, so a missing appId
                // still leaves those cached.
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "注册推送的参数缺失");
                    callback.invoke(resObj);
                }
            }
        } catch (Exception e) {
            // Unlike the Honor method, this catch does not wrap callback.invoke in its own try.
            if(callback != null) {
                resObj.put("code", 500);
                resObj.put("data", e.getMessage());
                callback.invoke(resObj);
            }
        }
    }

    /*
    * oppo推送注册
    * */
    @UniJSMethod(uiThread = false)
    public void oppoPushInit(JSONObject options, UniJSCallback callback) {
        JSONObject resObj = new JSONObject();
        // oppo推送注册信息id保存
        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // 保存更新设备推送注册id的路由地址
            if( options.get("updateDevicePushRegIdUrl") != null) {
                editor.putString("updateDevicePushRegIdUrl", options.get("updateDevicePushRegIdUrl").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "更新设备推送注册id的链接为空");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的用户主键
            if( options.get("userPrimaryKey") != null) {
                editor.putString("userPrimaryKey", options.get("userPrimaryKey").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "用户主键信息缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的token
            if(options.get("token") != null) {
                // The access token is kept both in the static HttpUtil.xAccessToken and in the
                // cache.
                HttpUtil.xAccessToken = options.get("token").toString();
                editor.putString("token", options.get("token").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "token缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存app当前设备的icon图标类型
            if( options.get("appIconType") != null) {
                editor.putString("appIconType", options.get("appIconType").toString());
                editor.commit();
            }
            // 初始化oppo推送
            if(options.get("appKey") != null && options.get("appSecret") != null) {
                HeytapPushManager.init(mUniSDKInstance.getContext(), true);
                // mPushCallback is an instance field, so onRegister uses this module's
                // mUniSDKInstance to reach the cache.
                HeytapPushManager.register(mUniSDKInstance.getContext(), options.get("appKey").toString(), options.get("appSecret").toString(), mPushCallback);
            } else {
                // Reached only after the URL, key and token have been saved, so those values stay
                // cached.
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "注册推送的参数缺失");
                    callback.invoke(resObj);
                }
            }
        } catch (Exception e) {
            if(callback != null) {
                resObj.put("code", 500);
                resObj.put("data", e.getMessage());
                callback.invoke(resObj);
            }
        }
    }

    /*
    * 设置icon
    * */
    @UniJSMethod(uiThread = false)
    public void setIcon() {
        // Uses the error log level even though nothing has failed.
        Log.e(TAG, "设置logo");
        PackageManager pm = mUniSDKInstance.getContext().getPackageManager();
        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // setAppIconType records the icon that has already been switched to, and appIconType is
        // the one that was requested; comparing the two decides whether any component changes.
        String setAppIconType = sharedPreferences.getString("setAppIconType", "");
        String appIconType = sharedPreferences.getString("appIconType", "");
        // First switch: the default entry io.dcloud.PandoraEntry is disabled and the mapped alias
        // enabled. Example: "xjsc-rider" enables package + ".xjscLuncherActivity" and records
        // "xjsc-rider".
        if(setAppIconType == "") {
            // "hsps-shop" and an empty type keep the default entry, and nothing is recorded.
            if(!appIconType.equals("hsps-shop") && !appIconType.equals("")) {
                String mainActivity = appIconTypeMap.get(appIconType);
                // An unknown type changes no component and is not recorded, so a later call tries
                // again.
                if(mainActivity != null) {
                    // DONT_KILL_APP keeps the running process alive while the launcher components
                    // change.
                    pm.setComponentEnabledSetting(new ComponentName(mUniSDKInstance.getContext(),
                                    "io.dcloud.PandoraEntry"),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(new ComponentName(mUniSDKInstance.getContext(),
                                    mUniSDKInstance.getContext().getPackageName() + mainActivity),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                    // Recording the type makes later calls take the else-if branch, which switches
                    // between aliases instead of touching PandoraEntry.
                    editor.putString("setAppIconType", appIconType);
                    editor.commit();
                }
            }
        }
        else if(!setAppIconType.equals(appIconType) && !appIconType.equals("")) {
            String setMainActivity = appIconTypeMap.get(setAppIconType);
            String appMainActivity = appIconTypeMap.get(appIconType);
            // Only a type that is in the map is applied, so asking for "hsps-shop" after a rider
            // icon leaves the rider alias enabled.
            if(appMainActivity != null) {
                // The alias enabled last time is disabled before the new one is enabled, so that
                // one alias stays active.
                pm.setComponentEnabledSetting(new ComponentName(mUniSDKInstance.getContext(),
                                mUniSDKInstance.getContext().getPackageName()+setMainActivity),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(mUniSDKInstance.getContext(),
                                mUniSDKInstance.getContext().getPackageName() + appMainActivity),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                editor.putString("setAppIconType", appIconType);
                editor.commit();
            }
        }
    }

    /*
    * vivo推送注册
    * */
    @UniJSMethod(uiThread = false)
    public void vivoPushInit(JSONObject options, UniJSCallback callback) throws VivoPushException {
        // The throws clause is declared, but inside the try any exception, VivoPushException
        // included, is caught and reported as code 500.
        System.out.println("vivo推送");
        JSONObject resObj = new JSONObject();
        // vivo推送注册信息id保存
        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
        // Same order of checks as the other init methods: URL, key, token, then the optional icon
        // type.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // 保存更新设备推送注册id的路由地址
            if( options.get("updateDevicePushRegIdUrl") != null) {
                editor.putString("updateDevicePushRegIdUrl", options.get("updateDevicePushRegIdUrl").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "更新设备推送注册id的链接为空");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的用户主键
            if( options.get("userPrimaryKey") != null) {
                editor.putString("userPrimaryKey", options.get("userPrimaryKey").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "用户主键信息缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的token
            if(options.get("token") != null) {
                // The access token is kept both in the static HttpUtil.xAccessToken and in the
                // cache.
                HttpUtil.xAccessToken = options.get("token").toString();
                editor.putString("token", options.get("token").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "token缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存app当前设备的icon图标类型
            if( options.get("appIconType") != null) {
                editor.putString("appIconType", options.get("appIconType").toString());
                editor.commit();
            }
            // 初始化vivo推送
            if(options.get("appKey") != null && options.get("appId") != null) {
                // initialize runs before turnOnPush on the same PushClient instance.
                PushClient.getInstance(mUniSDKInstance.getContext()).initialize();
                // The result arrives later in onStateChanged; this method returns at once, without
                // a success callback.
                PushClient.getInstance(mUniSDKInstance.getContext()).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        System.out.println("state:" + state);
                        // Only state 0 is a successful registration; on any other state nothing is
                        // cached or reported.
                        if(state != 0) {
                            return;
                        }
                        // The regId is read from the client only after state 0, once the push
                        // channel has been turned on.
                        String regId = PushClient.getInstance(mUniSDKInstance.getContext()).getRegId();
                        System.out.println("regId:" + regId);

                        // vivo注册成功后将id写入缓存
                        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("devicePushRegId", regId);
                        // The id is committed before the URL check, so it stays cached even when
                        // no report is sent.
                        editor.commit();

                        String updateDevicePushRegIdUrl = sharedPreferences.getString("updateDevicePushRegIdUrl", "");
                        String userPrimaryKey = sharedPreferences.getString("userPrimaryKey", "");
                        if(!updateDevicePushRegIdUrl.equals("") && !userPrimaryKey.equals("")) {
                            try {
                                // The GET runs directly on the thread that calls onStateChanged,
                                // with deviceRomName "Funtouch OS"; errors are only printed.
                                HttpUtil.doGet(updateDevicePushRegIdUrl + "?primaryKey=" + userPrimaryKey + "&devicePushRegId=" + URLEncoder.encode(regId, "UTF-8") + "&deviceRomName=Funtouch OS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // Reached only after the URL, key and token have been saved, so those values stay
                // cached.
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "注册推送的参数缺失");
                    callback.invoke(resObj);
                }
            }
        } catch (Exception e) {
            if(callback != null) {
                resObj.put("code", 500);
                resObj.put("data", e.getMessage());
                callback.invoke(resObj);
            }
        }
    }

    /*
    * 小米推送注册
    * */
    @UniJSMethod(uiThread = false)
    public void xmPushInit(JSONObject options, UniJSCallback callback) {
        JSONObject resObj = new JSONObject();
        // 小米推送注册信息id保存
        SharedPreferences sharedPreferences = mUniSDKInstance.getContext().getSharedPreferences("hsps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // 保存更新设备推送注册id的路由地址
            if( options.get("updateDevicePushRegIdUrl") != null) {
                // Same order of checks as the other init methods: URL, key, token, then the
                // optional icon type; each missing required value stops with one code-500
                // callback.
                editor.putString("updateDevicePushRegIdUrl", options.get("updateDevicePushRegIdUrl").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "更新设备推送注册id的链接为空");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的用户主键
            if( options.get("userPrimaryKey") != null) {
                editor.putString("userPrimaryKey", options.get("userPrimaryKey").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "用户主键信息缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存更新设备推送注册id的token
            if(options.get("token") != null) {
                // The access token is kept both in the static HttpUtil.xAccessToken and in the
                // cache.
                HttpUtil.xAccessToken = options.get("token").toString();
                editor.putString("token", options.get("token").toString());
                editor.commit();
            } else {
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "token缺失");
                    callback.invoke(resObj);
                }
                return;
            }
            // 保存app当前设备的icon图标类型
            if( options.get("appIconType") != null) {
                editor.putString("appIconType", options.get("appIconType").toString());
                editor.commit();
            }
            // 初始化小米推送
            if(options.get("appId") != null && options.get("appKey") != null) {

                // 获取小米推送的regid
                MiPushClient.registerPush(mUniSDKInstance.getContext(), options.get("appId").toString(), options.get("appKey").toString());
            } else {
                // Reached only after the URL, key and token have been saved, so a later regId can
                // still be reported through saveDevicePushRegId.
                if(callback != null) {
                    resObj.put("code", 500);
                    resObj.put("data", "注册推送的参数缺失");
                    callback.invoke(resObj);
                }
            }
        } catch (Exception e) {
            // Any exception during the saves or the registration call is reported as code 500 with
            // its message.
            if(callback != null) {
                resObj.put("code", 500);
                resObj.put("data", e.getMessage());
                callback.invoke(resObj);
            }
        }
    }
}
