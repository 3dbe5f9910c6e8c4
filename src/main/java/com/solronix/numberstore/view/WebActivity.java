/*
 * Hosts a WebView page whose JavaScript talks to a WebPresenter through a bridge object, and lets
 * the presenter drive the native UI in return. newIntent packs a title, a URL and a static-page
 * flag; initListeners reads them, sets the progress bar and loads the page through initWebView.
 * initData sets up the toolbar and registers with RxBus so that WeChat payment responses reach
 * onResp, and onDestroy undoes that registration. Every view callback that touches the WebView or
 * toolbar first posts to the UI thread, since calls may arrive from the bridge's thread.
 */
package com.solronix.numberstore.view;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.ShopCartContract;
import com.solronix.numberstore.entity.http.web.HeaderEntity;
import com.solronix.numberstore.entity.http.web.ShopCarInfoWebEntity;
import com.solronix.numberstore.interfaces.WebAppInterface;
import com.solronix.numberstore.presenter.WebPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * web页面
 */
public class WebActivity extends BaseActivity<ShopCartContract.ShopCartPresenter> implements IWXAPIEventHandler, ShopCartContract.ShopCartView {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * The three extra keys must match the ones read in initListeners, initWebView and initData; an
     * isStaticPage value of true hides the progress bar.
     */
    public static Intent newIntent(Context context, String title, String url, boolean isStaticPage) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_is_static_page", isStaticPage);
        return intent;
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the webviewBridge object and for callJs
        // to run page callbacks.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on; this mode stops a secure page from
            // loading content from insecure origins.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Any certificate error cancels the load instead of proceeding, so a page with a bad
        // certificate is not shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                handler.cancel();
            }
        });

        /*使用WebChromeClient*/
        webView.setWebChromeClient(new WebChromeClient());
        // Registered before loadUrl because an added interface is only visible to pages loaded
        // afterwards; page script reaches the presenter under the name webviewBridge.
        webView.addJavascriptInterface(new WebAppInterface(presenter), "webviewBridge");
        String url = getIntent().getStringExtra("extra_url");
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        presenter = new WebPresenter(this);
    }

    @Override
    protected void initListeners() {
        webView = (WebView) findViewById(R.id.wv);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
        // If the extra is missing, the default of true applies and the bar stays hidden.
        progressBar.setVisibility(getIntent().getBooleanExtra("extra_is_static_page", true) ? View.GONE : View.VISIBLE);
        initWebView();
    }

    @Override
    protected void initData() {
        toolbar.setTitle(getIntent().getStringExtra("extra_title"));
        toolbar.setLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
        // Registration activates the @Subscribe onResp handler, and onDestroy removes it again.
        RxBus.get().register(this);
    }

    /**
     * Builds a call to callbackFunctionName with param as one single-quoted string argument.
     * Backslashes are doubled first, so the backslashes added later for quotes and line breaks are
     * not doubled again; e.g. it's becomes it\'s. A null param stays null, and string
     * concatenation turns it into the text null, so callJs(null, "back") runs
     * javascript:back('null').
     */
    @Override
    public void callJs(final String param, final String callbackFunctionName) {
        //转义参数，避免其内容被当作脚本执行
        final String escapedParam = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The WebView is touched only on the UI thread, and the empty result callback ignores
        // whatever the script returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:" + callbackFunctionName + "('" + escapedParam + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
    }

    @Override
    public void showLoading(boolean isShow) {
        // Both branches post to the UI thread, so the presenter can call this method from any
        // thread.
        if (isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onReq(BaseReq message) {

    }

    /**
     * WeChat's pay result, handed on over RxBus by WXPayEntryActivity.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onResp(BaseResp result) {
        // Only the response's errCode is passed on to the presenter.
        presenter.sendPayStatus(result.errCode);
    }

    @Override
    public void showCountdown(final String time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setTime(time);
            }
        });
    }

    @Override
    public void showPage(final String title, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(title);
                // Loads the new page into the same WebView and retitles the toolbar in one
                // UI-thread step.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void setHeader(final HeaderEntity headerEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(headerEntity.getTitle());
                // The left button is replaced only when the header gives an icon. If a callback is
                // set, a tap calls that JavaScript function with the argument 'null'; if not, a
                // tap closes the activity.
                if (!TextUtils.isEmpty(headerEntity.getLeft().getIcon())) {
                    toolbar.setLeftButton(headerEntity.getLeft().getValue(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(headerEntity.getLeft().getCallback())) {
                                callJs(null, headerEntity.getLeft().getCallback());
                            } else {
                                finish();
                            }
                        }
                    });
                }
                // Only the icon name search_white produces a right button, drawn with the local
                // search icon; any other icon leaves the right side unchanged.
                if (!TextUtils.isEmpty(headerEntity.getRight().getIcon())) {
                    if ("search_white".equals(headerEntity.getRight().getIcon())) {
                        toolbar.setRightButton(headerEntity.getRight().getValue(), R.drawable.icon_search,  new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callJs(null, headerEntity.getRight().getCallback());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void setShopCarInfo(final ShopCarInfoWebEntity shopCarInfoEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is shown only when hasIcon is true, and a non-null leftClick function
                // is called immediately rather than on a tap.
                if (shopCarInfoEntity.isHasIcon()) {
                    toolbar.setCountTextView(shopCarInfoEntity.getCount() + "");
                }
                if (shopCarInfoEntity.getLeftClick() != null) {
                    callJs(null, shopCarInfoEntity.getLeftClick());
                }
            }
        });
    }

    @Override
    public void hideCountdown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The counterpart of showCountdown, passing null to setTime.
                toolbar.setTime(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops RxBus from delivering payment results to this destroyed activity.
        RxBus.get().unregister(this);
    }
}
