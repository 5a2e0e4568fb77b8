// Stand-in for Tencent's IM SDK: offline push settings of a message, unused by the IM replacement.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
