/*
 * Receives WeChat SDK callbacks for login and sharing, posts login outcomes as EventBus events,
 * then closes itself. Both onCreate and onNewIntent pass their intent to handleWxIntent, which
 * stores it with setIntent and has the IWXAPI dispatch it back to onReq or onResp on this
 * activity. The API object comes from the application and is created and registered here only when
 * the application returns null.
 */
package com.lorvetec.ylyk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = ((KSJApp) getApplication()).getWxApi();
        if (wxApi == null) {
            // This fallback ensures handleIntent below always has an API object, even when the
            // application holds none.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        // After this, getIntent returns the newest intent rather than the one that first launched
        // the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 2) { // 2 == COMMAND_SHAREMESSAGE

            // For share results the code is read but no event is posted.
            int errCode = baseResp.errCode;
        } else if (baseResp.getType() == 1) { // 1 == COMMAND_SENDAUTH

            // Auth results map to three event ids: 69633 with the code on success, 69635 for both
            // cancel and denial, and 69634 for any other error code.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast is valid only for auth responses, which the type check above
                    // guarantees.
                    String code = ((SendAuth.Resp) baseResp).code;
                    // 登录授权成功，携带code
                    EventBus.getDefault().post(new Event<>(69633, code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 用户取消
                    EventBus.getDefault().post(new Event<>(69635));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 拒绝授权，按取消处理
                    EventBus.getDefault().post(new Event<>(69635));
                    break;
                default:
                    // 授权失败
                    EventBus.getDefault().post(new Event<>(69634));
                    break;
            }
        }
        // This runs for every response type, so the activity never stays open after a callback.
        finish();
    }
}
