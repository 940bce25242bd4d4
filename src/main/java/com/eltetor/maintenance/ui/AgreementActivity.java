/*
 * Shows a titled document in a WebView: the title comes from the launching intent, and the page
 * URL comes from the server through a signed request. The request runs on the io scheduler and
 * delivers on the main thread, where a reply with code 0 loads the returned URL. The Subscription
 * is kept so onDestroy can cancel it before the WebView is torn down. The back key steps through
 * the WebView's history before it leaves the screen, and SSL errors and JavaScript alerts are
 * shown as dialogs.
 */
package com.eltetor.maintenance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AgreementActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Assigned in initView and unsubscribed in onDestroy, so onDestroy depends on initView having
     * run.
     */
    private Subscription subscription;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    /**
     * The page start and finish hooks are empty; only certificate errors get handling.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Android documents that the base handler cancels the load. The dialog that follows
            // tells the user, and its single button also calls cancel.
            super.onReceivedSslError(view, handler, error);
            AlertDialog.Builder builder = new AlertDialog.Builder(AgreementActivity.this);
            builder.setMessage(R.string.security_certificate_unknown).setNegativeButton(R.string.stop_loading_page, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            }).create().show();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("sqkx", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message);
            builder.setPositiveButton(R.string.confirm, null).setCancelable(false).create().show();
            // Confirms at once, so the page's script continues without waiting for the user to
            // press the dialog's button.
            result.confirm();
            return true;
        }
    };

    @Override
    public final void initView() {
        Intent intent = getIntent();
        // content is both the document name sent to the server and the value that gets signed;
        // title is only shown in the label.
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        label.setText(title);

        final MaintenanceApi api = ApiClientProvider.getApiService();
        // The signed map carries the same content value that getDocument sends, under the key
        // "name".
        Map<String, String> map = new HashMap<>();
        map.put("name", content);
        String sign = CommonUtils.md5Sign(map);
        // getDocument receives the sign and the same content string that went into the signed map.
        Observable<ResultBean<String>> observable = api
                .getDocument(sign, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new Subscriber<ResultBean<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast and leaves the WebView blank.
                Toast.makeText(AgreementActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResultBean<String> bean) {
                Log.d("sqkx", "aboutUs onNext resultBean: " + bean.toString());
                // Only code 0 loads the page. Other codes leave the WebView empty.
                if (bean.getCode() == 0) {
                    String data = bean.getData();
                    // The reply's data string is used directly as the URL to load.
                    webView.loadUrl(data);
                }
            }
        });

        // These clients and settings are applied after subscribing, yet before any load.
        // observeOn(mainThread) queues onNext for a later pass of the main thread, so it cannot
        // run during initView.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(client);
        WebSettings settings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it is stale and goes to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Text is drawn at 150% of its normal size.
        settings.setTextZoom(150);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("sqkx", "是否有上一个页面:" + webView.canGoBack());
        // Back with history: go back one page and consume the key. Any other key, or back with
        // empty history, falls through to the base handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();// 返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void getClient(String src) {
        Log.d("sqkx", "html调用客户端:" + src);
    }

    @Override
    public void onDestroy() {
        // A reply that comes after this would load into the destroyed WebView.
        subscription.unsubscribe();
        super.onDestroy();
        Log.d("sqkx", "onDestroy");
        // Releases the WebView's internal resources; the field is then nulled so the destroyed
        // instance cannot be reached through it.
        webView.destroy();
        webView = null;
    }

    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }
}
