// Stand-in for Tencent's IM SDK: a read receipt, which the IM replacement never sends.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
