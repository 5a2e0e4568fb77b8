// Stand-in for Tencent's IM SDK, whose work is done in native libraries and on Tencent's servers:
// an in-process replacement that keeps one server's state in memory (the users' profiles and their
// one-to-one messages) and this device's login, and answers synchronously on the caller's thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final String NOT_LOGGED_IN = "not logged in";

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private int sdkAppId;
    String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /** A refused app id leaves the SDK uninitialised, with nobody logged in. */
    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // This stub calls the listener before initSDK returns. The real SDK reports connection
        // progress later, from its own threads.
        listener.onConnecting();
        if (sdkAppId <= 0) {
            this.sdkAppId = 0;
            loginUser = null;
            listener.onConnectFailed(ERR_INVALID_PARAMETERS, "invalid sdkAppId " + sdkAppId);
            return false;
        }
        this.sdkAppId = sdkAppId;
        listener.onConnectSuccess();
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppId <= 0) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig are required");
        } else {
            // Any non-empty userSig is accepted here. The real SDK has its servers verify the
            // signature.
            loginUser = userID;
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    public int getLoginStatus() {
        // Only 1 or 3 ever comes back here. The real SDK also reports 2 while a login is in
        // progress.
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        profiles.put(loginUser, info);
        callback.onSuccess();
    }
}
