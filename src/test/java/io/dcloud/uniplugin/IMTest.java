/*
 * Exercises the module's IM methods through the JS bridge: init and login outcomes, refusals
 * before login, listener events, newest-first history paging and conversation paging that puts the
 * most recent first. login runs init with APP_ID and expects an ok login. send expects an ok
 * answer and returns the message under data. texts lists each message's textElem.text.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.UniAppHost.Callback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class IMTest extends JsCalls {
    /**
     * Init must come first, because V2TIMManager.login refuses with 6013 while no valid app id is
     * set.
     */
    private void login(String user) throws Exception {
        reply("init", APP_ID);
        assertEquals("ok", at(reply("login", user, "sig"), 0).getString("status"));
    }

    /**
     * The returned object is the message as JS reads it through the message's getters, such as
     * sender, userID, textElem and customElem.
     */
    private JSONObject send(String method, String to, String text) throws Exception {
        Callback sent = reply(method, JSON.parseObject("{}").fluentPut("userId", to).fluentPut("textMsg", text));
        assertEquals("ok", at(sent, 0).getString("status"));
        return at(sent, 0).getJSONObject("data");
    }

    /**
     * A message without a textElem, such as a custom one, makes getJSONObject return null, and the
     * next call then throws a NullPointerException.
     */
    private static List<String> texts(JSONArray messages) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            texts.add(messages.getJSONObject(i).getJSONObject("textElem").getString("text"));
        }
        return texts;
    }

    @Test
    public void initReportsConnectingThenTheOutcome() throws Exception {
        // The first delivery carries no status, matching the connecting event that comes before
        // the outcome.
        Callback init = reply("init", APP_ID);
        assertEquals(2, init.got.size());
        assertNull(at(init, 0).get("status"));
        assertEquals("ok", at(init, 1).getString("status"));

        // App id 0 makes initSDK set sdkAppId to 0 and clear loginUser, so the next login gets
        // ERR_SDK_NOT_INITIALIZED, which is 6013.
        Callback refused = reply("init", 0);
        assertEquals("fail", at(refused, 1).getString("status"));
        JSONObject login = at(reply("login", "amy", "sig"), 0);
        assertEquals("fail", login.getString("status"));
        assertEquals(6013, login.getIntValue("code"));
    }

    @Test
    public void loginSetsProfileAndStatus() throws Exception {
        login("ann");
        // setSelfInfo succeeds only while loginUser is set. Otherwise it answers 6014.
        JSONObject profile = JSON.parseObject("{userId:'ann',userSig:'sig',nickName:'Ann',faceUrl:'http://localhost/ann.png'}");
        assertEquals("ok", at(reply("setSelfInfo", profile), 0).getString("status"));
        assertEquals(true, js("IsLogin"));
        // 1 is V2TIM_STATUS_LOGINED. A logged-out user would give 3.
        assertEquals(1, js("GetLoginStatus"));
        // addSignalingListener is expected to deliver nothing right away.
        assertTrue(reply("addSignalingListener").got.isEmpty());
        // An empty userSig makes V2TIMManager.login answer 6017, and JS sees that as fail.
        assertEquals("fail", at(reply("login", "ann", ""), 0).getString("status"));
    }

    @Test
    public void refusedWithoutLogin() throws Exception {
        // A refused init leaves nobody logged in, so each call below must fail. The 6014 from
        // getConversationList is ERR_SDK_NOT_LOGGED_IN.
        reply("init", 0);
        assertEquals(false, js("IsLogin"));
        assertEquals("fail", at(reply("setSelfInfo", JSON.parseObject("{userId:'x'}")), 0).getString("status"));
        assertEquals("fail", at(reply("sendC2CTextMessage", JSON.parseObject("{userId:'x',textMsg:'hi'}")), 0).getString("status"));
        assertEquals("fail", at(reply("getC2CHistoryMessageList", JSON.parseObject("{userId:'x',count:5}")), 0).getString("status"));
        assertEquals(6014, at(reply("getConversationList", JSON.parseObject("{pageSize:5}")), 0).getIntValue("code"));
        login("abe");
        // Even while logged in, an empty receiver is expected to be refused.
        assertEquals("fail", at(reply("sendC2CTextMessage", JSON.parseObject("{userId:'',textMsg:'hi'}")), 0).getString("status"));
    }

    @Test
    public void messagesReachConversationsAndSelf() throws Exception {
        login("bob");
        // Both callbacks must be kept alive: a spent Callback drops later deliveries, and this
        // test expects several.
        Callback conversations = reply("setConversationListener");
        Callback received = reply("addAdvancedMsgListener");
        // Fires a read-receipt event with an empty list straight through the module's listener, to
        // check that it is forwarded as onRecvC2CReadReceipt.
        IMModule.listener.onRecvC2CReadReceipt(new ArrayList<>());
        JSONObject text = send("sendC2CTextMessage", "cat", "hi");
        assertEquals("bob", text.getString("sender"));
        assertEquals("cat", text.getString("userID"));
        assertEquals("hi", text.getJSONObject("textElem").getString("text"));
        // fastjson writes a byte array as Base64, so the custom data reaches JS encoded and is
        // decoded here.
        JSONObject custom = send("sendC2CCustomMessage", "cat", "{\"k\":1}");
        assertEquals("{\"k\":1}", new String(Base64.getDecoder().decode(custom.getJSONObject("customElem").getString("data"))));
        // Of the three sends, only this one to bob himself is expected to come back through the
        // message listener. That leaves received with exactly the receipt and "me".
        send("sendC2CTextMessage", "bob", "me");
        // The first message to cat opens a conversation and the custom one changes it. For the
        // message to himself, peerOf("bob") gives "bob" as the userID.
        assertEquals("onNewConversation", at(conversations, 0).getString("type"));
        assertEquals("onConversationChanged", at(conversations, 1).getString("type"));
        assertEquals("bob", at(conversations, 2).getJSONArray("data").getJSONObject(0).getString("userID"));
        assertEquals(2, received.got.size());
        assertEquals("onRecvC2CReadReceipt", at(received, 0).getString("type"));
        assertEquals(List.of("me"), texts(at(received, 1).getJSONArray("msg")));

        // After the listener is removed, later messages must leave received unchanged at 2.
        js("removeAdvancedMsgListener");
        send("sendC2CTextMessage", "bob", "again");
        assertEquals(2, received.got.size());
    }

    @Test
    public void historyPagesNewestFirst() throws Exception {
        login("dan");
        // Messages to fox are mixed in so that eve's history must leave them out.
        for (String text : new String[] {"one", "two", "three"}) {
            send("sendC2CTextMessage", "eve", text);
        }
        send("sendC2CTextMessage", "fox", "four");
        JSONObject page = JSON.parseObject("{userId:'eve',count:2}");
        // Newest first: with count 2, "three" comes before "two", and "one" is left for the next
        // page.
        assertEquals(List.of("three", "two"), texts(at(reply("getC2CHistoryMessageList", page), 0).getJSONArray("data")));
        reply("getC2CHistoryMessageList", JSON.parseObject("{userId:'fox',count:1}"));
        // With lastMsg set, the same query is expected to give the next older page, which holds
        // only "one".
        page.put("lastMsg", "more");
        assertEquals(List.of("one"), texts(at(reply("getC2CHistoryMessageList", page), 0).getJSONArray("data")));
    }

    @Test
    public void conversationListPagesMostRecentFirst() throws Exception {
        // Conversations are ordered by their latest message, newest first, so gus, messaged last,
        // heads fay's list [gus, hal].
        login("fay");
        send("sendC2CTextMessage", "hal", "first");
        send("sendC2CTextMessage", "gus", "second");
        // A page of one from 0 gives to = 1 of 2 conversations, so nextSeq is 1 and finished is
        // false.
        JSONObject page = at(reply("getConversationList", JSON.parseObject("{pageIndex:0,pageSize:1}")), 0).getJSONObject("data");
        assertEquals("gus", page.getJSONArray("conversationList").getJSONObject(0).getString("userID"));
        assertFalse(page.getBooleanValue("finished"));
        // The next page starts at nextSeq 1. Size 5 takes from 1 to min(6, 2) = 2, which is just
        // hal, so to equals the size and finished is true.
        JSONObject next = JSON.parseObject("{pageSize:5}").fluentPut("pageIndex", page.getLongValue("nextSeq"));
        page = at(reply("getConversationList", next), 0).getJSONObject("data");
        JSONObject hal = page.getJSONArray("conversationList").getJSONObject(0);
        assertEquals("c2c_hal", hal.getString("conversationID"));
        assertEquals("first", hal.getJSONObject("lastMessage").getJSONObject("textElem").getString("text"));
        assertTrue(page.getBooleanValue("finished"));
    }

    @Test
    public void initAndLoginAnswersOnce() throws Exception {
        // InitAndLogin takes init, login and profile in one object and answers a single time with
        // the user id as data. init, by contrast, delivers twice.
        Callback answer = reply("InitAndLogin", JSON.parseObject(
                "{appId:1400000001,userId:'ivy',userSig:'sig',nickName:'Ivy',faceUrl:'http://localhost/ivy.png'}"));
        assertEquals(1, answer.got.size());
        assertEquals("ok", at(answer, 0).getString("status"));
        assertEquals("ivy", at(answer, 0).getString("data"));
        // Without an appId, InitAndLogin is expected to answer fail.
        assertEquals("fail", at(reply("InitAndLogin", JSON.parseObject("{userId:'ivy',userSig:'sig'}")), 0).getString("status"));
    }
}
