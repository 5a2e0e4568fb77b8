// Stand-in for Tencent's IM SDK: one-to-one messages, kept in memory by the IM replacement (see V2TIMManager).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    /** Every message on the server, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    /**
     * A groupID is ignored and an empty receiver fails in this stub, unlike the SDK, which sends
     * to the group when a groupID is given; priority, onlineUserOnly and offlinePushInfo are
     * ignored too.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return null;
        }
        if (TextUtils.isEmpty(receiver)) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "receiver is empty");
            return null;
        }
        boolean first = history(self, receiver, messages.size()).isEmpty();
        message.msgID = "msg-" + (messages.size() + 1);
        message.sender = self;
        message.userID = receiver;
        message.timestamp = System.currentTimeMillis() / 1000;
        messages.add(message);
        callback.onSuccess(message);
        V2TIMManager.getConversationManager().onMessage(new V2TIMConversation(receiver, message), first);
        // Only a message sent to oneself reaches the listeners in this stub, while the SDK also
        // delivers messages that other users send.
        if (receiver.equals(self)) {
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvNewMessage(message);
            }
        }
        return message.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMMessage> older = history(self, userID, lastMsg == null ? messages.size() : messages.indexOf(lastMsg));
        callback.onSuccess(new ArrayList<>(older.subList(0, Math.min(count, older.size()))));
    }

    /** The messages between self and peer that come before position end, newest first. */
    private List<V2TIMMessage> history(String self, String peer, int end) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (int i = end - 1; i >= 0; i--) {
            if (peer.equals(messages.get(i).peerOf(self))) {
                list.add(messages.get(i));
            }
        }
        return list;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }
}
