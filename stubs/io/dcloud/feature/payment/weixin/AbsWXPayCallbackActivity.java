// Stand-in for DCloud's WeChat pay callback; WeChat pay is not rebuilt here, so it reports every
// payment that WeChat's app answers in the Intent as unpaid and closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("AbsWXPayCallbackActivity", "WeChat pay result " + getIntent().getExtras() + ": unpaid");
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
