// Stand-in for the TRTC calling layer's video call screen (see CallActivity).
package com.tencent.liteav.trtcvideocalldemo.ui;

import android.content.Context;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.ui.CallActivity;

import java.util.List;

public class TRTCVideoCallActivity extends CallActivity {
    public static void startCallSomeone(Context context, List<UserModel> users) {
        start(context, TRTCVideoCallActivity.class, users);
    }

    @Override
    protected int callType() {
        return ITRTCAVCall.TYPE_VIDEO_CALL;
    }
}
