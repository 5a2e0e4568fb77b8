// Stand-in for TUIKit: its general settings, which the replacement has no use for.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
