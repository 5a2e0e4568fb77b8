// Stand-in for Tencent's IM SDK: the logged-in user's one-to-one conversations, drawn from the
// messages that the IM replacement keeps (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V2TIMConversationManager {
    private V2TIMConversationListener listener;

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** The conversations, most recent first: count of them from position nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // Answers before returning and rebuilds the list on each call. The real SDK answers later,
        // from its servers.
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMMessage> messages = V2TIMManager.getMessageManager().messages;
        List<V2TIMConversation> all = new ArrayList<>();
        Set<String> peers = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String peer = messages.get(i).peerOf(self);
            if (peer != null && peers.add(peer)) {
                all.add(new V2TIMConversation(peer, messages.get(i)));
            }
        }
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size()));
    }

    void onMessage(V2TIMConversation conversation, boolean first) {
        if (listener == null) {
            return;
        }
        if (first) {
            listener.onNewConversation(Collections.singletonList(conversation));
        } else {
            listener.onConversationChanged(Collections.singletonList(conversation));
        }
    }
}
