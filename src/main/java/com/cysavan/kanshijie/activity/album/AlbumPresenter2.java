/*
 * Requests album-screen data on an IO thread and hands each result back on the main thread through
 * the caller's MvpMessage, tagging it with a type code so one receiver can tell the replies apart:
 * 0 for user videos, 1 for user info (and for errcode 40102 from the video list), 2 for a video
 * page, 3 for the grouped rows and 5 for user-center data. showVideoList takes a VideoListAllBean
 * such as the one loadVideoList sends as type 2 and inserts date rows between videos from
 * different days. The network subscriptions are passed to addDisposable from BasePresenter; the
 * grouping subscription is not.
 */
package com.cysavan.kanshijie.activity.album;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.album.AlbumApi;
import com.cysavan.kanshijie.api.service.content.ChannelService;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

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

/**
 * Each load method builds its own service proxy per call and writes into the message passed in, so
 * a MvpMessage shared by several calls has its type and data reassigned on every reply.
 */
class AlbumPresenter2 extends BasePresenter {

    /**
     * Fetches the profile for uper_sid and sends the whole response wrapper, errcode included, as
     * type 1 without checking errcode; a null message turns the reply into a no-op.
     */
    public void loadUserInfo(final MvpMessage message, String uper_sid) {
        ApiClient.getInstance().create(AlbumApi.class)
                .getUserInfo(uper_sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passing d to addDisposable is the only place this request's Disposable
                        // is kept; without it nothing in the presenter refers to the running
                        // request.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean value) {
                        onResult(value);
                    }

                    // The raw HttpRequestBean from onNext reaches this method as
                    // HttpRequestBean<Object> through an unchecked conversion; its data is not
                    // inspected here.
                    private void onResult(HttpRequestBean<Object> value) {
                        if (message != null){
                            message.type = 1;
                            message.data = value;
                            message.send();
                        }
                    }

                    // Network and parse failures end here and are swallowed, so the caller gets no
                    // message at all when the request fails.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as loadUserInfo but tags the reply type 0, so a receiver shared by both methods
     * tells them apart only by type.
     */
    public void loadUserVideos(final MvpMessage message, String uper_sid) {
        ApiClient.getInstance().create(AlbumApi.class)
                .getUserVideos(uper_sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean value) {
                        onResult(value);
                    }

                    private void onResult(HttpRequestBean<Object> value) {
                        if (message != null){
                            message.type = 0;
                            message.data = value;
                            message.send();
                        }
                    }

                    // Failures are dropped silently, as in loadUserInfo.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a JSON filter to ChannelService.getChannelVideos; for example offsetValue "20" and
     * requestCount 10 give a body with offset "20", limit 10, online_time "desc", and album_sid
     * only when one is given.
     */
    public void loadVideoList(MvpMessage message, String albumSid, String offsetValue, int requestCount){
        //创建ChannelService对象
        ChannelService channelService = ApiClient.getInstance().create(ChannelService.class);
        //offset为null时不传该参数
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is only printed; the request still goes out with whatever keys
        // were added before it.
        try {
            if(offsetValue != null){
                jsonObject.put("offset", offsetValue);
            }

            jsonObject.put("limit", requestCount);
            jsonObject.put("online_time", "desc");
            // An album's sid keeps the list to that album's videos; null lists them all.
            if (albumSid != null) {
                jsonObject.put("album_sid", albumSid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        channelService.getChannelVideos(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> value) {
                        onResult(value);
                    }

                    // Only errcode 0 and 40102 produce a message; any other errcode ends the
                    // request with nothing sent.
                    private void onResult(HttpRequestBean<VideoListAllBean> value) {
                        if(value.getErrcode() == 0){
                            VideoListAllBean data = value.getData();
                            // Sends the unwrapped VideoListAllBean, not the wrapper, as type 2;
                            // this is the input showVideoList takes.
                            message.type = 2;
                            message.data = data;
                            message.send();
                        }else if(40102 == value.getErrcode()){
                            // Both stored prefs keys are removed before the type-1 message is
                            // sent, so anything reading them in response sees them gone.
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");

                            // Type 1 is sent without setting data, so message.data still holds
                            // whatever an earlier reply left in it.
                            message.type = 1;
                            message.send();
                        }
                    }

                    // Transport failures are only printed; unlike loadUserCenter, an HTTP error
                    // body carrying 40102 is not examined here.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /*
     * 对TabView的数据进行处理
     *
     * */
    public void showVideoList(MvpMessage message, VideoListAllBean videoListAllBean, boolean isRefresh) {
        // A null items list short-circuits with an empty list sent synchronously as type 3, so the
        // receiver still gets a type-3 reply; otherwise the rows are built off the main thread.
        List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
        if (items == null) {
            ArrayList<KSJTabListMultipleItem> totalItems = new ArrayList<>();
            message.type = 3;
            message.data = totalItems;
            message.send();

            return;
        }
        // These three ids come from the page envelope and are copied onto every item below, so
        // each row carries its page's ids itself.
        String log_id = videoListAllBean.getLog_id();
        String retrieve_id = videoListAllBean.getRetrieve_id();
        String strategy_id = videoListAllBean.getStrategy_id();

        // With subscribeOn(Schedulers.io()) the map below runs on an IO thread, and the built list
        // is delivered on the main thread.
        Observable.just(items)
                .map(new Function<List<VideoListAllBean.ItemsBean>, List<KSJTabListMultipleItem>>() {
                    @Override
                    public List<KSJTabListMultipleItem> apply(List<VideoListAllBean.ItemsBean> videoListAllBean) throws Exception {
                        List<KSJTabListMultipleItem> totalItems = new ArrayList<>();
                        // total counts the date rows added so far, so i + total is the size of
                        // totalItems at the top of each iteration and i + total - 1 indexes its
                        // last element.
                        int total = 0;
                        for (int i = 0; i < videoListAllBean.size(); i++) {
                            VideoListAllBean.ItemsBean itemsBean = videoListAllBean.get(i);

                            //把相关信息存在实体类中
                            itemsBean.setLog_id(log_id);
                            itemsBean.setRetrieve_id(retrieve_id);
                            //把strategy_id存在实体类中
                            if (strategy_id != null) {
                                itemsBean.setStrategy_id(strategy_id);
                            }
                            //进行时间戳处理
                            long timeStamp = itemsBean.getOnline_time() * 1000L;
                            Date date = new Date(timeStamp);
                            // Formatting to yyyy-MM-dd and parsing back truncates to local
                            // midnight in the default time zone, then dividing by 1000 returns to
                            // seconds; videos online at 09:00 and 23:00 of the same local day get
                            // the same timeMillis, which is the key the grouping compares.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String format = sdf.format(date);
                            long timeMillis = sdf.parse(format).getTime() / 1000L;


                            // The first item has no predecessor: on refresh it is added with no
                            // date row, otherwise a date row precedes it.
                            if (i == 0) {
                                if (isRefresh) {
                                    //如果是刷新的话，直接添加视频列表
                                    KSJTabListMultipleItem item = new KSJTabListMultipleItem();
                                    item.setItemsBean(itemsBean);
                                    item.setType(2);
                                    item.setCreateTime(timeMillis);
                                    totalItems.add(item);
                                } else {
                                    //时间戳
                                    KSJTabListMultipleItem dateitem = new KSJTabListMultipleItem();
                                    dateitem.setCreateTime(timeMillis);
                                    dateitem.setCreateTime(itemsBean.getPublish_time());
                                    dateitem.setType(1);
                                    //VideoListBean
                                    KSJTabListMultipleItem item = new KSJTabListMultipleItem();
                                    item.setItemsBean(itemsBean);
                                    item.setType(2);
                                    item.setCreateTime(timeMillis);
                                    //把时间戳添加到数据集上
                                    totalItems.add(dateitem);
                                    total ++;
                                    //把videoList添加到数据集上
                                    totalItems.add(item);
                                }
                            } else {
                                //上一条数据的time
                                long tempTime = totalItems.get(i + total - 1).getCreateTime();
                                if (timeMillis == tempTime) {
                                    //VideoListBean
                                    KSJTabListMultipleItem item = new KSJTabListMultipleItem();
                                    item.setItemsBean(itemsBean);
                                    item.setType(2);
                                    item.setCreateTime(timeMillis);
                                    totalItems.add(item);
                                } else {
                                    //时间戳
                                    KSJTabListMultipleItem dateitem = new KSJTabListMultipleItem();
                                    dateitem.setCreateTime(timeMillis);
                                    dateitem.setCreateTime(itemsBean.getPublish_time());
                                    dateitem.setType(1);
                                    //VideoListBean
                                    KSJTabListMultipleItem item = new KSJTabListMultipleItem();
                                    item.setItemsBean(itemsBean);
                                    item.setType(2);
                                    item.setCreateTime(timeMillis);
                                    //把时间戳添加到数据集上
                                    totalItems.add(dateitem);
                                    // Incrementing keeps i + total equal to the list size after
                                    // the extra date row.
                                    total ++;
                                    //把videoList添加到数据集上
                                    totalItems.add(item);
                                }
                            }
                        }

                        return totalItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<KSJTabListMultipleItem>>() {

                    // Unlike the network calls, this subscription is not passed to addDisposable.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<KSJTabListMultipleItem> totalItems) {
                        handleItems(totalItems);
                    }

                    // Sends the built rows as type 3, the same type as the empty-items shortcut.
                    private void handleItems(List<KSJTabListMultipleItem> totalItems) {
                        message.type = 3;
                        message.data = totalItems;
                        message.send();
                    }

                    // Errors thrown by the mapping step are ignored, so no type-3 message follows
                    // them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Requests user-center data for uper_sid via TopicApi.getUserCenter, which takes the sid
     * directly; errcode 0 sends the data as type 5, while 40102, in either a normal or an HTTP
     * error body, clears the two prefs keys and shows a toast instead of sending a message.
     */
    public void loadUserCenter(final MvpMessage message, String uper_sid) {
        //创建对象
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uper_sid", uper_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //创建请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        topicApi.getUserCenter(uper_sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(HttpRequestBean value) {
                onResult(value);
            }

            // Any errcode other than 0 or 40102 sends nothing.
            private void onResult(HttpRequestBean<Object> value) {
                if (value.getErrcode() == 0){
                    message.type = 5;
                    message.data = value.getData();
                    message.send();
                }else if (40102 == value.getErrcode()){
                    PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                    PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                    ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                }
            }


            @Override
            public void onError(Throwable e) {
                // Only an HttpException carries a response body to read; other failures, such as
                // IO errors, are ignored.
                if (e instanceof HttpException) {
                    //得到服务器返回的,数据
                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                    if(errorBody != null){
                        //把errorBody转成string类型
                        try {
                            // string() reads the whole error body; an IOException here, or a body
                            // that is not JSON with an int errcode, is only printed.
                            String errStr = errorBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(errStr);
                                int errcode = jsonObject.getInt("errcode");
                                // Mirrors the errcode check in onResult, so 40102 is handled
                                // whether the server returns it with a success status or an error
                                // status.
                                if (40102 == errcode){
                                    PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                    PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                                    ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
