package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * The native page that gotoNativePage opens. Its button closes it with a "respond" extra, which
 * IMModule.onActivityResult logs.
 */
public class NativePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("返回");
        button.setOnClickListener(v -> {
            // setResult must come before finish(), or the caller gets RESULT_CANCELED with no
            // data.
            setResult(RESULT_OK, new Intent().putExtra("respond", "原生页面的数据"));
            finish();
        });
        setContentView(button);
    }
}
