// Stand-in for DCloud's WeChat sign-in callback; WeChat sign-in is not rebuilt here. It logs the
// response that WeChat's app sends in the Intent, hands it back as its result and closes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("AbsWXCallbackActivity", "WeChat sign-in result: " + getIntent().getExtras());
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
