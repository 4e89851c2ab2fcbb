/*
 * Receives payment results from the WeChat SDK: onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls back onResp. Only type 5 responses are examined. A toast is
 * shown for errCode 0, -1 or -2, and a success is also announced on EventBus. The activity
 * finishes after every response, and the remaining lifecycle overrides only feed the NBS
 * instrumentation.
 */
package com.cysavan.kanshijie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// If the application has no IWXAPI yet, one is created and registered here so that
		// handleIntent has an API to call.
		api = ((KSJApp) getApplication()).getWxApi();
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
    	api.handleIntent(getIntent(), this);
    	NBSTraceEngine.exitMethod();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls see the one just handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付回调
		if(resp.getType() == 5){
			// Any other errCode falls through with no toast or event.
			switch (resp.errCode) {
				case 0:
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					// Success is posted twice, once as a plain String and once as an Event, so
					// subscribers for either type are notified.
					EventBus.getDefault().post("支付成功");
					EventBus.getDefault().post(new Event(65537));
					break;
				case -1:
					Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
					break;
			}
		}

        // This runs for every response type and code, closing the activity once the result is
        // relayed.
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
