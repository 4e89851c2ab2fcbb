/*
 * Fetches channel content and reports each result to the view through an MvpMessage whose what
 * code tells the requests apart: 0 area list, 1 video page, 2 grouped list items, 3 video detail,
 * 4 video stats, 5 uploader info. Each network call builds a UTF-8 JSON body, runs on the io
 * scheduler and delivers on the Android main thread, handing its Disposable to the base presenter
 * through addDisposable. groupVideoList takes a VideoListAllBean, the same type a code-1 message
 * carries, and turns its items into day headers and video rows off the main thread. An errcode of
 * 40102 removes the two stored login keys USER_INFO_BY_ID and USERID_AUTHORIZATION. Network
 * failures never produce a message for the view.
 */
package com.cysavan.kanshijie.fragment.ksj;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelService;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.area.AreaListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

@NBSInstrumented class ChannelPresenter extends BasePresenter {

  /**
   * Shortcut that always requests page 1 with 20 items.
   */
  public void loadVideoListFirstPage(MvpMessage msg, String areaSid) {
    loadVideoList(msg, areaSid, 1, 20);
  }

  /**
   * 加载视频列表
   */
  public void loadVideoList(MvpMessage msg, String areaSid, final int pager, int size) {
    final ChannelService api = ApiClient.getInstance().create(ChannelService.class);
    // Request fields are page, page size, newest-first ordering on online_time and the area
    // filter. A null areaSid leaves area_sid out of the body, because JSONObject.put with a null
    // value removes the key.
    JSONObject params = new JSONObject();
    try {
      params.put("page", pager);
      params.put("limit", size);
      params.put("online_time", "desc");
      params.put("area_sid", areaSid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // subscribeOn runs the request on an io thread and observeOn delivers onNext on the main
    // thread, so the handler can send the message directly.
    api.getVideoList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        NBSJSONObjectInstrumentation.toString(params))).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(HttpRequestBean<VideoListAllBean> resp) {
            handleVideoList(resp);
          }

          @Override public void onError(Throwable e) {
            // Failures are only printed, and the view receives no message.
            e.printStackTrace();
          }

          @Override public void onComplete() {

          }

          /**
           * 处理视频列表结果，登录失效时清除本地登录信息
           */
          public void handleVideoList(HttpRequestBean<VideoListAllBean> resp) {
            // errcode 0 sends what 1 with the page. 40102 clears the login keys and still sends
            // what 1, but obj is not set here. Any other errcode sends nothing.
            if (resp.getErrcode() == 0) {
              VideoListAllBean videoListAllBean = resp.getData();
              msg.what = 1;
              msg.obj = videoListAllBean;
              msg.send();
            } else if (40102 == resp.getErrcode()) {
              PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
              PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
              msg.what = 1;
              msg.send();
            }
          }
        });
  }

  /**
   * 加载地区列表
   */
  public void loadAreaList(final MvpMessage msg) {
    final ChannelService api = ApiClient.getInstance().create(ChannelService.class);
    api.getAreaList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpRequestBean<AreaListBean>>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(HttpRequestBean<AreaListBean> resp) {
            handleAreaList(resp);
          }

          // Errors are swallowed, and no message reaches the view.
          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }

          public void handleAreaList(HttpRequestBean<AreaListBean> resp) {
            // Success sends what 0 with the area list. 40102 sends what 1, the same code a video
            // page uses, with obj not set. Other codes send nothing.
            if (resp.getErrcode() == 0) {
              AreaListBean areaListBean = resp.getData();
              msg.what = 0;
              msg.obj = areaListBean;
              msg.send();
            } else if (40102 == resp.getErrcode()) {
              //登录失效，清除本地登录信息
              PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
              PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
              msg.what = 1;
              msg.send();
            }
          }
        });
  }

  /**
   * 分组推荐视频列表
   */
  public void groupVideoList(final MvpMessage msg, VideoListAllBean mData, final boolean isLoadMore) {
    // A null item list returns at once with an empty list under what 2, so the view still gets a
    // reply.
    final List<VideoListAllBean.ItemsBean> items = mData.getItems();
    if (items == null) {
      ArrayList<Object> multipleItems = new ArrayList<>();
      msg.what = 2;
      msg.obj = multipleItems;
      msg.send();
      return;
    }
    //给每个视频设置打点参数
    final String logId = mData.getLog_id();
    final String retrieveId = mData.getRetrieve_id();
    final String strategyId = mData.getStrategy_id();
    // Grouping runs inside map on the io scheduler, in the server's item order. Only consecutive
    // videos on the same local day share a header, so the same day appearing again after another
    // day gets a second header.
    Observable.just(items).map(new Function<List<VideoListAllBean.ItemsBean>, List<KSJTabListMultipleItem>>() {
      @Override
      public List<KSJTabListMultipleItem> apply(List<VideoListAllBean.ItemsBean> itemsBeans)
          throws Exception {
        List<KSJTabListMultipleItem> list = new ArrayList<>();
        int headerCount = 0;//标记header数量
        for (int i = 0; i < itemsBeans.size(); i++) {
          VideoListAllBean.ItemsBean data = itemsBeans.get(i);
          data.setLog_id(logId);
          data.setRetrieve_id(retrieveId);
          // strategy_id is copied only when the page has one, so items keep their own value
          // otherwise. Log and retrieve ids are always overwritten, even with null.
          if (strategyId != null) {
            data.setStrategy_id(strategyId);
          }
          // online_time is in seconds. Formatting to yyyy-MM-dd and parsing back truncates to
          // local midnight in the default time zone, and /1000 returns to seconds. For example,
          // 09:00 and 21:00 on the same local day both become that day's midnight and compare
          // equal below. A parse failure throws into the empty onError.
          long millis = data.getOnline_time() * 1000L;
          Date date = new Date(millis);
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
          millis = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime() / 1000;
          // On a load-more page the first item is added as a plain row of type 2 with no header.
          // Otherwise it opens with a header.
          if (i == 0) {
            if (isLoadMore) {//加载更多
              KSJTabListMultipleItem hotItem = new KSJTabListMultipleItem();
              hotItem.setItemsBean(data);
              hotItem.setType(2);
              hotItem.setCreateTime(millis);
              list.add(hotItem);
            } else {
              KSJTabListMultipleItem headerItem = new KSJTabListMultipleItem();
              headerItem.setCreateTime(millis);
              headerItem.setCreateTime(data.getPublish_time());
              headerItem.setType(1);
              KSJTabListMultipleItem hotItem = new KSJTabListMultipleItem();
              hotItem.setItemsBean(data);
              hotItem.setType(2);
              hotItem.setCreateTime(millis);
              list.add(headerItem);
              headerCount++;
              list.add(hotItem);
            }
          } else if (millis
              == list.get(i + headerCount - 1).getCreateTime()) {/** 重复出现同一天 只要在后边增加视频item即可 */
            // This branch is reached when the video's day equals that of the last row added. Index
            // i + headerCount - 1 is always the newest element, since each earlier item added one
            // row and headerCount counts the headers, and that element is a video row. Example
            // with days A, A, B and no load-more: i=0 adds header and row (size 2, headerCount 1).
            // i=1 checks index 1, an A row, and appends. i=2 checks index 2, still A, so it adds
            // header and row and headerCount becomes 2.
            KSJTabListMultipleItem hotItem = new KSJTabListMultipleItem();
            hotItem.setItemsBean(data);
            hotItem.setType(2);
            hotItem.setCreateTime(millis);
            list.add(hotItem);
          } else {
            // A new day adds a header of type 1, then its first row of type 2. headerCount grows
            // so the index check above keeps landing on the last row.
            KSJTabListMultipleItem headerItem = new KSJTabListMultipleItem();
            headerItem.setCreateTime(millis);
            headerItem.setCreateTime(data.getPublish_time());
            headerItem.setType(1);
            KSJTabListMultipleItem hotItem = new KSJTabListMultipleItem();
            hotItem.setItemsBean(data);
            hotItem.setType(2);
            hotItem.setCreateTime(millis);
            list.add(headerItem);
            headerCount++;
            list.add(hotItem);
          }
        }
        return list;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Observer<List<KSJTabListMultipleItem>>() {
          @Override public void onSubscribe(Disposable disposable) {

          }

          @Override public void onNext(List<KSJTabListMultipleItem> list) {
            handleGroupedItems(list);
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }

          // Always sends what 2, with an empty list when the page had no items.
          public void handleGroupedItems(List<KSJTabListMultipleItem> list) {
            msg.what = 2;
            msg.obj = list;
            msg.send();
          }
        });
  }

  /**
   * 加载视频详情
   */
  public void loadVideoDetail(final MvpMessage msg, String videoSid) {
    final VideoApi api = ApiClient.getInstance().create(VideoApi.class);
    // Only video_sid is posted.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("video_sid", videoSid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        NBSJSONObjectInstrumentation.toString(jsonObject));
    api.getVideoDetail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpRequestBean<Object>>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(HttpRequestBean<Object> resp) {
            handleVideoDetail(resp);
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }

          // Sends what 3 with getData whatever the errcode, so a failed response still reaches the
          // view.
          public void handleVideoDetail(HttpRequestBean<Object> resp) {
            msg.what = 3;
            msg.obj = resp.getData();
            msg.send();
          }
        });
  }

  /**
   * 加载视频数据信息
   */
  public void loadVideoStats(final MvpMessage msg, String videoSid) {
    final VideoApi api = ApiClient.getInstance().create(VideoApi.class);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("video_sid", videoSid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        NBSJSONObjectInstrumentation.toString(jsonObject));
    api.getVideoStats(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpRequestBean<Object>>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(HttpRequestBean<Object> resp) {
            handleVideoStats(resp);
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }

          // Same as the detail handler but under what 4, with no errcode check.
          public void handleVideoStats(HttpRequestBean<Object> resp) {
            msg.what = 4;
            msg.obj = resp.getData();
            msg.send();
          }
        });
  }

  /**
   * 加载UP主信息
   */
  public void loadUploaderInfo(final MvpMessage msg, String uperSid) {
    ApiClient apiClient = ApiClient.getInstance();
    final UserService api = apiClient.create(UserService.class);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("uper_sid", uperSid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        NBSJSONObjectInstrumentation.toString(jsonObject));
    api.getUploaderInfo(body)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpRequestBean<Object>>() {
          @Override public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override public void onNext(HttpRequestBean<Object> resp) {
            handleUploaderInfo(resp);
          }

          // Only HTTP failures with a non-2xx status are inspected. The error body is parsed as
          // JSON, and an errcode of 40102 clears the login keys and shows a toast. Other
          // exceptions, missing bodies, IO errors and non-JSON bodies are ignored or printed, and
          // no case sends a message to the view.
          @Override public void onError(Throwable e) {
            if (e instanceof HttpException) {
              HttpException httpException = (HttpException) e;
              retrofit2.Response response = httpException.response();
              ResponseBody errBody = response.errorBody();
              // ResponseBody.string() consumes the body, so it can be read only once.
              String errBodyString = null;
              if (errBody != null) {
                try {
                  errBodyString = errBody.string();// 服务器返回的错误信息
                  try {
                    JSONObject errJson = NBSJSONObjectInstrumentation.init(errBodyString);
                    // getInt throws JSONException when errcode is absent or not numeric, which
                    // lands in the catch below.
                    int errcode = errJson.getInt("errcode");
                    if (40102 == errcode) {
                      //登录失效，清除本地登录信息
                      PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                      PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                      ToastUtils.showToast(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
                    }
                  } catch (JSONException e1) {
                    e1.printStackTrace();
                  }
                } catch (IOException e2) {
                  e2.printStackTrace();
                }
              }
            }
          }

          @Override public void onComplete() {

          }

          // Success sends what 5. 40102 clears the login keys and shows a toast but sends no
          // message. Other codes are dropped.
          public void handleUploaderInfo(HttpRequestBean<Object> resp) {
            if (resp.getErrcode() == 0) {
              msg.what = 5;
              msg.obj = resp.getData();
              msg.send();
            } else if (40102 == resp.getErrcode()) {
              //登录失效，清除本地登录信息
              PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
              PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
              ToastUtils.showToast(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
            }
          }
        });
  }
}
