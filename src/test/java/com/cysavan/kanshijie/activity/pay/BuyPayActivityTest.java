/*
 * Runs the VIP page's WeChat pay button against the test server. The page creates an order, and
 * the test reads the private orderSid and checks that the order is unpaid. It then feeds a success
 * answer into WXPayEntryActivity, as WeChat would. Since the server still holds the order as
 * unpaid, nothing new starts and the page stays open.
 */
package com.cysavan.kanshijie.activity.pay;

import android.os.Bundle;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.ScreenTestBase;
import com.cysavan.kanshijie.TestLooper;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.goods.GoodsApi;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.bean.wx.OrderBean;
import com.cysavan.kanshijie.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Job 27: WeChat pay on the VIP page creates an order for the chosen goods on the server; WeChat's
 * success answer makes the page read the order back, and as billing leaves it unpaid no pay
 * result page opens.
 */
public class BuyPayActivityTest extends ScreenTestBase {

    @Test
    public void wxPayCreatesOrderAndUnpaidAnswerOpensNoSuccessPage() throws Exception {
        login("seed_01");
        ArrayList<GoodsListBean.ItemsBean> goods = ApiClient.getInstance().create(GoodsApi.class)
                .getGoodsList().blockingFirst().getData().getItems();
        Bundle bundle = new Bundle();
        // The page takes the full goods list from the server plus the index of the selected item,
        // here the first.
        bundle.putParcelableArrayList("goodsList", goods);
        bundle.putInt("position", 0);
        BuyPayActivity pay = open(BuyPayActivity.class, bundle).get();

        click(pay.findViewById(R.id.buy_year));
        click(pay.findViewById(R.id.pay_click));
        // orderSid is private, so it is read by reflection. It stays null until the server
        // answers, which is the condition polled below.
        Field orderSid = BuyPayActivity.class.getDeclaredField("orderSid");
        orderSid.setAccessible(true);
        TestLooper.runUntil("order created", () -> orderSid.get(pay) != null);
        OrderBean order = ApiClient.getInstance().create(GoodsApi.class)
                .getOrder((String) orderSid.get(pay)).blockingFirst().getData();
        assertEquals("unpaid", order.getStatus());

        // WeChat reports the payment as done
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 is the success code in WeChat's PayResp.
        resp.errCode = 0;
        answer.onResp(resp);
        // A second of idle time lets the page read the order back. A null nextStarted then shows
        // that no result page was started.
        TestLooper.idleFor(1000);
        assertNull(nextStarted());
        assertFalse(pay.isFinishing());
    }
}
