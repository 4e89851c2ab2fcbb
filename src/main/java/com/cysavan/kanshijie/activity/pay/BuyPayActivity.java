/*
 * Lets the user pick a VIP goods item and a way to pay, then starts the payment. initView reads
 * the goods from the bundle or falls back to KSJApp's list, shows both prices and preselects
 * WeChat and the starting goods. A WeChat payment goes through PayPresenter.requestWxPay, whose
 * code 0 answer becomes a PayReq sent to the WeChat API. The order sid kept from that answer lets
 * handleEvent call loadOrder, and its code 1 answer opens PaySuccessActivity when the status is
 * "paid". position and payByWx hold the current choices between taps.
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
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.bean.wx.OrderBean;
import com.cysavan.kanshijie.bean.wx.WxPayBean;
import com.cysavan.kanshijie.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * VIP purchase page. Extras (in the "bundle" extra): "goodsList", the goods as
 * GoodsListBean.ItemsBean (index 0 monthly, 1 yearly), and "position", the goods chosen first.
 * Paying by WeChat creates an order and hands its parameters to the WeChat app; WXPayEntryActivity
 * posts Event 65537 on a successful answer, then the order is read back and PaySuccessActivity
 * opens once it is paid. Paying through customer service opens the customer service page.
 */
public class BuyPayActivity extends BaseActivity<PayPresenter> implements MvpView {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.share) ImageView share;
    @BindView(R.id.wx_icon) ImageView wxIcon;
    @BindView(R.id.wx_pay_choose) ImageView wxPayChoose;
    @BindView(R.id.wx) AutoLinearLayout wx;
    @BindView(R.id.kefu_icon) ImageView kefuIcon;
    @BindView(R.id.kefu_pay_choose) ImageView kefuPayChoose;
    @BindView(R.id.kefu) AutoLinearLayout kefu;
    @BindView(R.id.money) TextView money;
    @BindView(R.id.pay_click) TextView payClick;
    @BindView(R.id.mouth_price) TextView mouthPrice;
    @BindView(R.id.buy_mou) AutoFrameLayout buyMou;
    @BindView(R.id.year_price) TextView yearPrice;
    @BindView(R.id.buy_type) TextView buyType;
    @BindView(R.id.old_price) TextView oldPrice;
    @BindView(R.id.buy_year) AutoFrameLayout buyYear;

    /**
     * Comes from the bundle, else from KSJApp.getGoodsList(); it may stay null, and every reader
     * checks for that.
     */
    private ArrayList<GoodsListBean.ItemsBean> goodsList;
    /**
     * Set from the bundle, then changed by chooseGoods only to indexes inside goodsList.
     */
    private int position;
    // true: WeChat pay, false: through customer service
    private boolean payByWx = true;
    // sid of the order waiting for WeChat's answer
    private String orderSid;

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, BuyPayActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_pay;
    }

    @Override
    protected void initView() {
        // getBundleExtra returns null when start was given no bundle; the defaults then hold:
        // goodsList null and position 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            goodsList = bundle.getParcelableArrayList("goodsList");
            position = bundle.getInt("position", 0);
        }
        // Also covers a bundle that has no "goodsList" entry.
        if (goodsList == null) {
            goodsList = KSJApp.getGoodsList();
        }
        if (goodsList != null && goodsList.size() > 0) {
            // Index 0 is shown as the monthly price and index 1 as the yearly; a one-item list
            // leaves the yearly price as it was laid out.
            mouthPrice.setText("￥" + formatPrice(goodsList.get(0).getPrice()));
            if (goodsList.size() > 1) {
                yearPrice.setText("￥" + formatPrice(goodsList.get(1).getPrice()));
            }
        }
        choosePayWay(true);
        // With an out-of-range position, chooseGoods returns early, leaving both boxes unselected
        // and the price views as laid out.
        chooseGoods(position);
    }

    /**
     * Prices are in fen: 1800 shows as "18", 1850 as "18.50".
     */
    private String formatPrice(int fen) {
        // Dividing by 100.0 keeps the cents: 5 fen formats as "0.05", while 1800 formats as
        // "18.00" before its ".00" tail is cut.
        String price = new DecimalFormat("0.00").format(fen / 100.0);
        return price.endsWith(".00") ? price.substring(0, price.length() - 3) : price;
    }

    private void chooseGoods(int index) {
        // An index outside the list changes nothing: with a one-item list, a tap on the yearly box
        // keeps the monthly choice.
        if (goodsList == null || index < 0 || index >= goodsList.size()) {
            return;
        }
        position = index;
        // For index 0 or 1 exactly one of the two boxes ends up selected, and that selected state
        // drives its highlight.
        buyMou.setSelected(index == 0);
        buyYear.setSelected(index == 1);
        GoodsListBean.ItemsBean goods = goodsList.get(index);
        // Every index other than 0 is labelled as the yearly membership.
        buyType.setText(index == 0 ? "月度会员" : "年度会员");
        money.setText("￥" + formatPrice(goods.getPrice()));
        oldPrice.setText("￥" + formatPrice(goods.getOriginal_price()));
    }

    private void choosePayWay(boolean wxPay) {
        payByWx = wxPay;
        wxPayChoose.setSelected(wxPay);
        kefuPayChoose.setSelected(!wxPay);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wx:
                choosePayWay(true);
                break;
            case R.id.kefu:
                choosePayWay(false);
                break;
            case R.id.buy_mou:
                chooseGoods(0);
                break;
            case R.id.buy_year:
                chooseGoods(1);
                break;
            case R.id.pay_click:
                // Paying through customer service only opens that page; no order is created.
                if (!payByWx) {
                    CustomerActivity.start(this, null);
                } else if (goodsList != null && position < goodsList.size()) {
                    // The presenter's answer is handled in onResult under code 0.
                    presenter.requestWxPay(ResultData.obtain(this), goodsList.get(position));
                }
                break;
            case R.id.share:
                // nothing on this page is shared
                break;
        }
    }

    @Override
    public void onResult(ResultData result) {
        switch (result.code) {
            case 0:
                // Code 0 carries the order created for WeChat; each field is copied into PayReq
                // under WeChat's field names, for example getPackageValue into packageValue.
                WxPayBean payBean = (WxPayBean) result.obj;
                if (payBean == null) {
                    ToastUtils.show(this, "创建订单失败");
                    return;
                }
                // Stored before the request is sent, so handleEvent can read this order back once
                // WeChat answers.
                orderSid = payBean.getOrder_sid();
                PayReq req = new PayReq();
                req.appId = payBean.getAppid();
                req.partnerId = payBean.getPartnerid();
                req.prepayId = payBean.getPrepayid();
                req.packageValue = payBean.getPackageValue();
                req.nonceStr = payBean.getNoncestr();
                req.timeStamp = payBean.getTimestamp();
                req.sign = payBean.getSign();
                // sendReq only hands the request to the WeChat app; the outcome arrives later as
                // an Event, not through this call.
                KSJApp.getInstance().getWxApi().sendReq(req);
                break;
            case 1:
                OrderBean order = (OrderBean) result.obj;
                // A null order or any other status leaves this page open.
                if (order != null && "paid".equals(order.getStatus())) {
                    PaySuccessActivity.start(this, null);
                    // Finishing here means back on the success page does not return to the
                    // purchase form.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void handleEvent(Event event) {
        // WeChat answered that the payment succeeded: read the order back
        if (event.getCode() == 65537 && orderSid != null) {
            // orderSid is not cleared, so a repeated event reads the same order again.
            presenter.loadOrder(ResultData.obtain(this), orderSid);
        }
    }
}
