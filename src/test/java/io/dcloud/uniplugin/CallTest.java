/*
 * Drives the calling methods of the registered IMModule through the JS bridge and checks the
 * screens they open and the events they report. call sends the callee as userId with an
 * upper-cased userName, then launches whatever Activity the host was asked to start, so a test can
 * read that screen's text. events turns a kept-alive callback's deliveries from a given index into
 * "type userId" strings. A TRTCLogin callback answers first with its status, so its call events
 * are read from index 1.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;

import io.dcloud.uniplugin.UniAppHost.Callback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallTest extends JsCalls {
    /**
     * A delivery without a userId reads as "type null", for example "onError null".
     */
    private static List<String> events(Callback callback, int from) {
        List<String> events = new ArrayList<>();
        for (int i = from; i < callback.got.size(); i++) {
            events.add(at(callback, i).getString("type") + " " + at(callback, i).getString("userId"));
        }
        return events;
    }

    /**
     * For example, "kim" goes as userId kim and userName KIM, and the screen text later shows KIM
     * (kim). Every launched screen is returned, even one that is already finishing.
     */
    private List<Activity> call(String method, String user) throws Exception {
        js(method, JSON.parseObject("{}").fluentPut("userId", user).fluentPut("userName", user.toUpperCase()));
        return UniAppHost.launchStarted(host);
    }

    @Test
    public void callsShowTheirScreenAndReportNoAnswer() throws Exception {
        assertEquals(1, reply("TRTCInit").got.size());
        Callback login = reply("TRTCLogin", APP_ID, "jon", "sig");
        assertEquals("ok", at(login, 0).getString("status"));
        Callback listener = reply("TRTCAddListener");
        // This profile gives the caller name "Jon (jon)" that the screen texts below are expected
        // to show.
        js("setSelfModel", JSON.parseObject("{userId:'jon',userSig:'sig',nickName:'Jon',faceUrl:'http://localhost/jon.png'}"));

        // Each call screen is expected to be finishing right after launch, with onNoResp reported
        // for its callee.
        Activity video = call("TRTCVideoCall", "kim").get(0);
        assertTrue(video instanceof TRTCVideoCallActivity && video.isFinishing());
        assertEquals("Jon (jon) video-calls KIM (kim)", UniAppHost.shown(video));
        Activity audio = call("TRTCAudioCall", "lee").get(0);
        assertTrue(audio instanceof TRTCAudioCallActivity && audio.isFinishing());
        assertEquals("Jon (jon) audio-calls LEE (lee)", UniAppHost.shown(audio));
        // Both the login callback, after its status, and the listener callback are expected to get
        // the call events in call order.
        assertEquals(List.of("onNoResp kim", "onNoResp lee"), events(login, 1));
        assertEquals(List.of("onNoResp kim", "onNoResp lee"), events(listener, 0));
    }

    @Test
    public void destroyAndLogoutEndsImAndCalling() throws Exception {
        // The IM login lets the IsLogin check below show that TRTCDestroyAndLogout also ends the
        // IM session.
        reply("init", APP_ID);
        reply("login", "mia", "sig");
        js("TRTCInit");
        Callback login = reply("TRTCLogin", APP_ID, "mia", "sig");
        js("TRTCDestroyAndLogout");
        assertEquals(false, js("IsLogin"));
        // A call after logout is expected to report one onError with no userId instead of
        // onNoResp.
        call("TRTCVideoCall", "ned");
        assertEquals(List.of("onError null"), events(login, 1));
    }

    @Test
    public void loginWithoutSigFails() throws Exception {
        js("TRTCInit");
        assertEquals("fail", at(reply("TRTCLogin", APP_ID, "oli", ""), 0).getString("status"));
    }

    @Test
    public void initAndLoginLogsInToCalling() throws Exception {
        // Calling starts logged out here, so the onNoResp below shows that InitAndLogin also
        // logged in to calling.
        js("TRTCInit");
        js("TRTCDestroyAndLogout");
        reply("InitAndLogin", JSON.parseObject("{appId:1400000001,userId:'pat',userSig:'sig'}"));
        Callback listener = reply("TRTCAddListener");
        call("TRTCVideoCall", "quinn");
        assertEquals(List.of("onNoResp quinn"), events(listener, 0));
    }
}
