/*
 * Login screen offering WeChat or phone sign-in, plus a link to the user agreement. The WeChat
 * path runs in steps. loginWithWeChat sends an auth request to the WeChat app, and the
 * authorization code comes back as an event to handleEvent, which passes it to
 * LoginPresenter.wxLogin. onResult then hands the WeChatBean to onWeChatLogin, which stores the
 * token, posts the login on EventBus and closes the page. The phone path opens
 * ChangeTelephoneActivity instead; each choice is tracked through EventTracker.
 */
package com.cysavan.kanshijie.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.me.ChangeTelephoneActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, MvpView, ScreenAutoTracker {


    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.WX_img)
    TextView WXImg;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.telephone_linear)
    LinearLayout telephoneLinear;
    @BindView(R.id.title_img)
    ImageView titleImg;

    @BindView(R.id.wx_lay)
    AutoRelativeLayout wxlay;

    private ImmersionBar immersionBar;
    private boolean fromVip = false; // 是否从开通会员入口进入登录页

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * No NEW_TASK flag is added, so context must be an Activity or the platform throws.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void handleEvent(Event e) {
        // Events with any other code are ignored.
        switch (e.getCode()) {
            case 69633: // 微信授权返回
                // The event's data must be the authorization code as a String; the cast fails for
                // any other type.
                String wxCode = (String) e.getData();
                ((LoginPresenter) presenter).wxLogin(ResultData.obtain(this), wxCode);
                break;
            case 73729: // 关闭登录页
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        try {
            // A missing bundle lands in the empty catch, which skips tracking and leaves fromVip
            // false; a null original_page leaves that key out of the tracked JSON.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            String page_id = bundle.getString("original_page");
            JSONObject trackJson = new JSONObject();
            trackJson.put("original_page", page_id);
            EventTracker.track("clickLogin", trackJson);
            // Only the exact string "getVip" sets the flag; calling equals on the literal keeps a
            // null type false.
            fromVip = "getVip".equals(bundle.getString("type"));
        } catch (Exception e) {
        }

        agreement.setOnClickListener(this); // 服务条款
        // Without the WeChat app the WeChat row is hidden when the page opens; loginWithWeChat
        // checks again at tap time.
        if (!((KSJApp) getApplication()).getWxApi().isWXAppInstalled()) {
            wxlay.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "未安装微信，无法使用微信登陆", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResult(ResultData result) {
        // Only code 0 is handled, and its data is cast to WeChatBean without a check.
        switch (result.code) {
            case 0: // 微信登录结果
                WeChatBean wechatResult = (WeChatBean) result.data;
                onWeChatLogin(wechatResult);
                break;
        }
    }

    public void onWeChatLogin(WeChatBean wechatResult) {
        // The confirm event is tracked before the token is checked, so it is sent even when the
        // login returns no token.
        try {
            JSONObject trackJson = new JSONObject();
            trackJson.put("login_type", "微信");
            EventTracker.track("makeSureLogin", trackJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null token leaves the page open with no message; getUser() is assumed non-null
        // whenever a token is present.
        if (wechatResult.getToken() != null) {
            String token = wechatResult.getToken().getAccess_tokenX();
            String sid = wechatResult.getUser().getSid();
            // The stored credential is Base64 of the sid, a colon and the access token: sid 42
            // with token abc becomes the Base64 of "42:abc".
            KSJApp.setToken(Base64Utils.encode(sid + ":" + token));
            // 通知登录成功
            EventBus.getDefault().post(new Event(8449, sid));
            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            // New users are sent to NewUserInfoActivity; the login page finishes in both cases.
            if (wechatResult.getUser().isIs_new()) {
                NewUserInfoActivity.start(this, null);
            }

            finish();
        }
    }

    public void loginWithWeChat() {
        IWXAPI api = ((KSJApp) getApplication()).getWxApi();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "未安装微信，无法使用微信登陆", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject trackJson = new JSONObject();
                trackJson.put("login_type", "微信");
                EventTracker.track("selectLoginType", trackJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for profile access; WeChat returns state with its response so
            // the reply can be matched to this request.
            req.scope = "snsapi_userinfo";
            req.state = "videoapp_login";
            // The reply does not come back here: the code is delivered later as an event to
            // handleEvent.
            api.sendReq(req);
        }
    }


    @OnClick({R.id.back_img, R.id.title_img, R.id.wx_lay, R.id.telephone_linear, R.id.WX_img})
    public void onViewClicked(View view) {
        // back_img is also bound to the no-argument onViewClicked below, which performs the back
        // action; here its case does nothing, and title_img and WX_img have no case.
        switch (view.getId()) {
            case R.id.back_img:
                break;
            case R.id.wx_lay:
                loginWithWeChat();
                break;
            case R.id.telephone_linear:
                try {
                    JSONObject trackJson = new JSONObject();
                    trackJson.put("login_type", "手机");
                    EventTracker.track("selectLoginType", trackJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "login");
                ChangeTelephoneActivity.start(LoginActivity.this, bundle);
                break;
        }
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Opens the agreement page in AboutUsInfoActivity, passing its address and title in
            // the bundle.
            case R.id.agreement:
                bundle = new Bundle();
                bundle.putString("url", "https://www.videoapp.example/userAgreement.html");
                bundle.putString("title", "视频应用用户许可协议");
                AboutUsInfoActivity.start(this, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade animations replace the default exit transition; the call comes after super so it
        // applies to the finish just requested.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Page properties for the analytics SDK come from EventTracker, keyed by the page name
        // 登录页.
        return EventTracker.getPageProperties("登录页");
    }
}
