// Stand-in for Tencent's IM SDK: its settings. The IM replacement writes no log, so the level is not kept.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public void setLogLevel(int logLevel) {
    }
}
