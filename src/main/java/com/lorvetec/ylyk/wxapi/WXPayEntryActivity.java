/*
 * Receives WeChat SDK payment callbacks and closes itself after each response. onCreate takes the
 * IWXAPI from the application, creating and registering one if none exists, and hands the
 * launching intent to handleIntent. onNewIntent does the same for later intents, so every result
 * reaches onResp. Payment success, error and cancel each show a toast. Success also posts the text
 * and an Event with id 65537 on the default EventBus.
 */
package com.lorvetec.ylyk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type skip straight to finish.
        if (baseResp.getType() == 5) { // COMMAND_PAY_BY_WX 微信支付返回

            String str = null;
            // Any errCode other than 0, -1 or -2 leaves str null and shows nothing.
            switch (baseResp.errCode) {
                case 0:
                    str = "支付成功";
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                    // On success the String event is posted first, then the Event, so String and
                    // Event subscribers both fire.
                    EventBus.getDefault().post(str);
                    EventBus.getDefault().post(new Event<>(65537));
                    break;
                case -1:
                    str = "支付错误";
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    str = "取消支付";
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = ((KSJApp) getApplication()).getWxApi();
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the newest intent instead of the launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
