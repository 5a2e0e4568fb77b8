// Stand-in for the TRTC calling layer's audio call screen (see CallActivity).
package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.content.Context;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.ui.CallActivity;

import java.util.List;

public class TRTCAudioCallActivity extends CallActivity {
    public static void startCallSomeone(Context context, List<UserModel> users) {
        start(context, TRTCAudioCallActivity.class, users);
    }

    @Override
    protected int callType() {
        return ITRTCAVCall.TYPE_AUDIO_CALL;
    }
}
