package com.cysavan.kanshijie.activity.tucao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.utils.file.UriUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TenCentTuCaoActivity extends BaseActivity implements ScreenAutoTracker {

    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_type)
    TextView tvType;
    private ImmersionBar immersionBar;
    /**
     * Holds the page's pending upload callback from onShowFileChooser until onActivityResult
     * answers it; it is null when no chooser is open.
     */
    private ValueCallback filePathCallback;
    /**
     * Request code that ties the picker result back to the stored callback.
     */
    private final int requestCode = 128;

    /**
     * Opens the feedback page; the bundle (userIcon, userName, userId) travels under "bundle".
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TenCentTuCaoActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // createTuCaoPresenter returns null, so this screen runs without a presenter.
        return createTuCaoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tencenttucao;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // 初始化沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The caller must pass a non-null bundle to start, because it is read here without a
        // check. A missing key gives a null string, which the form body below carries as "null".
        String userIcon = bundle.getString("userIcon");
        String userName = bundle.getString("userName");
        String userId = bundle.getString("userId");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, this compatibility mode lets pages loaded over https still load some
            // http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new FileChooserChromeClient());
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                super.shouldOverrideUrlLoading(view, url);
                if (url != null) {
                    try {
                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return handled;
                    }
                    // Any other url loads in this same WebView, and true marks it as handled. A
                    // null url returns false.
                    view.loadUrl(url);
                    handled = true;
                }
                return handled;
            }
        };
        // 以表单数据提交用户信息
        String nicknameStr = "nickname=" + userName;
        String avatarStr = "avatar=" + userIcon;
        String openidStr = "openid=" + userId;
        StringBuilder stringBuilder = new StringBuilder();
        // For userName "Ann", userIcon "a.png" and userId "7", the body is
        // nickname=Ann&avatar=a.png&openid=7, sent as bytes in the platform default charset.
        String postData = stringBuilder.append(nicknameStr).append("&").append(avatarStr).append("&").append(openidStr).toString();
        webView.setWebViewClient(client);
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", postData.getBytes());
    }

    public class FileChooserChromeClient extends WebChromeClient {

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // An earlier request that was never answered gets null first, so the page is not left
            // waiting on it once the new callback replaces it.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                intent.setType("*/*");
            }

            TenCentTuCaoActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), requestCode);
            // Returning true tells the WebView the request is handled and the callback will be
            // answered later.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == this.requestCode && filePathCallback != null) {
            // A cancelled pick or missing data yields null. The callback is still answered, so the
            // page is not left waiting.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else {
                // The content Uri is resolved to a file path; if that gives an empty path, the
                // upload is answered with null.
                String filePath = UriUtils.getPath(this, result);
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                } else {
                    Uri path = Uri.fromFile(new File(filePath));
                    // Lollipop and later expect an array of Uris; earlier platforms take a single
                    // Uri through the same raw callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        filePathCallback.onReceiveValue(new Uri[]{path});
                    } else {
                        filePathCallback.onReceiveValue(path);
                    }
                    // Cleared after each answer so the next chooser does not resolve an old
                    // request.
                    filePathCallback = null;
                }
            }
        }
    }

    protected TuCaoPresenter createTuCaoPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        try {
            if (webView != null) {
                // Any exception from destroying the WebView is swallowed so closing the screen
                // does not crash.
                webView.destroy();
            }
        } catch (Exception e) {}
    }

    @OnClick(R.id.imv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public String getScreenUrl() {
        //屏幕界面的url，也可以是设置的一个值
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        //设置一些属性
        return EventTracker.getPageProperties("吐槽一下页");
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and leaves the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
