// Stand-in for Tencent's IM SDK: a one-to-one message of the IM replacement (see V2TIMManager).
// JS reads it through its getters.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    String msgID;
    String sender;
    String userID;
    long timestamp;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The receiver. */
    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** The other side of this message for user, or null when user is neither side. */
    String peerOf(String user) {
        return user.equals(sender) ? userID : user.equals(userID) ? sender : null;
    }
}
