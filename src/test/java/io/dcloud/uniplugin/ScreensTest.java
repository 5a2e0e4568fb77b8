/*
 * Checks the Activities the plugin ships with: the native page's round trip through
 * onActivityResult, and the two WeChat callback screens. log joins Robolectric's captured messages
 * for one tag, one per line, so a test can compare what was logged or search it.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.bravalor.wxapi.WXEntryActivity;
import io.bravalor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class ScreensTest extends JsCalls {
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void nativePageAnswersThroughOnActivityResult() throws Exception {
        js("gotoNativePage");
        // The page must be started for a result with IMModule.REQUEST_CODE, so that its answer
        // comes back to onActivityResult.
        IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(IMModule.REQUEST_CODE, started.requestCode);
        List<Activity> launched = UniAppHost.launchStarted(host);
        Activity page = launched.get(0);
        assertTrue(page instanceof NativePageActivity);
        // The page's content is its single button. Clicking it sets RESULT_OK with the respond
        // extra and finishes the page.
        UniAppHost.content(page).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();

        // A wrong request code and an intent without the respond extra are both expected to log
        // nothing. Only the matching code with the page's result logs the respond text.
        module.onActivityResult(IMModule.REQUEST_CODE + 1, Activity.RESULT_OK, result);
        module.onActivityResult(IMModule.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals("", log("IMModule"));
        module.onActivityResult(IMModule.REQUEST_CODE, shadowOf(page).getResultCode(), result);
        assertEquals("原生页面返回----原生页面的数据\n", log("IMModule"));
    }

    @Test
    public void weChatSignInLogsTheResponseAndCloses() {
        Intent response = new Intent().putExtra("code", "wx-code-1");
        // A sign-in response carrying a code is expected to be logged, and the screen closes at
        // once.
        Activity page = Robolectric.buildActivity(WXEntryActivity.class, response).setup().get();
        assertTrue(page.isFinishing());
        assertTrue(log("AbsWXCallbackActivity").contains("wx-code-1"));
    }

    @Test
    public void weChatPayReportsUnpaidAndCloses() {
        // Even errCode 0 is expected to end as RESULT_CANCELED with "unpaid" logged.
        Activity page = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0)).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(log("AbsWXPayCallbackActivity").endsWith("unpaid\n"));
        // WeChat opens its callback screens in the app's package plus .wxapi, so the package must
        // be io.bravalor to match io.bravalor.wxapi.
        assertEquals("io.bravalor", page.getPackageName());
    }
}
