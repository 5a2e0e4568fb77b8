package io.dcloud.uniplugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The uni-app host's part, under Robolectric: it starts a host Activity, wraps it in a
 * WXSDKInstance, creates the module that the app's registration names IMModule and runs the JS
 * calls of the file named by -Dcalls ([{"method": name, "args": [...]}, ...]) in order, printing
 * what each method returns and what each callback delivers. A callback argument is the name it is
 * printed under; null or a missing one passes no callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    /** A JS callback as the bridge keeps it: invoke delivers once and spends it. */
    static class Callback implements JSCallback {
        final String name;
        /** What JS got, as it reads it. */
        final List<Object> got = new ArrayList<>();
        private boolean spent;

        Callback(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            deliver(data, false);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            deliver(data, true);
        }

        /**
         * Every delivery is printed, but a spent callback records nothing more. For example, after
         * invoke, an invokeAndKeepAlive prints "dropped" and got keeps one item.
         */
        private void deliver(Object data, boolean keepAlive) {
            // Parsing the JSON back makes got hold what JS would see: JSONObject, JSONArray and
            // boxed values, not the Java objects sent.
            String json = JSON.toJSONString(data);
            System.out.println(name + (spent ? " dropped: " : ": ") + json);
            if (!spent) {
                got.add(JSON.parse(json));
            }
            // A kept-alive delivery never spends the callback. A plain invoke spends it even after
            // earlier kept-alive deliveries.
            spent |= !keepAlive;
        }
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static WXModule load(Activity host, String name) throws Exception {
        // The asset lists groups under nativePlugins, each holding plugins with a type, a name and
        // a class. The first module entry with a matching name wins.
        JSONObject registration = JSON.parseObject(host.getAssets().open("dcloud_uniplugins.json"), JSONObject.class);
        for (Object group : registration.getJSONArray("nativePlugins")) {
            for (Object item : ((JSONObject) group).getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) item;
                if ("module".equals(plugin.getString("type")) && name.equals(plugin.getString("name"))) {
                    // The module class needs an accessible no-arg constructor.
                    WXModule module = (WXModule) Class.forName(plugin.getString("class")).getDeclaredConstructor().newInstance();
                    module.mWXSDKInstance = new WXSDKInstance(host);
                    return module;
                }
            }
        }
        throw new IllegalArgumentException("no module registered as " + name);
    }

    /** Calls the @JSMethod method as JS does, turning each argument into its parameter's type. */
    static Object call(WXModule module, String method, Object... args) throws Exception {
        // getMethods sees only public methods, and the first @JSMethod with that name is used, so
        // overloads are not told apart.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A missing trailing argument becomes null, and extra arguments are ignored.
                    Object arg = i < args.length ? args[i] : null;
                    // A callback parameter takes a Callback as it is, null as no callback, and
                    // anything else, such as a name from the calls file, as the name of a new
                    // printing Callback. fastjson casts every other argument to its parameter's
                    // type.
                    values[i] = types[i] != JSCallback.class ? TypeUtils.castToJavaBean(arg, types[i])
                            : arg == null || arg instanceof JSCallback ? arg : new Callback(arg.toString());
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException.
                return m.invoke(module, values);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Launches, as Android would, each Activity that the host was asked to start. */
    static List<Activity> launchStarted(Activity host) throws Exception {
        List<Activity> launched = new ArrayList<>();
        // Drains the host's queue, so each started intent is launched once, in the order started.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            // Only explicit intents work: an intent without a component throws
            // NullPointerException here.
            System.out.println("starts " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume, so a screen that finishes in onCreate is
            // already finishing.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            String shown = shown(screen);
            if (shown != null) {
                System.out.println("shows: " + shown);
            }
            launched.add(screen);
        }
        return launched;
    }

    /** The view that the screen set as its content. */
    static View content(Activity screen) {
        // Assumes one view was set as content. Without it, getChildAt(0) gives null.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The text of the screen's content view, if that is a TextView. */
    static String shown(Activity screen) {
        View content = content(screen);
        // null also when the screen set no content view.
        return content instanceof TextView ? ((TextView) content).getText().toString() : null;
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        assertNotNull("name a calls file with -Dcalls=FILE", calls);
        Activity host = host();
        // Sends Android log output to stdout, alongside the prints.
        ShadowLog.stream = System.out;
        WXModule module = load(host, "IMModule");
        for (Object item : JSON.parseArray(new String(Files.readAllBytes(Paths.get(calls)), UTF_8))) {
            JSONObject c = (JSONObject) item;
            JSONArray args = c.getJSONArray("args");
            System.out.println("> " + c.getString("method"));
            try {
                // An item without args makes a call with none, so every parameter gets null.
                Object result = call(module, c.getString("method"), args == null ? new Object[0] : args.toArray());
                if (result != null) {
                    System.out.println("return: " + JSON.toJSONString(result));
                }
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            }
            // Screens started by a call are launched before the next call.
            launchStarted(host);
        }
    }
}
