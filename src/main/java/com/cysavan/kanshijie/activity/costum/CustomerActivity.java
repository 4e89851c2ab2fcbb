/*
 * Shows a customer-service screen whose only actions are back and the assistant's icon. The icon
 * tap uses the WeChat API object held by the application: if there is no API object or WeChat is
 * not installed, a short toast says so; otherwise WeChat is asked to open. The presenter and
 * initView do no work here, and the layout holds all the content.
 */
package com.cysavan.kanshijie.activity.costum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Customer service page: the assistant "小鸥" to contact on WeChat. Tapping her icon opens WeChat.
 * Reached from the me tab, the VIP purchase (pay through customer service) and the pay result.
 */
public class CustomerActivity extends BaseActivity<CustomerPresenter> {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.xiaoou_icon)
    ImageView xiaoouIcon;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CustomerActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected CustomerPresenter createPresenter() {
        return new CustomerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @OnClick({R.id.back, R.id.xiaoou_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiaoou_icon:
                // The API object belongs to the application, so this cast requires the app's
                // Application class to be KSJApp.
                IWXAPI api = ((KSJApp) getApplication()).getWxApi();
                if (api == null || !api.isWXAppInstalled()) {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // This only launches WeChat; no chat or contact is chosen by the call.
                    api.openWXApp();
                }
                break;
        }
    }
}
