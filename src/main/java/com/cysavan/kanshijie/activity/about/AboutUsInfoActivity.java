/*
 * Opens any web page given by the caller: initView reads url and title from the wrapped Bundle,
 * sets the title, turns on JavaScript and DOM storage, and loads the url in the page's WebView.
 * Back steps through the WebView's history before closing the screen, and onDestroy destroys the
 * WebView.
 */
package com.cysavan.kanshijie.activity.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

/**
 * The shared web page screen (agreements, banner and push links): shows the page at the "url"
 * extra in a WebView under the "title" extra. Both come in the Bundle passed to start().
 */
public class AboutUsInfoActivity extends BaseActivity {

    private ImageView imvBack;
    private TextView tvTitle;
    private WebView webView;

    /**
     * Callers pass bundle{url, title}. A receiver's context has no task, so the page then opens in
     * a new one.
     */
    public static void start(Context context, Bundle bundle) {
        // Callers pass the page's url and title inside the bundle.
        Intent intent = new Intent(context, AboutUsInfoActivity.class);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us_info;
    }

    @Override
    protected void initView() {
        imvBack = (ImageView) findViewById(R.id.imv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no bundle, or with a key missing, the title keeps its layout text and no page is
        // loaded, leaving the WebView blank.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String url = bundle != null ? bundle.getString("url") : null;
        String title = bundle != null ? bundle.getString("title") : null;
        if (title != null) {
            tvTitle.setText(title);
        }
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are off by default in a WebView. Pages that use scripts or
        // localStorage need both.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links inside the page open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void handleEvent(Event event) {
    }

    /**
     * Back first steps through the page's history and closes the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        // The null check covers a back press arriving before initView has assigned the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Called after super.onDestroy, this releases the WebView's native resources once the
            // screen is gone.
            webView.destroy();
        }
    }
}
