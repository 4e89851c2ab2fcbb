/*
 * Shows the learning tab for users without membership: a horizontal strip of free videos, plus the
 * current and original price of one plan with a button that leads to payment. initData sets up an
 * empty adapter and asks LearnPresenter for the goods list and for free videos with the arguments
 * 1 and 10. Results return through handleMessage, keyed on msg.arg1: 0 for goods and 1 for videos.
 * Tapping a video or the pay button sends a logged-out user to login first. receiveEvent updates
 * the learn stage of matching courses in the adapter's data.
 */
package com.cysavan.kanshijie.fragment.learn;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.learn.LearnVideoPreviewActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.pay.BuyPayActivity;
import com.cysavan.kanshijie.adapter.learn.TestLearnAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.zhy.autolayout.AutoFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoVipLearnFragment extends BaseFragment<LearnPresenter>
    implements MessageHandler {
  @BindView(R.id.test_recyclerView) RecyclerView testRecyclerView;
  @BindView(R.id.buy_mou) AutoFrameLayout buyMou;
  @BindView(R.id.buy_year) AutoFrameLayout buyYear;
  @BindView(R.id.open) TextView open;
  @BindView(R.id.price) TextView price;
  @BindView(R.id.old_price) TextView oldPrice;
  TestLearnAdapter testLearnAdapter;
  /**
   * The goods sid whose price and original price handleMessage displays.
   */
  String mouGoodsSid = "c5336c5d495a4fc4ae200f05cd9e42c6";
  String yearGoodsSid = "f4762c0fde9cdfa7dea67c899d95dab6";
  private GoodsListBean goodsList;

  public static NoVipLearnFragment newInstance() {
    Bundle args = new Bundle();
    NoVipLearnFragment fragment = new NoVipLearnFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void receiveEvent(Event event) {//接收通知
    // Only this event code is handled. Its data is cast to a JSONObject holding stage and
    // courseId. A missing key throws JSONException, which is printed and ends the update.
    if (event.getCode() == 1572865) {
      JSONObject data = (JSONObject) event.getData();
      try {
        int stage = data.getInt("stage");
        String courseId = data.getString("courseId");
        if (testLearnAdapter != null && testLearnAdapter.getData() != null) {
          // Every item whose course sid matches gets the new stage, changed in place in the
          // adapter's list.
          for (VideoListAllBean.ItemsBean datum : testLearnAdapter.getData()) {
            if (courseId.equals(datum.getCourse().getSid())) {
              datum.getCourse().setLearn_stage(stage);
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The items from the last video message, which are also the list handed to the adapter.
   */
  List<VideoListAllBean.ItemsBean> items;

  @Override protected View initView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_no_vip_learn, container, false);
  }

  @Override protected void initData() {
    //设置推荐视频列表
    testRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
    // The adapter starts empty and is filled when the arg1 1 message arrives.
    testLearnAdapter = new TestLearnAdapter(R.layout.item_test_learn, new ArrayList<VideoListAllBean.ItemsBean>());
    testLearnAdapter.bindToRecyclerView(testRecyclerView);
    //获取价格列表
    mPresenter.loadGoodsList(MvpMessage.obtain(this));
    //获取免费视频列表
    mPresenter.loadFreeVideos(MvpMessage.obtain(this),1,10);
    //设置Item点击事件
    testLearnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null user info counts as logged out, and the login screen receives an original_page
        // marker.
        if (KSJApp.getUserInfo() == null) {//未登陆
          Bundle bundle = new Bundle();
          bundle.putString("original_page", "\u5b66\u4e60");
          LoginActivity.start(getActivity(), bundle);
        } else {//已经登录
          // The tapped item is read by position from the adapter's current data, then passed to
          // the preview screen with its course sid.
          String course_sid = testLearnAdapter.getData().get(position).getCourse().getSid();
          VideoListAllBean.ItemsBean data = testLearnAdapter.getData().get(position);
          Bundle bundle = new Bundle();
          bundle.putString("courseSid", course_sid);
          bundle.putString("from", "\u89c6\u9891\u5217\u8868");
          bundle.putParcelable("itemsBean", data);
          LearnVideoPreviewActivity.start(getActivity(), bundle);
        }
      }
    });
    //字体
    price.setTypeface(Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf"));
    oldPrice.setTypeface(Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf"));
  }

  @Override protected LearnPresenter getPresenter() {
    LearnPresenter learnPresenter = new LearnPresenter();
    return learnPresenter;
  }

  public void showLoading() {

  }

  public void hideLoading() {

  }

  public void showMessage(String message) {

  }

  @OnClick({ R.id.buy_mou, R.id.buy_year, R.id.pay_now_lay })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.buy_mou:
      case R.id.buy_year:
        break;
      // A logged-out user goes to login, and that click is not tracked. Otherwise, loaded goods
      // are passed to the payment screen. If goods are not loaded yet, the click only requests
      // them again, so a second tap is needed. Logged-in clicks are tracked either way.
      case R.id.pay_now_lay:
        if (KSJApp.getUserInfo() == null) {
          Bundle bundle = new Bundle();
          bundle.putString("original_page", "\u5b66\u4e60");
          LoginActivity.start(getActivity(), bundle);
          return;
        }
        if (this.goodsList != null) {
          Bundle bundle = new Bundle();
          bundle.putParcelableArrayList("goodsList", goodsList.getItems());
          BuyPayActivity.start(getActivity(), bundle);
        } else {
          mPresenter.loadGoodsList(MvpMessage.obtain(this));
        }
        //加入事件统计
        try {
          JSONObject properties = new JSONObject();
          properties.put("buttonType", "\u666e\u901a\u6309\u94ae");
          properties.put("tabTitle", "\u5b66\u4e60");
          properties.put("buttonName", "\u7acb\u5373\u5f00\u901a");
          EventTracker.track("buttonClick", properties);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  /**
   * Dispatches on arg1, not on what.
   */
  @Override public void handleMessage(MvpMessage msg) {
    switch (msg.arg1) {
      case 0:
        // The field is stored even when null, so the pay button then falls back to reloading.
        GoodsListBean goodsList = (GoodsListBean) msg.obj;
        this.goodsList = goodsList;
        if (goodsList != null) {
          List<GoodsListBean.ItemsBean> itemsBeans = goodsList.getItems();
          if (itemsBeans == null) return;
          if (goodsList.getItems() != null) {
            KSJApp.setGoodsList(goodsList.getItems());
          }
          // Only the entry matching mouGoodsSid updates the labels, and prices are divided by 100.
          // For example, 1990 formats as 19.90 and stays, while 2000 formats as 20.00 and becomes
          // 20. With no match, both labels keep their previous text.
          for (GoodsListBean.ItemsBean goods : goodsList.getItems()) {
            if (mouGoodsSid.equals(goods.getSid())) {
              DecimalFormat df = new DecimalFormat("0.00");
              String sellPrice = df.format(1.0 * goods.getPrice() / 100);
              String oldPriceStr = df.format(1.0 * goods.getOriginal_price() / 100);
              //整数价格去除小数部分
              if (sellPrice.contains(".00")) {
                sellPrice = sellPrice.replace(".00", "");
              }
              price.setText(Html.fromHtml(String.format("\uffe5<big>%s</big>", sellPrice)));
              if (oldPriceStr.contains(".00")) {
                oldPriceStr = oldPriceStr.replace(".00", "");
              }
              oldPrice.setText(Html.fromHtml(String.format("\uffe5<big>%s</big>", oldPriceStr)));
              break;
            }
          }
        }
        break;
      case 1://更新推荐视频列表
        VideoListAllBean videoList = (VideoListAllBean) msg.obj;
        // The page's items replace the adapter data as a whole.
        items = videoList.getItems();
        testLearnAdapter.setNewData(items);
        break;
    }
  }
}
