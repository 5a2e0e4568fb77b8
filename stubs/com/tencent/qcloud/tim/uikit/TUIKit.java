// Stand-in for TUIKit, Tencent's chat UI kit: its set-up, login and logout, over the IM replacement (V2TIMManager).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    /**
     * This stub does not keep the configs passed in, so getConfigs returns its own instance,
     * unlike TUIKit, which keeps these.
     */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        V2TIMManager.getInstance().initSDK(context, sdkAppId, configs.getSdkConfig(), new V2TIMSDKListener() {
        });
    }

    /** On success the data is the userId. */
    public static void login(String userId, String userSig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, answer(callback, userId));
    }

    public static void logout(IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(answer(callback, null));
    }

    private static V2TIMCallback answer(IUIKitCallBack callback, Object data) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        };
    }
}
