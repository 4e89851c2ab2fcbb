/*
 * Receives results sent back by the WeChat SDK and turns them into EventBus events. onCreate and
 * onNewIntent both pass the intent through processIntent, where IWXAPI.handleIntent calls back
 * onReq or onResp. onResp maps share and login outcomes to Event codes, suppresses a login code
 * equal to the last one posted, and then finishes. The other lifecycle overrides only report to
 * the NBS instrumentation around the usual super calls.
 */
package com.cysavan.kanshijie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * This field is static, so it outlives each activity instance for the life of the process and
     * is compared against every later login code.
     */
    private static String lastCode ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The application's shared IWXAPI is reused when present. Otherwise one is created and
        // registered here so that processIntent has an API to call.
        api = ((KSJApp) getApplication()).getWxApi();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        processIntent(getIntent());
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    private void processIntent(Intent intent) {
        // setIntent keeps getIntent() pointing at the intent now being handled, before
        // handleIntent dispatches it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // A share response with an errCode other than -2 or 0 posts nothing. Types other than 1
        // and 2 skip both branches and only reach finish().
        if (resp.getType() == 2) { // 微信分享回调
            switch (resp.errCode) {
                case -2:// 用户取消
                    break;
                case 0:// 成功
                    EventBus.getDefault().post(new Event(77825));
                    break;
            }
        } else if (resp.getType() == 1) { // 登录回调
            switch (resp.errCode) {
                case -2:// 用户取消
                    EventBus.getDefault().post(new Event(69635));
                    break;
                case -4:// 被拒绝
                    EventBus.getDefault().post(new Event(69635));
                    break;
                case 0:// 成功
                    // The cast relies on this branch being reached only for type 1 responses.
                    SendAuth.Resp rp = (SendAuth.Resp) resp;
                    // If the same code is delivered twice, only one event is posted. lastCode can
                    // hold null after a response carried a null code, hence the null check.
                    if(lastCode != null&&lastCode.equals(rp.code)){
                        return;
                    }
                    lastCode = rp.code;
                    EventBus.getDefault().post(new Event(69633,lastCode));
                    break;
                default:
                    EventBus.getDefault().post(new Event(69634));
                    break;
            }
        }

        // The activity only relays the result, so it closes after a handled response.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
