/*
 * Runs the push module's vendor init methods against a local HTTP server on /update and checks
 * what they leave behind: the GET the server receives, the registration id cached in the "hsps"
 * preferences, the callback answers and the states of launcher components. setUp gives every test
 * a fresh server on a free port and a module bound to the Robolectric application. options()
 * builds a complete argument set whose url points at that server, with named keys removed. Reports
 * may arrive on another thread, so assertReported blocks on the queue that the server's handler
 * fills. Calls that need the main looper or a broadcast run through ExampleHost.runAndWait.
 */
package com.example.uniplugin_factory_push.push;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.example.uniplugin_factory_push.HonorMsgServer.HonorMsgServer;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    /**
     * Honor's entry must stay first, because initsAnswer500AtFirstMissingField skips index 0 for
     * the appId/appKey case.
     */
    private static final String[] INITS = {"honorPushInit", "huaWeiPushInit", "oppoPushInit", "vivoPushInit", "xmPushInit"};

    /**
     * The server's handler thread fills this and the test thread drains it; each entry is the
     * decoded query plus the token header, e.g.
     * "primaryKey=42&devicePushRegId=…&deviceRomName=MIUI token=tk".
     */
    private final BlockingQueue<String> gets = new LinkedBlockingQueue<>();
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Records every answer the module gives; the cast assumes each answer is a JSONObject.
     */
    private final UniJSCallback callback = data -> answers.add((JSONObject) data);
    private HttpServer server;
    private Context context;
    private PushUtils module;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; options() reads the real one back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            gets.add(exchange.getRequestURI().getQuery() + " token=" + exchange.getRequestHeaders().getFirst("X-Access-Token"));
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        module = new PushUtils();
        module.mUniSDKInstance = new UniSDKInstance(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Example: options(null, "appId", "appKey") still holds the url, userPrimaryKey 42, token "tk"
     * and appSecret.
     */
    private JSONObject options(String appIconType, String... without) {
        JSONObject options = new JSONObject();
        options.put("updateDevicePushRegIdUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        options.put("userPrimaryKey", 42);
        options.put("token", "tk");
        options.put("appIconType", appIconType);
        options.put("appId", "100");
        options.put("appKey", "key");
        options.put("appSecret", "secret");
        for (String key : without) {
            options.remove(key);
        }
        return options;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hsps", Context.MODE_PRIVATE);
    }

    private void assertReported(String deviceRomName) throws InterruptedException {
        // Waits up to ten seconds for the report; on a timeout this gives null, and the equality
        // check below fails.
        String get = gets.poll(10, TimeUnit.SECONDS);
        String regId = prefs().getString("devicePushRegId", null);
        assertNotNull(regId);
        // getQuery decodes the query, so the "Funtouch%20OS" that HttpUtil sends for vivo comes
        // back here as "Funtouch OS".
        assertEquals("primaryKey=42&devicePushRegId=" + regId + "&deviceRomName=" + deviceRomName + " token=tk", get);
    }

    private void invoke(String method, JSONObject options) throws Exception {
        // Going through runAndWait idles the main looper, which delivers the Xiaomi stub's
        // broadcast to its receiver, and joins the threads the call started before anything is
        // asserted.
        ExampleHost.runAndWait(context, () -> PushUtils.class.getMethod(method, JSONObject.class, UniJSCallback.class).invoke(module, options, callback));
    }

    private int state(String component) {
        // A name starting with "." is resolved against the package name, as in a manifest.
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, component.startsWith(".") ? context.getPackageName() + component : component));
    }

    @Test
    public void getSpDataAnswersStoredValue() {
        prefs().edit().putString("devicePushRegId", "abc").commit();
        module.getSpData(JSONObject.parseObject("{\"getDataKey\":\"devicePushRegId\"}"), callback);
        assertEquals("abc", answers.get(0).getString("dataValue"));
    }

    @Test
    public void honorPushInitReportsRegId() throws Exception {
        module.honorPushInit(options(null), callback);
        assertReported("MagicUI");
        // A successful Honor init gives no callback answer.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void huaWeiPushInitReportsRegId() throws Exception {
        module.huaWeiPushInit(options(null), callback);
        assertReported("HarmonyOS");
    }

    @Test
    public void oppoPushInitReportsRegIdAndCreatesChannel() throws Exception {
        module.oppoPushInit(options(null), callback);
        assertReported("ColorOS");
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("orderChangeNotify"));
    }

    @Test
    public void vivoPushInitReportsRegId() throws Exception {
        module.vivoPushInit(options(null), callback);
        assertReported("Funtouch OS");
    }

    @Test
    public void xmPushInitReportsRegIdThroughReceiver() throws Exception {
        invoke("xmPushInit", options(null));
        assertReported("MIUI");
    }

    @Test
    public void honorMsgServerReportsNewToken() throws Exception {
        module.honorPushInit(options(null), callback);
        // Drains the init's own report, so the next GET polled is the one for the new token.
        gets.poll(10, TimeUnit.SECONDS);
        Robolectric.buildService(HonorMsgServer.class).create().get().onNewToken("fresh");
        assertReported("MagicUI");
        assertEquals("fresh", prefs().getString("devicePushRegId", null));
    }

    @Test
    public void setIconSwitchesLauncherEntry() throws Exception {
        // Each setIcon acts on the appIconType given to the init just before it; these options
        // leave out appKey.
        invoke("oppoPushInit", options("dflx-rider", "appKey"));
        module.setIcon();
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state("io.dcloud.PandoraEntry"));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(".dflxLuncherActivity"));

        invoke("oppoPushInit", options("xjlx-rider", "appKey"));
        module.setIcon();
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(".dflxLuncherActivity"));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(".xjlxLuncherActivity"));
        assertEquals("xjlx-rider", prefs().getString("setAppIconType", null));
    }

    @Test
    public void setIconKeepsEntryForShopAndUnknownTypes() throws Exception {
        for (String appIconType : new String[]{"hsps-shop", "unknown-rider"}) {
            invoke("oppoPushInit", options(appIconType, "appKey"));
            module.setIcon();
            // Shop and unknown types leave the default entry untouched and store no icon type.
            assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, state("io.dcloud.PandoraEntry"));
            assertNull(prefs().getString("setAppIconType", null));
        }
    }

    @Test
    public void initsAnswer500AtFirstMissingField() throws Exception {
        // Each row holds the expected message, then the keys removed. Because later keys are
        // removed too, each row proves its key is checked first: url before token, primary key
        // before token, and token before appId and appKey.
        String[][] cases = {
                {"更新设备推送注册id的链接为空", "updateDevicePushRegIdUrl", "token"},
                {"用户主键信息缺失", "userPrimaryKey", "token"},
                {"token缺失", "token", "appId", "appKey"},
                {"注册推送的参数缺失", "appId", "appKey"},
        };
        for (String[] missing : cases) {
            // Honor's own keys come from its SDK, not from the options.
            for (String method : missing[1].equals("appId") ? Arrays.copyOfRange(INITS, 1, INITS.length) : INITS) {
                answers.clear();
                invoke(method, options(null, Arrays.copyOfRange(missing, 1, missing.length)));
                // Exactly one answer per call shows that the init stops at the first missing
                // field.
                assertEquals(method + " " + missing[0], 1, answers.size());
                assertEquals(500, answers.get(0).getIntValue("code"));
                assertEquals(method, missing[0], answers.get(0).getString("data"));
            }
        }
        // No failing init cached a registration id.
        assertNull(prefs().getString("devicePushRegId", null));
    }

    @Test
    public void getSpDataWithoutKeyNeverAnswers() {
        // Without getDataKey, no answer is given at all.
        module.getSpData(new JSONObject(), callback);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void failedRegistrationsCacheNothing() throws Exception {
        // The empty values reach the stub SDKs. OPPO's register reports -1, so no notification
        // channel is made; HMS getToken throws ApiException; and Xiaomi's broadcast carries result
        // code -1.
        invoke("oppoPushInit", options(null).fluentPut("appKey", ""));
        assertNull(context.getSystemService(NotificationManager.class).getNotificationChannel("orderChangeNotify"));
        invoke("huaWeiPushInit", options(null).fluentPut("appId", ""));
        invoke("xmPushInit", options(null).fluentPut("appId", ""));
        assertTrue(answers.isEmpty());
        assertNull(prefs().getString("devicePushRegId", null));
        // runAndWait has already joined the calls' threads, so an empty queue here means no report
        // was sent.
        assertTrue(gets.isEmpty());
    }
}
