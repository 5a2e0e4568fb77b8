// Stand-in for the TRTC calling layer's call screens: it shows in plain text who calls whom, invites
// each user through the shared call instance and closes, since no callee can be reached from here.
package com.tencent.liteav.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class CallActivity extends Activity {
    private static final String USERS = "users";

    protected static void start(Context context, Class<? extends CallActivity> screen, List<UserModel> users) {
        context.startActivity(new Intent(context, screen).putExtra(USERS, new ArrayList<>(users)));
    }

    /** ITRTCAVCall.TYPE_AUDIO_CALL or TYPE_VIDEO_CALL. */
    protected abstract int callType();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserModel> users = (List<UserModel>) getIntent().getSerializableExtra(USERS);
        StringBuilder text = new StringBuilder(name(ProfileManager.getInstance().getUserModel()))
                .append(callType() == ITRTCAVCall.TYPE_VIDEO_CALL ? " video-calls" : " audio-calls");
        for (UserModel user : users) {
            text.append(' ').append(name(user));
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
        ITRTCAVCall call = TRTCAVCallImpl.sharedInstance(this);
        for (UserModel user : users) {
            call.call(user.userId, callType());
        }
        finish();
    }

    private static String name(UserModel user) {
        return user == null ? "?" : user.userName + " (" + user.userId + ")";
    }
}
