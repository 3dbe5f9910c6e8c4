/*
 * Exercises the web screen's JavaScript bridge without a page. Each test fetches the object
 * registered as webviewBridge, calls its handler with a Base64 JSON argument and a callback name,
 * and idles the main looper so the handler's work runs. Results are read from the shadow WebView's
 * last evaluated script or loaded URL, from the activities it starts, from the toolbar's visible
 * text and from dialogs. setUp swaps RxJava's computation scheduler for a TestScheduler and
 * tearDown resets it, so the cart countdown moves only when a test advances the clock. The pay
 * tests answer through the Alipay pay task's test status and through intents built as the WeChat
 * SDK builds them.
 */
package com.solronix.numberstore.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solronix.numberstore.R;
import com.solronix.numberstore.TestServer;
import com.solronix.numberstore.interfaces.WebAppInterface;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page calls the bridge as its JavaScript would; what is evaluated back in the
 * page, loaded, started or shown is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * A virtual clock for computation-scheduled work; time passes only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private WebActivity activity;
    private ShadowWebView webView;

    @Before
    public void setUp() {
        // The hook is installed before the activity is built, so any timer the activity creates
        // already uses the virtual clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        activity = Robolectric.buildActivity(WebActivity.class, WebActivity.newIntent(
                RuntimeEnvironment.getApplication(), "商城", "https://shop.example/index", false)).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.wv));
    }

    @After
    public void tearDown() {
        // Resetting puts the default schedulers back, so the replacement does not leak into other
        // tests.
        RxJavaHooks.reset();
    }

    /** The page's call: webviewBridge.callHandler(name, base64(json), callback). */
    private void call(String name, String json, String callback) {
        WebAppInterface bridge = (WebAppInterface) webView.getJavascriptInterface("webviewBridge");
        bridge.callHandler(name, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP), callback);
        // Idling the main looper runs any work the handler posted, so its effects are visible when
        // call returns.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The JSON the last evaluated script hands to the callback, if it is that callback. */
    private JSONObject answer(String callback) throws Exception {
        String js = webView.getLastEvaluatedJavascript();
        String prefix = "javascript:" + callback + "('";
        // A null script, or a script for another callback, yields null, so a wait can poll until
        // the right answer arrives.
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        // The payload sits between the prefix and the last two characters, the quote and the
        // parenthesis, and is Base64 JSON; for onUserInfo('abc') the slice is abc.
        return new JSONObject(new String(Base64.decode(js.substring(prefix.length(), js.length() - 2), Base64.NO_WRAP)));
    }

    private String payStatus() {
        try {
            // Reads the status from the latest payComplete answer. JSON errors are rethrown
            // unchecked so the method fits in an await lambda.
            JSONObject answer = answer("payComplete");
            return answer == null ? null : answer.getString("status");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible text view of the toolbar that reads exactly text, or null. */
    private static TextView shown(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there instead of matching
        // text the user can't see.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Children are searched depth-first in order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView toolbarShows(String text) {
        return shown(activity.findViewById(R.id.toolbar), text);
    }

    @Test
    public void getUserInfoAnswersTheCallbackWithUserAndToken() throws Exception {
        // A user id and tmsi are put in the app_info preferences first; the answer must carry that
        // user id and a non-empty token and timestamp.
        activity.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit()
                .putString("user_id", "10001").putString("user_tmsi", "tmsi-1").commit();
        call("getUserInfo", "{}", "onUserInfo");

        JSONObject info = answer("onUserInfo");
        assertEquals("10001", info.getString("userId"));
        assertEquals("com.solronix.numberstore", info.getString("packageName"));
        assertFalse(info.getString("timestamp").isEmpty());
        assertFalse(info.getString("token").isEmpty());
        // The bridge is not offered to scripts that an https page loads over plain http.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) activity.findViewById(R.id.wv)).getSettings().getMixedContentMode());
    }

    @Test
    public void pageJumpOpensPagesLoginAndUpgradeAndClosesWhenDestroyed() {
        // Step code 999 opens another web screen for the url, and that screen is not marked as a
        // static page.
        call("pageJump", "{\"stepCode\":\"999\",\"depiction\":\"号码详情\",\"url\":\"https://shop.example/detail\"}", "");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/detail", page.getStringExtra("extra_url"));
        assertFalse(page.getBooleanExtra("extra_is_static_page", true));

        call("pageJump", "{\"stepCode\":\"800\",\"depiction\":\"协议\",\"url\":\"https://shop.example/terms\"}", "");
        // Code 800 opens a static page. Built here from its intent, it loads the url with no
        // loading bar and shows the depiction as its title.
        WebActivity staticPage = Robolectric.buildActivity(WebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://shop.example/terms", shadowOf((WebView) staticPage.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals(View.GONE, staticPage.findViewById(R.id.pb_web_loading).getVisibility());
        assertNotNull(shown(staticPage.findViewById(R.id.toolbar), "协议"));

        // With the login flag set, code 801 clears the flag and opens the login screen.
        activity.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putBoolean("user_is_login", true).commit();
        call("pageJump", "{\"stepCode\":\"801\"}", "");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.getSharedPreferences("app_info", Context.MODE_PRIVATE).getBoolean("user_is_login", true));

        // Code 802 shows an upgrade dialog with the version from data, and the screen stays open.
        call("pageJump", "{\"stepCode\":\"802\",\"data\":{\"showVersion\":\"2.0.0\",\"desc\":\"新功能\",\"filepath\":\"https://shop.example/app.apk\"}}", "");
        assertTrue(TestServer.shownDialogMessage().startsWith("当前版本已停用，请升级到新版本：2.0.0"));
        assertFalse(activity.isFinishing());

        // The destroyed flag makes the jump also finish this screen.
        call("pageJump", "{\"stepCode\":\"999\",\"url\":\"https://shop.example/next\",\"destroyed\":true}", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingReloadAndPageBack() {
        // isLoad toggles the loading bar: false hides it and true shows it again.
        call("webViewLoading", "{\"isLoad\":false}", "");
        assertEquals(View.GONE, activity.findViewById(R.id.pb_web_loading).getVisibility());
        call("webViewLoading", "{\"isLoad\":true}", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_web_loading).getVisibility());

        // reloadWebview loads the new url in the same view and puts its title in the toolbar.
        call("reloadWebview", "{\"title\":\"订单\",\"url\":\"https://shop.example/orders\"}", "");
        assertEquals("https://shop.example/orders", webView.getLastLoadedUrl());
        assertNotNull(toolbarShows("订单"));

        call("pageBack", "{}", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setShopcartShowsTheCountAndCountsDown() {
        // Setting the cart with a leftClick name evaluates that callback right away with the
        // argument null. The 65-second time first reads 1:05.
        call("setShopcart", "{\"count\":3,\"hasIcon\":true,\"time\":65,\"leftClick\":\"onCart\"}", "");
        assertNotNull(toolbarShows("3"));
        assertNotNull(toolbarShows("1:05"));
        assertEquals("javascript:onCart('null')", webView.getLastEvaluatedJavascript());

        // Six virtual seconds later the countdown reads 00:59, since 65 minus 6 is 59.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(toolbarShows("00:59"));

        // A time of 0 stops the countdown: one more second shows neither the old reading nor the
        // next one.
        call("setShopcart", "{\"count\":3,\"hasIcon\":true,\"time\":0}", "");
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(toolbarShows("00:59"));
        assertNull(toolbarShows("00:58"));
    }

    @Test
    public void setHeaderButtonsCallThePageOrClose() {
        call("setHeader", "{\"title\":\"购物车\",\"left\":{\"icon\":\"back\",\"value\":\"上一步\",\"callback\":\"goBack\"},"
                + "\"right\":{\"icon\":\"search_white\",\"value\":\"搜索\",\"callback\":\"doSearch\"}}", "");
        assertNotNull(toolbarShows("购物车"));
        // Each toolbar button evaluates its callback name with the argument null, and neither
        // button closes the screen.
        toolbarShows("上一步").performClick();
        assertEquals("javascript:goBack('null')", webView.getLastEvaluatedJavascript());
        toolbarShows("搜索").performClick();
        assertEquals("javascript:doSearch('null')", webView.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());

        // A left button given no callback closes the screen instead.
        call("setHeader", "{\"title\":\"购物车\",\"left\":{\"icon\":\"back\",\"value\":\"关闭\"},\"right\":{}}", "");
        toolbarShows("关闭").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aliPayAnswersPayCompleteUnpaidOrPaid() {
        // The order string under data.sign is what goes to the Alipay pay task.
        String aliPay = "{\"stepCode\":\"ALI_PAY\",\"data\":{\"sign\":\"order=1&sign=abc\"}}";
        call("pageJump", aliPay, "");
        // With no test status set, the page is answered with status 2.
        TestServer.await(() -> "2".equals(payStatus()));

        // A 9000 result turns the answer into status 1. The status is cleared in finally so it
        // does not carry into other tests.
        PayTask.setTestResultStatus("9000");
        try {
            call("pageJump", aliPay, "");
            TestServer.await(() -> "1".equals(payStatus()));
        } finally {
            PayTask.setTestResultStatus(null);
        }
    }

    /**
     * WeChat answers a pay request as the SDK's sender makes the intent: the result's bundle, the
     * WeChat token and the SDK's checksum, to the app's pay entry activity.
     */
    private void weChatAnswers(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The content names the app's WeChat app id, so the response is addressed to this app.
        args.content = "weixin://sendresp?appid=" + Constant.Key.WECHAT_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts the entry activity from the application context, so the intent
        // is taken from the application's shadow.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf((Application) app).getNextStartedActivity()).setup().get();
        // The entry activity handles the answer during setup and finishes at once.
        assertTrue(entry.isFinishing());
        // Idling lets the web screen's answer to the page run before payStatus reads it.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void weChatPayWithoutWeChatAnswersMinusOneAndWeChatsAnswersReachPayComplete() {
        call("pageJump", "{\"stepCode\":\"WECHAT_PAY\",\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}", "");
        // With no WeChat to send the request to, the page is answered with -1 at once.
        assertEquals("-1", payStatus());

        // codes and statuses pair by index: errCode 0 gives 1, -2 gives 3, and -1 gives 2.
        int[] codes = {0, -2, -1};
        String[] statuses = {"1", "3", "2"};
        for (int i = 0; i < codes.length; i++) {
            weChatAnswers(codes[i]);
            assertEquals(statuses[i], payStatus());
        }
    }
}
