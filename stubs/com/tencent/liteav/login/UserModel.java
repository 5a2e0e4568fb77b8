// Stand-in for the TRTC calling layer: a user as the call screens carry them in their Intent.
package com.tencent.liteav.login;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
    public String phone;
}
