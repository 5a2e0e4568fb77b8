package io.dcloud.uniplugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.UniAppHost.Callback;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Calls the module as the host does. The IM and calling stand-ins keep their state across tests,
 * so each test uses users of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsCalls {
    /**
     * Any positive id passes init; 0 is refused.
     */
    static final int APP_ID = 1400000001;
    Activity host;
    WXModule module;

    @Before
    public void start() throws Exception {
        host = UniAppHost.host();
        module = UniAppHost.load(host, "IMModule");
    }

    Object js(String method, Object... args) throws Exception {
        return UniAppHost.call(module, method, args);
    }

    /** Calls method with args and a new callback after them, and returns that callback. */
    Callback reply(String method, Object... args) throws Exception {
        Callback callback = new Callback(method);
        // UniAppHost.call maps args by position, so the callback lands in the JSCallback parameter
        // only when args fill every parameter before it.
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = callback;
        js(method, withCallback);
        return callback;
    }

    /** What the callback delivered i-th, as JS reads it. */
    static JSONObject at(Callback callback, int i) {
        return (JSONObject) callback.got.get(i);
    }
}
