/*
 * Shows the signed-in user's sid after a paid order and sends taps on the xiaoou icon or the sid
 * to CustomerActivity, while back finishes the page. It uses PayStubPresenter and ignores every
 * Event.
 */
package com.cysavan.kanshijie.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.costum.CustomerActivity;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

/**
 * Shown once a VIP order is paid: the user's sid, to quote to customer service, and the way to
 * customer service (the xiaoou icon or the sid).
 */
public class PaySuccessActivity extends BaseActivity<PayStubPresenter> {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.xiaoou_icon) ImageView xiaoouIcon;
    @BindView(R.id.user_sid) TextView userSid;

    /**
     * Any bundle passed in is wrapped in the "bundle" extra, but this page reads no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, PaySuccessActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected PayStubPresenter createPresenter() {
        return new PayStubPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        // With no signed-in user, the sid view keeps the text it was laid out with.
        UserInfoBean user = KSJApp.getUserInfo();
        if (user != null) {
            userSid.setText(user.getUser_sid());
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Both views fall through to the same case and open the customer service page with a
            // null bundle.
            case R.id.xiaoou_icon:
            case R.id.user_sid:
                CustomerActivity.start(this, null);
                break;
        }
    }

    @Override
    protected void handleEvent(Event event) {
    }
}
