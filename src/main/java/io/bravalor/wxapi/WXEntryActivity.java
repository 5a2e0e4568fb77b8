package io.bravalor.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录回调入口，处理逻辑由父类完成
 */ 
public class WXEntryActivity extends AbsWXCallbackActivity {
    
}
