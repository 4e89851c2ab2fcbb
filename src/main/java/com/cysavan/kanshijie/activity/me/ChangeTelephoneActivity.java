/*
 * Runs a phone-number screen that either logs in or binds a phone, chosen by the "type" string
 * inside the "bundle" extra read in initView. The user types a number and taps the code button,
 * which validates it, starts a background countdown that locks the button and sends a code
 * request. Submitting then posts number and code as JSON with country code 86 through UserApi on
 * the io scheduler, with callbacks on the main thread. A successful login stores a Base64 token in
 * KSJApp, posts two EventBus events and finishes; a successful bind posts one event and leaves the
 * screen open. countdownSeconds and isCounting are shared between the countdown thread and the
 * request callbacks, which cut the wait to 5 seconds on failure.
 */
package com.cysavan.kanshijie.activity.me;

import retrofit2.HttpException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.MessageGetCodeBean;
import com.cysavan.kanshijie.bean.TelephoneLoginBean;
import com.cysavan.kanshijie.util.PhoneUtils;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.codec.Base64Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for the number field only and OnFocusChangeListener for both input
 * fields, both registered in initView.
 */
public class ChangeTelephoneActivity extends BaseActivity implements TextWatcher,View.OnFocusChangeListener {
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.window)
    LinearLayout window;
    @BindView(R.id.tv_protol)
    TextView tvProtol;
    @BindView(R.id.other_pass)
    TextView otherPass;
    /**
     * startCountdown runs its ticking loop only while this is true; the thread sets it false after
     * the loop and back to true when it resets.
     */
    private boolean isCounting = true;
    /**
     * Seconds left on the resend lock: starts at 120, decremented once a second by the countdown
     * thread, dropped to 5 by a failed code request so the thread finishes early, and reset to 120
     * when the thread ends.
     */
    private int countdownSeconds = 120;
    private boolean hasPendingRequest = false;
    /**
     * Number read from the field on the last code or submit tap; the bind callback reads this
     * field when tracking and posting.
     */
    private String telephone;
    private ImmersionBar immersionBar;
    /**
     * Holds "login" or "bind", which select the texts, endpoints and callbacks; any other value
     * leaves the layout's default texts and makes both the code and submit taps send no request.
     */
    private String loginType;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Wraps the caller's bundle under the "bundle" extra that initView requires and starts this
     * screen with request code 10003.
     */
    public static void startForResult(Activity context, Bundle bundle){
        Intent intent=new Intent(context, ChangeTelephoneActivity.class);
        intent.putExtra("bundle",bundle);
        context.startActivityForResult(intent,10003);
    }

    /**
     * Started without a result: login finishes through Event 8449 and binding reports the number
     * through Event 73729, so no request code is shared with the name editor (10003).
     */
    public static void start(Context context, Bundle bundle){
        Intent intent=new Intent(context, ChangeTelephoneActivity.class);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_phonelogin_dialog;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // Kept in a field so onDestroy can release the same ImmersionBar instance.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false,0.3f);
        immersionBar.init();
        imv_close.setSelected(true);
        // The caller must pass a Bundle under the "bundle" extra, as startForResult does. Without it,
        // getBundleExtra returns null and this line throws before any view is set up.
        loginType = getIntent().getBundleExtra("bundle").getString("type");
        if ("login".equals(loginType)) {
            textView2.setText(Html.fromHtml("登录即同意《海鸥看世界用户许可协议》"));
            title.setText("手机号登录");
            tvLogin.setText("确认");
        } else if ("bind".equals(loginType)) {
            textView2.setText(Html.fromHtml("绑定即同意《海鸥看世界用户许可协议》"));
            title.setText("绑定手机号");
            tvLogin.setText("绑定");
        }
        // Focus loss on either field hides the keyboard; only the number field is watched for
        // text, to highlight the code button.
        etTelephone.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etTelephone.addTextChangedListener(this);// 文字变化监听
    }

    protected MeBasePresenter newPresenter() {
        return new MeBasePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    /**
     * Listed ids without a matching case in the switch below are clicked with no action.
     */
    @OnClick({2131231274, 2131231283, 2131231287, 2131231076, 2131231359, 2131230975, 2131231237})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_close://关闭
                // Hides the keyboard with the root layout's window token before finishing, so it
                // does not stay up over the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.textView2://文本
                Bundle bundle=new Bundle();
                bundle.putString("url","https://www.agreement.example/userAgreement.html");
                bundle.putString("title","海鸥看世界用户许可协议");
                AboutUsInfoActivity.start(this,bundle);
                break;
            case R.id.tv_code://获取验证码
                // Moving focus to the root layout takes it off the fields, which fires
                // onFocusChange and hides the keyboard before the request is made.
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                telephone = etTelephone.getText().toString();
                sendVerifyCode(telephone);
                break;
            case R.id.tv_login://确认
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                telephone = etTelephone.getText().toString();
                String passCode = etPassword.getText().toString();
                checkAndSubmit(telephone, passCode);
                break;
            // A tap outside the fields does the same focus move, so the keyboard closes.
            case R.id.window:
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                break;

        }
    }

    /**
     * 检查后提交
     */
    private void checkAndSubmit(String telephone, String passCode) {
        //检查手机号
        if (!PhoneUtils.isMobileNumber(telephone)) {
            // Checks run in order, number format first and then a non-empty code; only one toast
            // is shown and nothing is sent unless both pass. This uses isMobileNumber, a different
            // check from the isValidNumber call in sendVerifyCode.
            Toast.makeText(this, R.string.please_put_telphone, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passCode)) {
            Toast.makeText(this, R.string.please_put_code, Toast.LENGTH_SHORT).show();
        } else {
            submitPhoneCode(telephone, passCode);
        }
    }

    //提交手机号验证码
    public void submitPhoneCode(final String telephone, String passCode) {
        // A JSONException while building the body is only printed and no request goes out.
        try {
            JSONObject object = new JSONObject();
            object.put("mobilephone", telephone);
            object.put("country_code", 86);
            object.put("captcha", passCode);
            UserApi userApi = ApiClient.getInstance().create(UserApi.class);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            // loginType picks the endpoint and callback: loginByPhone returns a
            // TelephoneLoginBean, bindPhone an untyped payload; with any other type nothing is
            // sent.
            if ("login".equals(loginType)) {
                userApi.loginByPhone(body).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<TelephoneLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        /**
                         * 用户订阅数据之后的操作
                         */
                    }

                    @Override
                    public void onNext(HttpRequestBean<TelephoneLoginBean> bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only HTTP errors reach the user: the error body is parsed as JSON and
                        // its "errmsg" shown. Other failures, a body that is not JSON or lacks
                        // "errmsg" are printed or dropped, with no message shown.
                        if (throwable instanceof HttpException) {
                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                            if (null!=errorBody){
                                try {
                                    String err = errorBody.string();
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(err);
                                        String message = json.getString("errmsg");
                                        ToastUtils.show(ChangeTelephoneActivity.this,message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    private void handleResult(HttpRequestBean<TelephoneLoginBean> data) {
                        // isRet false means the server refused the pair; every refusal shows the
                        // same fixed text.
                        if (data.isRet()) {
                            onLoginSuccess(data.getData());
                        } else {
                            ToastUtils.show(KSJApp.getAppContext(), "手机号不存在或验证码不正确");
                        }
                    }

                    @Override
                    public void onComplete() {
                        /**
                         * 处理执行
                         */
                    }
                });
            } else if ("bind".equals(loginType)) {
                userApi.bindPhone(body).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        /**
                         * 用户订阅数据之后的操作
                         */
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> bean) {
                        handleResult(bean);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same "errmsg" handling as the login callback, shown with a plain Toast
                        // instead of ToastUtils.
                        if (throwable instanceof HttpException) {
                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                            if (null!=errorBody){
                                try {
                                    String err = errorBody.string();
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(err);
                                        String message = json.getString("errmsg");
                                        if (ChangeTelephoneActivity.this!=null){
                                            Toast.makeText(ChangeTelephoneActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    private void handleResult(HttpRequestBean<Object> data) {
                        if (data.isRet()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // The outer field is named explicitly because the enclosing
                                // method's parameter telephone shadows it; both hold the number
                                // read on the submit tap.
                                jsonObject.put("phone_number", ChangeTelephoneActivity.this.telephone);
                                EventTracker.track("makeSurePhone", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Posts an Event with code 73729 carrying the bound number; unlike the
                            // login path, this screen does not call finish here.
                            EventBus.getDefault().post(new Event(73729, ChangeTelephoneActivity.this.telephone));

                        } else {
                            ToastUtils.show(KSJApp.getAppContext(), "手机号不存在或验证码不正确");
                        }
                    }

                    @Override
                    public void onComplete() {
                        /**
                         * 处理执行
                         */
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void onLoginSuccess(TelephoneLoginBean data) {
        // Tracking has its own try so a JSON failure there does not stop the token from being
        // stored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_type", "手机");
            EventTracker.track("makeSureLogin", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Any exception in this block, such as a response without token or user, is swallowed:
            // no token is stored, no events are posted and the screen stays open.
            String access_token = data.getToken().getAccess_token();
            String sid = data.getUser().getSid();
            // Example: sid "42" and access_token "abc" give "42:abc", which is Base64-encoded and
            // stored as the app token.
            String obj = sid + ":" + access_token;
            //用Base64编码 sid:access_token 生成Token
            KSJApp.setToken(Base64Utils.encode(obj));
            // Posts code 8449 with the sid, then a bare 73729 event, in that order, before
            // finishing.
            EventBus.getDefault().post(new Event(8449, sid));
            EventBus.getDefault().post(new Event(73729));

            finish();
        } catch (Exception e) {

        }

    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode(String telephone) {
        //检查手机号
        if (!PhoneUtils.isValidNumber(telephone, "+86")) {
            // An invalid number only toasts; neither the countdown nor the request starts.
            Toast.makeText(this, R.string.please_put_telphone, Toast.LENGTH_SHORT).show();
            return;
        }
        //startCountdown会一直在执行，直至结束
        startCountdown();
        // Disabled at once because the countdown thread's first label update reaches the UI thread
        // asynchronously.
        tvCode.setClickable(false);
        requestVerifyCode(telephone);
    }

    /**
     * 发送POST参数请求验证码
     */
    public void requestVerifyCode(final String telephone) {
        // The getVcode tracking event is sent independently of the request, even when loginType
        // matches neither endpoint.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone_number", telephone);
            EventTracker.track("getVcode", jsonObject);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }


        try {
            JSONObject object = new JSONObject();
            object.put("mobilephone", telephone);
            object.put("country_code", 86);

            UserApi userApi = ApiClient.getInstance().create(UserApi.class);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            // Stays null when loginType is neither "login" nor "bind"; then no request is made,
            // yet the countdown already started keeps running.
            Observable<HttpRequestBean<MessageGetCodeBean>> observable = null;
            if ("login".equals(loginType)) {
                observable = userApi.getLoginCode(body);
            } else if ("bind".equals(loginType)) {
                observable = userApi.getBindCode(body);
            }
            if (observable != null){
                observable.subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<MessageGetCodeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        /**
                         * 用户订阅数据之后的操作
                         */
                    }

                    @Override
                    public void onNext(HttpRequestBean<MessageGetCodeBean> bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                            if (null!=errorBody){
                                try {
                                    String err = errorBody.string();
                                    JSONObject json;
                                    try {
                                        json = new JSONObject(err);
                                        String message = json.getString("errmsg");
                                        if (ChangeTelephoneActivity.this!=null){
                                            Toast.makeText(ChangeTelephoneActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                        // Setting countdownSeconds to 5 makes the running
                                        // countdown thread end after about five more ticks instead
                                        // of the rest of 120, so the user can retry sooner; the
                                        // label is set now rather than at the next tick.
                                        countdownSeconds = 5;
                                        tvCode.setText(countdownSeconds + "秒后重试");
                                        tvCode.setClickable(false);
                                        tvCode.setSelected(false);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    private void handleResult(HttpRequestBean<MessageGetCodeBean> data) {
                        // A response with isRet false gets the same treatment as an HTTP error: a
                        // message toast and the 5-second retry.
                        if (!data.isRet()) {
                            try {
                                // One server message is replaced by local wording and any other is
                                // shown as returned; a missing data object is caught, which skips
                                // the toast but not the shortened countdown.
                                if ("手机号码已被其他账号绑定".equals(data.getData().getMessage())) {
                                    ToastUtils.show(KSJApp.getAppContext(), "该手机号绑定过海鸥看世界账号");
                                } else {
                                    ToastUtils.show(KSJApp.getAppContext(), data.getData().getMessage());
                                }
                            } catch (Exception e) {

                            }

                            countdownSeconds = 5;
                            tvCode.setText(countdownSeconds + "秒后重试");
                            tvCode.setClickable(false);
                            tvCode.setSelected(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        /**
                         * 处理执行
                         */
                    }

                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new thread on each call: it ticks countdownSeconds down once per second, posting
     * the label to the UI thread, then resets the counter and flag and re-enables the button.
     * Example: from 120 the first tick shows "119秒后重试"; if a failure sets 5 mid-way, the next
     * ticks show 4, 3, 2, 1, 0 and the button then reads "获取验证码" again.
     */
    private void startCountdown() {
        new Thread() {
            @Override
            public void run() {
                if (isCounting) {
                    while (countdownSeconds > 0) {
                        countdownSeconds--;
                        if (ChangeTelephoneActivity.this == null) break;

                        // The runnable reads countdownSeconds when it runs on the UI thread, not
                        // when posted, so the label can show a later value than this tick's.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null!=tvCode){
                                    tvCode.setText(countdownSeconds + "秒后重试");
                                    tvCode.setClickable(false);
                                    tvCode.setSelected(false);
                                }
                            }
                        });
                        try {
                            sleep(1000);
                        } catch (Exception e) {
                            // An interrupted sleep skips the rest of the wait and goes straight to
                            // the next tick.
                            continue;
                        }
                    }
                    isCounting = false;
                }

                // The reset runs whether or not the loop ran, so the next countdown starts from
                // 120.
                countdownSeconds = 120;
                isCounting = true;
                if (ChangeTelephoneActivity.this==null)return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null!=tvCode){
                            tvCode.setText("获取验证码");
                            tvCode.setClickable(true);
                            tvCode.setSelected(true);
                        }
                    }
                });
            }
        }.start();
    }

    // 焦点监听，点击edittext以外的地方，键盘消失
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (ChangeTelephoneActivity.this==null)return;
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
            imm.hideSoftInputFromWindow(window.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 文字变化监听，输入11位有效手机号时，验证码按钮变为选中状态
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // At exactly 11 characters the button is highlighted only if isMobileNumber passes, so an
        // invalid 11-digit number keeps the state it already had; any other length dims it. Only
        // selection and color change here, and the code tap still validates the number itself.
        if (s.length() == 11) {
            //检查手机号
            if (PhoneUtils.isMobileNumber(s.toString())) {
                tvCode.setSelected(true);
                tvCode.setTextColor(Color.parseColor("#FFEB445A"));
            }
        } else {
            tvCode.setSelected(false);
            tvCode.setTextColor(Color.parseColor("#60FFFFFF"));
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
