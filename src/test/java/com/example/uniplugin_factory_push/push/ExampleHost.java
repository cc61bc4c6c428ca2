package com.example.uniplugin_factory_push.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Example host: does the uni-app runtime's part for a page's script, under Robolectric. It reads
 * the app's plug-in list, creates the module it names, hands it the app's context, and calls its
 * JS methods as the lines of a calls file say ("method {options}"), printing what each callback
 * gets. Run: mvn -q test -Dtest=ExampleHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject plugin;
        try (InputStream in = context.getAssets().open("dcloud_uniplugins.json")) {
            plugin = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins").getJSONObject(0);
        }
        UniModule module = (UniModule) Class.forName(plugin.getString("class")).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniSDKInstance(context);

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            System.out.println(plugin.getString("name") + "." + call[0] + "(" + (call.length > 1 ? call[1] : "") + ")");
            UniJSCallback callback = data -> System.out.println("  callback: " + data);
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(call[0]) && method.isAnnotationPresent(UniJSMethod.class)) {
                    runAndWait(context, () -> method.getParameterCount() == 0 ? method.invoke(module)
                            : method.invoke(module, JSONObject.parseObject(call.length > 1 ? call[1] : "{}"), callback));
                }
            }
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            System.out.println("launcher entry: " + entry.activityInfo.name);
        }
    }

    /** Runs a call, then what it left on the main looper, and waits for the threads that it started. */
    static void runAndWait(Context context, Callable<?> call) throws Exception {
        context.getSharedPreferences("hsps", Context.MODE_PRIVATE); // its loader thread stays
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        call.call();
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon() && !(thread instanceof HandlerThread)) {
                thread.join(10000);
            }
        }
    }
}
