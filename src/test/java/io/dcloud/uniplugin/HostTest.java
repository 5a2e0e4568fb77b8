/*
 * Checks that the module registered as IMModule answers both test functions: testAsyncFunc
 * delivers {"code":"success"} once to its callback, and testSyncFunc returns that same object.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.UniAppHost.Callback;

import org.junit.Test;

import java.util.Collections;

public class HostTest extends JsCalls {
    @Test
    public void registeredModuleAnswersTestFunctions() throws Exception {
        Object success = JSON.parse("{\"code\":\"success\"}");
        Callback async = reply("testAsyncFunc", new JSONObject());
        assertEquals(Collections.singletonList(success), async.got);
        js("testAsyncFunc", new JSONObject());
        assertEquals(success, JSON.parse(JSON.toJSONString(js("testSyncFunc"))));
    }
}
