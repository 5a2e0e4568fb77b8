// Stand-in for Tencent's IM SDK: signalling, whose invitations come from Tencent's servers; it keeps the listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMSignalingManager {
    private final List<V2TIMSignalingListener> listeners = new ArrayList<>();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        // Listeners are kept here but never called, unlike the real SDK, which reports invitations
        // to them.
        listeners.add(listener);
    }
}
