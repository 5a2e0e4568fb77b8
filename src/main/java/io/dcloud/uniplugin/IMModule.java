/*
 * Exposes instant messaging and one-to-one audio/video calling to JS as Weex module methods,
 * turning JSON options from JS into SDK calls and reporting outcomes as JSON objects through
 * JSCallback. Results of one-shot requests mostly carry "status" as "ok" or "fail" with "code" and
 * "msg", while listener methods stream objects tagged with "type" through invokeAndKeepAlive so
 * the callback stays usable. Setup is either InitAndLogin alone or init, login and TRTCInit in
 * turn, and every method that touches the calling object sCall needs one of the TRTCInit paths to
 * have run first. The static fields sCall, lastMsgByUser, listener and loginListener are shared by
 * all module instances.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static fields below outlive any single module instance, so state set from one page is seen
 * by the others.
 */
public class IMModule extends WXModule {
    /**
     * Links gotoNativePage to onActivityResult. Only a result that comes back with this request
     * code is checked for the "respond" extra.
     */
    public  static  int REQUEST_CODE=1000;
    String  TAG="IMModule";
    /**
     * Entry point that initialises the IM kit and SDK, logs in, pushes the profile and then logs
     * in to calling, all with one JS callback. On login success the profile is pushed by
     * setSelfInfo without a callback, and the callback is handed to TRTCInit, which answers once.
     */
    @JSMethod(uiThread = false)
    public void InitAndLogin(JSONObject options,JSCallback callback) {

        // The try only covers the synchronous setup. Failures reported later by the SDK callbacks
        // reach JS through those callbacks, not through the catch below.
        try{
            // getIntValue gives 0 when "appId" is missing, and that 0 is passed on to both init
            // calls.
            int  sdkAppId=options.getIntValue("appId");
            String  userId=options.getString("userId");
            String  userSig=options.getString("userSig");
            String faceUrl=options.getString("faceUrl");
            String  nickName=options.getString("nickName");
            // Fresh SDK, face and general configs replace whatever the shared TUIKit configs held
            // before TUIKit.init reads them.
            TUIKitConfigs  configs=TUIKit.getConfigs();
            configs.setSdkConfig(new V2TIMSDKConfig());
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());

            TUIKit.init(mWXSDKInstance.getContext(), sdkAppId, configs);
            // This second config object, with its own log level, is the one the direct initSDK
            // call uses. It is not the one stored in the TUIKit configs.
            V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
            v2TIMSDKConfig.setLogLevel(4);
            // One result object is shared by the login callbacks and by TRTCInit. Fields put by
            // earlier steps stay in it when later steps add theirs.
            JSONObject  res=new JSONObject();

            // The connection events are ignored here, so connection progress never reaches JS from
            // this method.
            V2TIMManager.getInstance().initSDK(mWXSDKInstance.getContext(), sdkAppId, v2TIMSDKConfig, new V2TIMSDKListener() {
                @Override
                public void onConnecting() {
                }
                // The profile is pushed by setSelfInfo after login succeeds.
                @Override
                public void onConnectSuccess() {
                }
                @Override
                public void onConnectFailed(int code, String error) {
                }
            });

            // IM login comes before calling setup. The calling login in TRTCInit only starts once
            // this succeeds.
            TUIKit.login(userId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    res.put("status", "ok");
                    res.put("data", data);
                    // With a null callback, setSelfInfo reports nothing and is not awaited, so the
                    // calling login starts at once whatever the profile update returns.
                    setSelfInfo(options, null);
                    // The JS callback is handed on here and is not invoked again in this branch.
                    // TRTCInit gives the single answer for the success path.
                    TRTCInit(sdkAppId,userId,userSig,res,callback,faceUrl,nickName);
                }
                @Override
                public void onError(String module, int code, String desc) {
                    // On IM login failure the chain stops, and neither the profile push nor the
                    // calling login is attempted.
                    res.put("status", "fail");
                    res.put("code", code);
                    res.put("module", module);
                    res.put("msg", desc);
                    callback.invoke(res);
                }
            });

        }
        catch (Exception e)
        {
            // The caught exception object is put under "error". The plain "status" shape is not
            // used here.
            JSONObject  object=new JSONObject();
            object.put("error",e);
            callback.invoke(object);
        }

    }

    /**
     * Sends only face URL and nickname to the IM server. All four fields also go into the local
     * ProfileManager model that the calling UI reads. A null callback is allowed and turns the
     * server result into a silent no-op.
     */
    @JSMethod(uiThread = false)
    public void setSelfInfo(JSONObject data,JSCallback callback)
    {
        String faceUrl=data.getString("faceUrl");
        String userId=data.getString("userId");
        String  nickName=data.getString("nickName");
        String userSig=data.getString("userSig");
        // userId and userSig are not part of the server update. They are only copied into the
        // local model below.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setFaceUrl(faceUrl);
        info.setNickname(nickName);
        JSONObject  res=new JSONObject();
        // The null checks let InitAndLogin reuse this method without a JS callback.
        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if(callback==null)
                    return ;
                res.put("status","ok");
                callback.invoke(res);
            }

            @Override
            public void onError(int code, String desc) {
                if(callback==null)
                    return ;
                res.put("status","fail");
                res.put("code",code);
                res.put("desc",desc);
                callback.invoke(res);
            }
        };
        V2TIMManager.getInstance().setSelfInfo(info, v2TIMCallback);
        // The local model is replaced right after the server request is issued, without waiting
        // for its result. A failed server update still leaves the new local values in place.
        UserModel userModel=new UserModel();
        userModel.userAvatar=faceUrl;
        userModel.userName=nickName;
        userModel.userId=userId;
        userModel.userSig=userSig;
        ProfileManager.getInstance().setUserModel(userModel);
    }


    /**
     * Only replaces the local ProfileManager model. Nothing is sent to the IM server, and the
     * callback is never invoked.
     */
    @JSMethod(uiThread = false)
    public void setSelfModel(JSONObject data,JSCallback callback)
    {
        String faceUrl=data.getString("faceUrl");
        String userId=data.getString("userId");
        String  nickName=data.getString("nickName");
        String userSig=data.getString("userSig");

        UserModel userModel=new UserModel();
        userModel.userAvatar=faceUrl;
        userModel.userName=nickName;
        userModel.userId=userId;
        userModel.userSig=userSig;
        ProfileManager.getInstance().setUserModel(userModel);
    }

    /**
     * Calling object shared by all instances. It is set by either TRTCInit overload, and
     * TRTCAddListener, TRTCLogin and TRTCDestroyAndLogout dereference it, so one of those
     * overloads has to run first.
     */
    private  static   ITRTCAVCall   sCall;

    /**
     * Final step of InitAndLogin. It sets up calling, logs in to it, and then answers the JS
     * callback exactly once, from either the success or the error branch of the calling login.
     */
    private void TRTCInit(int  sdkId,String userId,String userSig,JSONObject res,JSCallback callback,String faceUrl,String  nickName)
    {
        // The shared instance is fetched with the page context and init is called on each pass
        // through here, before login.
        sCall = TRTCAVCallImpl.sharedInstance(mWXSDKInstance.getContext());
        sCall.init();
        sCall.login(sdkId, userId, userSig, new ITRTCAVCall.ActionCallBack() {
            @Override
            public void onError(int code, String msg) {
                // Example: the IM login succeeded, so res already holds status "ok" and "data". A
                // calling failure overwrites status with "fail", adds code and msg, and leaves the
                // IM "data" in place.
                res.put("status", "fail");
                res.put("code", code);
                res.put("msg", msg);
                callback.invoke(res);
            }
            @Override
            public void onSuccess() {
                // On success JS gets res exactly as the IM login left it: status "ok" plus the
                // login data.
                callback.invoke(res);
            }
        });

    }

    /**
     * Each call adds one more listener. Events are sent with invokeAndKeepAlive, so every event
     * reaches JS.
     */
    @JSMethod(uiThread = false)
    public void TRTCAddListener(JSCallback  callback)
    {
        // Listeners added here are never removed by this module and are separate from
        // loginListener, so two calls deliver each event twice to JS.
        sCall.addListener(new TRTCAVCallListener() {
            @Override
            public void onError(int code, String msg) {
                // Each handler builds a fresh object, so events do not share fields with one
                // another.
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onError");
                object.put("code",code);
                object.put("msg",msg);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onInvited");
                object.put("sponsor",sponsor);
                // The list object is stored as is and is only converted when the callback
                // serializes the result.
                object.put("userIdList",userIdList);
                object.put("isFromGroup",isFromGroup);
                object.put("callType",callType);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onGroupCallInviteeListUpdate(List<String> userIdList) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onGroupCallInviteeListUpdate");
                object.put("userIdList",userIdList);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onUserEnter(String userId) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onUserEnter");
                object.put("userId",userId);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onUserLeave(String userId) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onUserLeave");
                object.put("userId",userId);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onReject(String userId) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onReject");
                object.put("userId",userId);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onNoResp(String userId) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onNoResp");
                object.put("userId",userId);
                callback.invokeAndKeepAlive(object);
            }
            @Override
            public void onLineBusy(String userId) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onLineBusy");
                object.put("userId",userId);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onCallingCancel() {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onCallingCancel");
                callback.invokeAndKeepAlive(object);
            }
            @Override
            public void onCallingTimeout() {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onCallingTimeout");
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onCallEnd() {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onCallEnd");
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onUserVideoAvailable");
                object.put("userId",userId);
                object.put("isVideoAvailable",isVideoAvailable);
                callback.invokeAndKeepAlive(object);
            }

            // The JSON key is "isVideoAvailable", although this event is about audio.
            @Override
            public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onUserAudioAvailable");
                object.put("userId",userId);
                object.put("isVideoAvailable",isAudioAvailable);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
                if(callback==null)
                    return ;
                JSONObject  object=new JSONObject();
                object.put("type","onUserVoiceVolume");
                // The map is stored as is, keyed by user id with integer volume values.
                object.put("volumeMap",volumeMap);
                callback.invokeAndKeepAlive(object);
            }
        });
    }


    /**
     * Runs on the UI thread per its annotation. It logs the options and answers with code
     * "success" when a callback is given.
     */
    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options,JSCallback  callback){
        Log.e(TAG,"testAsyncFunc--"+options);
        if(callback!=null)
        {
            JSONObject  object=new JSONObject();
            object.put("code","success");
            callback.invoke(object);
        }

    }

    /**
     * Returns its value straight back to the JS caller, with no callback.
     */
    @JSMethod(uiThread = false)
    public JSONObject testSyncFunc(){
        JSONObject  object=new JSONObject();
        object.put("code","success");
        return  object;
    }


    /**
     * Only a result with REQUEST_CODE that carries a "respond" extra is consumed and logged.
     * Anything else is passed to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check on data comes before hasExtra, so a result with no Intent falls to the
        // base class and does not throw.
        if(requestCode== REQUEST_CODE&&data!=null&&data.hasExtra("respond"))
        {
            Log.e(TAG,"原生页面返回----"+data.getStringExtra("respond"));
        }
        else
            super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Opens the native page for a result. If there is no instance or its context is not an
     * Activity, nothing happens.
     */
    @JSMethod(uiThread = true)
    public  void  gotoNativePage()
    {
        // startActivityForResult needs an Activity, so the instanceof test guards the cast below.
        if(mWXSDKInstance!=null&&mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(),NativePageActivity.class);
           ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }



    /**
     * Same SDK setup as the start of InitAndLogin, without login. Connection progress is reported
     * through the callback instead of being ignored.
     */
    @JSMethod(uiThread = false)
    public void init(int sdkAppId,JSCallback callback)
    {
        TUIKitConfigs  configs=TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());

        TUIKit.init(mWXSDKInstance.getContext(), sdkAppId, configs);
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
               // The log level applies only to this direct initSDK config, as in InitAndLogin.
               v2TIMSDKConfig.setLogLevel(4);
        // A single res object collects keys across events. Example: a connecting event sends
        // {msg}, then success sends the same object with its msg overwritten and status "ok"
        // added.
        JSONObject  res=new JSONObject();
        V2TIMManager.getInstance().initSDK(mWXSDKInstance.getContext(), sdkAppId, v2TIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                res.put("msg","正在连接到服务器");
                // invokeAndKeepAlive keeps the callback usable, so the later success or failure
                // event can still reach JS.
                callback.invokeAndKeepAlive(res);
            }

            @Override
            public void onConnectSuccess() {
                res.put("status", "ok");
                res.put("msg", "已经成功连接到服务器");
                // The final answer uses invoke, so after success or failure the callback is not
                // expected to be called again.
                callback.invoke(res);
            }

            @Override
            public void onConnectFailed(int code, String error) {
                // Only status and a fixed message are sent. The SDK's code and error text are not
                // included.
                res.put("status", "fail");
                res.put("msg", "连接服务器失败");
                callback.invoke(res);
            }
        });
    }

    /**
     * IM login alone. Unlike InitAndLogin, it pushes no profile and starts no calling login.
     */
    @JSMethod(uiThread = false)
    public void login(String userId,String userSig,JSCallback callback)
    {
        JSONObject  res=new JSONObject();
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                res.put("status", "ok");
                res.put("data", data);
                callback.invoke(res);
            }
            @Override
            public void onError(String module, int code, String desc) {
                res.put("status", "fail");
                res.put("code", code);
                res.put("module", module);
                res.put("msg", desc);
                callback.invoke(res);
            }
        });
    }

    /**
     * Paging cursor of each peer, shared by module instances. It holds the last message of the
     * most recently fetched page of that peer's history.
     */
    static  Map<String,V2TIMMessage>    lastMsgByUser=new HashMap<>();

    /**
     * count is read with getIntValue, so a missing "count" becomes 0.
     */
    @JSMethod(uiThread = false)
    public void getC2CHistoryMessageList(JSONObject data,JSCallback callback)
    {
        String  userId=data.getString("userId");
        int count=data.getIntValue("count");
        // Read as a plain object, so a value of any type counts. Only null and the empty string
        // mean that no cursor is used.
        Object   lastMsgStr=data.get("lastMsg");
        // any non-empty "lastMsg" continues from the last message of this peer's previous page
        V2TIMMessage    lastMsg=null;
        // The value of "lastMsg" is only tested for presence. The message used is always the
        // one stored in lastMsgByUser for userId.
        if(lastMsgStr!=null&&!"".equals(lastMsgStr))
            lastMsg=lastMsgByUser.get(userId);
        JSONObject  res=new JSONObject();
        // When the request asks for a cursor but none is stored for userId yet, lastMsg stays
        // null, the same as a first request.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, count, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                res.put("status","ok");
                res.put("data",v2TIMMessages);
                // Example with count 20: the first call passes null, and if 20 messages come back
                // the one at index 19 becomes this peer's cursor. The next call with a non-empty
                // "lastMsg" passes that message. An empty page leaves the cursor as it was.
                if(v2TIMMessages.size()>0)
                    lastMsgByUser.put(userId,v2TIMMessages.get(v2TIMMessages.size()-1));
                callback.invoke(res);
            }
            @Override
            public void onError(int code, String desc) {
                res.put("status","fail");
                res.put("code",code);
                res.put("msg", desc);
                callback.invoke(res);
            }
        });
    }

    /**
     * Sends a text message to the single user in "userId" and reports the sent message, or the
     * error, once. A null callback makes the result silent.
     */
    @JSMethod(uiThread = false)
    public void sendC2CTextMessage(JSONObject data,JSCallback callback)
    {
        String userId=data.getString("userId");
        String  textMsg=data.getString("textMsg");
        // The message is built from "textMsg" before sending. The SDK call below takes userId as
        // the receiver.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);
        JSONObject res=new JSONObject();
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, "",1, false,null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if(callback==null)
                    return ;
                res.put("status","ok");
                res.put("data",v2TIMMessage);
                callback.invoke(res);
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int code, String desc) {
                if(callback==null)
                    return ;
                res.put("status","fail");
                res.put("code",code);
                res.put("msg", desc);
                callback.invoke(res);
            }
        });

    }

    /**
     * Sends "textMsg" as the raw payload of a custom message to "userId". Unlike the text variant,
     * the callbacks here have no null check, so a callback has to be given.
     */
    @JSMethod(uiThread = false)
    public void sendC2CCustomMessage(JSONObject data,JSCallback callback)
    {
        String userId=data.getString("userId");
        String  textMsg=data.getString("textMsg");
        // getBytes uses the platform default charset. A missing "textMsg" throws here, before
        // anything is sent.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(textMsg.getBytes());
        JSONObject  res=new JSONObject();
        V2TIMManager.getMessageManager().sendMessage(msg, userId, "",1, false, null,new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                res.put("status","ok");
                res.put("data",v2TIMMessage);
                callback.invoke(res);
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String desc) {
                res.put("status","fail");
                res.put("code",code);
                res.put("msg", desc);
                callback.invoke(res);
            }
        });
    }

    /**
     * Registers a new signaling listener on each call. Each override below only defers to the base
     * listener.
     */
    @JSMethod(uiThread = false)
    public void addSignalingListener(JSCallback callback)
    {
        V2TIMManager.getSignalingManager().addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                super.onInviteeAccepted(inviteID, invitee, data);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
            }
        });
    }

    /**
     * Only the listener from the latest addAdvancedMsgListener call is kept. Each call removes the
     * one before it.
     */
    static   V2TIMAdvancedMsgListener  listener;
    /**
     * Streams incoming-message events to JS through one kept-alive callback. Each object carries
     * "type" plus the event payload.
     */
    @JSMethod(uiThread = false)
    public void addAdvancedMsgListener(JSCallback   callback)
    {
        // Removing the previous static listener before adding the new one keeps only one of these
        // listeners registered, even after repeated calls from any instance.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
        listener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                super.onRecvC2CReadReceipt(receiptList);
                JSONObject  object=new JSONObject();
                object.put("type","onRecvC2CReadReceipt");
                object.put("receiptList",receiptList);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // The base handler runs before the event is forwarded to JS.
                super.onRecvNewMessage(msg);
                JSONObject  object=new JSONObject();
                object.put("type","onRecvNewMessage");
                // The single message is wrapped in a one-element list under "msg", matching the
                // list shape that getC2CHistoryMessageList returns in "data".
                List<V2TIMMessage>  list=new ArrayList<>();
                list.add(msg);
                object.put("msg",list);
                callback.invokeAndKeepAlive(object);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                super.onRecvMessageRevoked(msgID);
                JSONObject  object=new JSONObject();
                object.put("type","onRecvMessageRevoked");
                object.put("msgID",msgID);
                callback.invokeAndKeepAlive(object);
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
    }

    /**
     * Unregisters the current listener but leaves the static field set, so a later
     * addAdvancedMsgListener removes that same object again before adding its own.
     */
    @JSMethod(uiThread = false)
    public void removeAdvancedMsgListener()
    {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
    }


    /**
     * JS-callable form of calling setup without login. It has to run before TRTCLogin or
     * TRTCAddListener, since both use sCall.
     */
    @JSMethod(uiThread = false)
    public void TRTCInit(JSCallback  callback)
    {
        sCall = TRTCAVCallImpl.sharedInstance(mWXSDKInstance.getContext());
        sCall.init();
        // Answers with no data, only to signal completion.
        if(callback!=null)
            callback.invoke(null);
    }

    /**
     * The call-event listener of the latest successful TRTCLogin. The next login removes it.
     */
    static   TRTCAVCallListener  loginListener;

    /**
     * Logs in to calling and, on success, makes the same callback the event channel. The login
     * result carries "status" and later events carry "type", which is how JS tells them apart.
     */
    @JSMethod(uiThread = false)
    public void TRTCLogin(int  sdkId, String  userId,String  userSig,JSCallback callback)
    {
        sCall.login(sdkId, userId, userSig, new ITRTCAVCall.ActionCallBack() {
          @Override
          public void onError(int code, String msg) {
              JSONObject  object=new JSONObject();
              object.put("status","fail");
              object.put("code",code);
              object.put("msg",msg);
              // The callback is kept alive even on failure, so a retried login can still answer
              // through it.
              callback.invokeAndKeepAlive(object);
          }

          @Override
          public void onSuccess() {
              JSONObject  object=new JSONObject();
              object.put("status","ok");
              // The success answer is sent before the listener is swapped, so it reaches JS ahead
              // of any call event from the new listener.
              callback.invokeAndKeepAlive(object);
              // Removing the previous login listener first keeps at most one listener from this
              // method registered, however many logins succeed.
              sCall.removeListener(loginListener);
              // Event payloads match those of TRTCAddListener, except that these handlers have no
              // null check on the callback.
              loginListener = new TRTCAVCallListener() {
                  @Override
                  public void onError(int code, String msg) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onError");
                      object.put("code",code);
                      object.put("msg",msg);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onInvited");
                      object.put("sponsor",sponsor);
                      object.put("userIdList",userIdList);
                      object.put("isFromGroup",isFromGroup);
                      object.put("callType",callType);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onGroupCallInviteeListUpdate(List<String> userIdList) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onGroupCallInviteeListUpdate");
                      object.put("userIdList",userIdList);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onUserEnter(String userId) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onUserEnter");
                      object.put("userId",userId);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onUserLeave(String userId) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onUserLeave");
                      object.put("userId",userId);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onReject(String userId) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onReject");
                      object.put("userId",userId);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onNoResp(String userId) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onNoResp");
                      object.put("userId",userId);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onLineBusy(String userId) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onLineBusy");
                      object.put("userId",userId);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onCallingCancel() {
                      JSONObject  object=new JSONObject();
                      object.put("type","onCallingCancel");
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onCallingTimeout() {
                      JSONObject  object=new JSONObject();
                      object.put("type","onCallingTimeout");
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onCallEnd() {
                      JSONObject  object=new JSONObject();
                      object.put("type","onCallEnd");
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onUserVideoAvailable");
                      object.put("userId",userId);
                      object.put("isVideoAvailable",isVideoAvailable);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onUserAudioAvailable");
                      object.put("userId",userId);
                      // As in TRTCAddListener, the audio flag goes out under the key
                      // "isVideoAvailable".
                      object.put("isVideoAvailable",isAudioAvailable);
                      callback.invokeAndKeepAlive(object);
                  }

                  @Override
                  public void onUserVoiceVolume(Map<String, Integer> userToVolumeMap) {
                      JSONObject  object=new JSONObject();
                      object.put("type","onUserVoiceVolume");
                      object.put("volumeMap",userToVolumeMap);
                      callback.invokeAndKeepAlive(object);
                  }
              };
              sCall.addListener(loginListener);
          }
      });
    }

    /**
     * Runs on the UI thread per its annotation and starts the video call screen for one callee
     * built from the options. The callback is only used to pass a thrown exception.
     */
    @JSMethod(uiThread = true)
    public void TRTCVideoCall(JSONObject  options,JSCallback  callback)
    {
        try{
            List<UserModel> userList = new ArrayList<>();
            UserModel      userModel=new UserModel();
            // getString leaves a missing key as null in the model.
            userModel.userId=options.getString("userId");
            userModel.userSig=options.getString("userSig");
            userModel.userName=options.getString("userName");
            userModel.userAvatar=options.getString("userAvatar");
            userModel.phone=options.getString("phone");
            userList.add(userModel);
            TRTCVideoCallActivity.startCallSomeone(mWXSDKInstance.getContext(), userList);
        }
        catch (Exception e)
        {
            // The exception object itself is passed to JS.
            if(callback!=null)
                callback.invoke(e);
        }

    }


    /**
     * Starts the audio call screen for one callee and answers with null on success or with the
     * exception on failure.
     */
    @JSMethod(uiThread = true)
    public void TRTCAudioCall(JSONObject  options,JSCallback  callback)
    {
        try{
            List<UserModel> userList = new ArrayList<>();
            UserModel     userModel =new UserModel();
            // String concatenation turns a missing key into the text "null": "" + null gives
            // "null", unlike the getString reads in TRTCVideoCall.
            userModel.userId=""+options.get("userId");
            userModel.userSig=""+options.get("userSig");
            userModel.userName=""+options.get("userName");
            userModel.userAvatar=""+options.get("userAvatar");
            userModel.phone=""+options.get("phone");
            userList.add(userModel);
            TRTCAudioCallActivity.startCallSomeone(mWXSDKInstance.getContext(), userList);
            // The answer comes right after the activity start request, not when the call connects.
            if(callback!=null)
                callback.invoke(null);
        }
        catch (Exception e)
        {
            if(callback!=null)
                callback.invoke(e);
        }
    }

    /**
     * Only answers the callback with null. No chat screen or SDK call is made here.
     */
    @JSMethod(uiThread = true)
    public void StartC2CChat(JSONObject  options,JSCallback  callback)
    {
        try{
            if(callback!=null)
                callback.invoke(null);
        }
        catch (Exception e)
        {
            if(callback!=null)
                callback.invoke(e);
        }
    }


    @JSMethod(uiThread = false)
    public void TRTCOpenCamera(boolean isOpen) {

    }


    /**
     * Logs out of IM and then of calling. Both results are discarded, so JS gets no confirmation
     * and no error.
     */
    @JSMethod(uiThread = false)
    public void TRTCDestroyAndLogout()
    {
        ITRTCAVCall.ActionCallBack  callBack=new ITRTCAVCall.ActionCallBack() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
            }
        };
        // The IM logout request comes first. The calling logout below is issued right away and
        // does not wait for it.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
            }
        });
        // Needs sCall to be set by an earlier TRTCInit.
        sCall.logout(callBack);
    }


    /**
     * Treats the SDK's logged-in status as logged in.
     */
    @JSMethod(uiThread = false)
    public boolean IsLogin()
    {
        return V2TIMManager.getInstance().getLoginStatus()==V2TIMManager.V2TIM_STATUS_LOGINED;
    }


    /**
     * Returns the SDK's raw status code unchanged. IsLogin compares the same value against the
     * logged-in constant.
     */
    @JSMethod(uiThread = false)
    public int GetLoginStatus()
    {
        return V2TIMManager.getInstance().getLoginStatus();
    }



    /**
     * Forwards new and changed conversation lists to JS under "type" and "data". The sync start,
     * finish and failure events only reach the base listener.
     */
    @JSMethod(uiThread = false)
    public void setConversationListener(JSCallback  callback)
    {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                // The event is sent to JS before the base handler runs.
                if (callback!=null){
                    JSONObject  object=new JSONObject();
                    object.put("type","onNewConversation");
                    object.put("data",conversationList);
                    callback.invokeAndKeepAlive(object);
                }
                super.onNewConversation(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                if(callback!=null){
                    JSONObject  object=new JSONObject();
                    object.put("type","onConversationChanged");
                    object.put("data",conversationList);
                    callback.invokeAndKeepAlive(object);
                }
                super.onConversationChanged(conversationList);
            }
        });
    }


    /**
     * Fetches one page of conversations and answers once, with "data" on success or "code" and
     * "msg" on failure. Neither shape has a "status" key.
     */
    @JSMethod(uiThread = false)
    public void  getConversationList(JSONObject  options,JSCallback  callback)
    {
        // getLongValue and getIntValue turn missing keys into 0. "pageIndex" is passed as the
        // SDK's sequence cursor, not multiplied by the page size.
        long   nextSeq=options.getLongValue("pageIndex");
        int   count=options.getIntValue("pageSize");
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                 // The whole SDK result object is sent as is under "data".
                 if(callback!=null){
                     JSONObject o=new JSONObject();
                     o.put("data",v2TIMConversationResult);
                     callback.invoke(o);
                 }
            }

            @Override
            public void onError(int code, String desc) {
                if(callback!=null){
                    JSONObject o=new JSONObject();
                    o.put("code",code);
                    o.put("msg",desc);
                    callback.invoke(o);
                }
            }
        });

    }



    @JSMethod(uiThread = false)
    public void debug(Object options) {

    }
}
