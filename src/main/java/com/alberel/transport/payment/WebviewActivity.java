/*
 * Shows a web page whose title and content depend on the "from" intent extra. Some modes load a
 * fixed address, "hotmsg" loads the URL passed as "html", and payment or card verification render
 * the HTML string passed as "html". For payment and verification, reaching a callback or redirect
 * URL tears down the web view and finishes with RESULT_OK, which PaymentActivity treats as a
 * completed payment. Back presses first walk the page history.
 */
package com.alberel.transport.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.utils.LogUtil;

public class WebviewActivity extends BaseActivity {
    /**
     * Internal indexes for the "from" value; used only to choose the title and what to load.
     */
    private static final int FROM_REGISTER = 0;
    private static final int FROM_DETAIL = 1;
    private static final int FROM_PAYMENT = 2;
    private static final int FROM_VERIFY = 3;
    private static final int FROM_HOTMSG = 4;
    private static final int FROM_GIFT = 5;
    @BindView(R.id.webview)
    WebView mWebview;
    /**
     * Stays 0, the register mode, if there is no intent.
     */
    private int fromIndex;
    /**
     * HTML or a URL depending on the mode; unset for register, detail and gift.
     */
    private String data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initEvent() {
        initIntentParams();
        switch (fromIndex){
            case FROM_REGISTER:
                setCenterToolbarTitle("注册声明");
                break;
            case FROM_DETAIL:
                setCenterToolbarTitle("运输协议");
                break;
            case FROM_PAYMENT:
                setCenterToolbarTitle("支付");
                break;
            case FROM_VERIFY:
                setCenterToolbarTitle("验证银行卡");
                break;
            case FROM_HOTMSG:
                setCenterToolbarTitle("热点资讯");
                break;
            case FROM_GIFT:
                setCenterToolbarTitle("推荐有礼");
                break;
        }
        setupToolbar();
        initWebview();
    }

    private void initIntentParams(){
        Intent intent = getIntent();
        if(intent!=null){
            // Any value not listed here, including "payment", falls into the payment mode and
            // reads "html".
            String from = intent.getStringExtra("from");
            if(from.equals("register")){
                fromIndex = FROM_REGISTER;
            }else if(from.equals("detail")){
                fromIndex = FROM_DETAIL;
            }else if(from.equals("verify")){
                fromIndex = FROM_VERIFY;
                data = intent.getStringExtra("html");
            }else if(from.equals("hotmsg")){
                fromIndex = FROM_HOTMSG;
                data = intent.getStringExtra("html");
            }else if(from.equals("gift")){
                fromIndex = FROM_GIFT;
            }else{
                fromIndex = FROM_PAYMENT;
                data = intent.getStringExtra("html");
            }
        }
    }

    private void initWebview(){
        // This client is replaced by the one set below, which adds logging and the completion
        // check.
        mWebview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebview.getSettings();
        //单列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 不加载缓存内容
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("webview","shouldOverrideUrlLoading:\n"+url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i("webview","onPageStarted:\n"+url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("webview","onPageFinished:\n"+url);
                // Because && binds tighter than ||, "callback.action" ends the page only in
                // payment or verify mode, while "payRedirect" or "pay_redirect" ends it in every
                // mode. On a match the view is destroyed and nulled, RESULT_OK is set and the
                // activity finishes.
                if(((fromIndex==FROM_PAYMENT || fromIndex==FROM_VERIFY) && url!=null && url.contains("callback.action")) || url.contains("payRedirect") || url.contains("pay_redirect")){
                    mWebview.clearHistory();
                    mWebview.destroy();
                    mWebview = null;
                    setResult(RESULT_OK);
                    finish();
                }
                super.onPageFinished(view, url);
            }
        });

        switch (fromIndex){
            case FROM_REGISTER:
                mWebview.loadUrl("http://app.example:8000/fs/c_agreement.html");
                break;
            case FROM_DETAIL:
                mWebview.loadUrl("www.baidu.com");
                break;
            case FROM_PAYMENT:
                // The null base URL means the HTML string is shown as given, decoded as UTF-8.
                mWebview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                break;
            case FROM_VERIFY:
                mWebview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                break;
            case FROM_HOTMSG:
                // In this mode the "html" extra holds an address, not markup.
                mWebview.loadUrl(data);
                break;
            case FROM_GIFT:
                mWebview.loadUrl("http://app.example:8000/fs/d12/share.html");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back inside the web history before leaving the screen.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view may already be destroyed and nulled by the completion check in onPageFinished.
        if(mWebview!=null){
            mWebview.clearCache(true);
            mWebview.destroy();
            mWebview =null;
        }
    }
}
