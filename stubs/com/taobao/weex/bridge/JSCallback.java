// Stand-in for the uni-app/Weex host: a JavaScript callback. invoke delivers once and spends it;
// invokeAndKeepAlive delivers and keeps it for later deliveries.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
