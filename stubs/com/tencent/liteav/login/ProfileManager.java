// Stand-in for the TRTC calling layer: the user of this device, whom the call screens show as the caller.
package com.tencent.liteav.login;

public class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();
    private UserModel userModel;

    public static ProfileManager getInstance() {
        return instance;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
