// Stand-in for the TRTC calling layer, which needs a camera, a microphone and Tencent's calling
// servers: it keeps the calling login and the listeners. No callee can be reached from here, so each
// invitee is reported as not answering, or, without a calling login, each call as an error.
package com.tencent.liteav.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TRTCAVCallImpl implements ITRTCAVCall {
    private static final TRTCAVCallImpl instance = new TRTCAVCallImpl();
    private final List<TRTCAVCallListener> listeners = new ArrayList<>();
    private boolean initialised;
    private String userId;

    public static ITRTCAVCall sharedInstance(Context context) {
        return instance;
    }

    @Override
    public void init() {
        initialised = true;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        if (!initialised) {
            callback.onError(-1, "call init first");
        } else if (sdkAppId <= 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "sdkAppId, userId and userSig are required");
        } else {
            this.userId = userId;
            callback.onSuccess();
        }
    }

    @Override
    public void logout(ActionCallBack callback) {
        userId = null;
        callback.onSuccess();
    }

    @Override
    public void addListener(TRTCAVCallListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TRTCAVCallListener listener) {
        listeners.remove(listener);
    }

    /**
     * The type is ignored here, while the real layer starts an audio or a video call by it.
     */
    @Override
    public void call(String userId, int type) {
        for (TRTCAVCallListener listener : listeners) {
            if (this.userId == null) {
                listener.onError(-1, "not logged in to calling");
            } else {
                listener.onNoResp(userId);
            }
        }
    }
}
