/*
 * A dialog fragment that takes a mobile number, asks the server to send it a verification code,
 * and then either logs the user in or binds the number to the current account, depending on the
 * "type" argument given to newInstance. Every tap goes through onViewClicked. The code button
 * checks the number, starts a background countdown that rewrites its own label once a second, and
 * sends the code request. The submit button checks the number and code and sends a login or bind
 * request. All requests are JSON bodies with country code 86, run on the RxJava io scheduler and
 * handled on the main thread. The fields mType, telNum and waiteTime are shared by the click
 * handlers, the response observers and the countdown thread.
 */
package com.cysavan.kanshijie.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.api.ApiManager;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.MessageGetCodeBean;
import com.cysavan.kanshijie.bean.TelephoneLoginBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PhoneUtils;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher to recolour the code button as the phone number is typed. Implements
 * OnFocusChangeListener to hide the soft keyboard when either input field loses focus.
 */
@NBSInstrumented
public class TelephoneLoginDialog extends DialogFragment implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Mode strings compared with the "type" argument. Any other value leaves the layout's default
     * titles, and both request methods then build a body but send nothing.
     */
    private static final String ON_LOGIN = "login";
    private static final String ON_BIND = "bind";
    /**
     * Trace unit kept by the performance-tracing instrumentation; nothing else in this class reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_protol)
    TextView tvProtol;
    @BindView(R.id.other_pass)
    TextView otherPass;
    @BindView(R.id.window)
    LinearLayout window;
    /**
     * Set when the views are bound in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private String mType;//登录还是绑定

    /**
     * Read and written only through isGetVip and setGetVip; no other code here uses it.
     */
    private boolean isGetVip = false;

    /**
     * Updated on each tap of the code or submit button. The bind success handler reads it when the
     * response arrives, so it holds the number from the latest tap.
     */
    private String telNum;

    //功能：发送验证码的按钮的等待响应，true普通状态，false倒计时状态；
    private boolean isSendCode = true;
    /**
     * Seconds left on the code button countdown. The countdown thread decrements it, error
     * handlers cut it to 5, and it returns to 120 when the countdown ends.
     */
    private int waiteTime = 120;

    /**
     * The type is expected to be the login or bind mode string. It is stored in the arguments
     * Bundle so onCreateView can read it back.
     */
    public static TelephoneLoginDialog newInstance(String type) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        TelephoneLoginDialog fragment = new TelephoneLoginDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Shows the dialog without a title bar, using the Holo light minimum-width dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_phonelogin_dialog, container, false);
        Bundle arguments = getArguments();
        // With no arguments the inflated view is thrown away and no view is returned, so no fields
        // get bound.
        if (arguments == null) {
            NBSTraceEngine.exitMethod();
            return null;
        }
        mType = arguments.getString("type");

        // Must run before any bound field is touched, because the @BindView fields stay null until
        // this call.
        unbinder = ButterKnife.bind(this, view);
        // Both modes show the same agreement text; only the title and submit label differ.
        if (ON_LOGIN.equals(mType)) {
            textView2.setText(Html.fromHtml("点击即同意《海鸥看世界用户许可协议》"));
            title.setText("手机登录");
            tvLogin.setText("登录");
        } else if (ON_BIND.equals(mType)) {
            textView2.setText(Html.fromHtml("点击即同意《海鸥看世界用户许可协议》"));
            title.setText("绑定手机号");
            tvLogin.setText("绑定");
        }

        // Both inputs share one focus listener, but only the phone field is watched for text
        // changes.
        etTelephone.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etTelephone.addTextChangedListener(this);
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The outside, code and submit cases first move focus to the root layout. The input that had
     * focus then loses it, and onFocusChange hides the keyboard. The agreement and other-pass
     * views are bound here but fall to the default case and do nothing.
     */
    @OnClick({R.id.imv_close, R.id.textView2, R.id.tv_login, R.id.tv_code, R.id.window, R.id.tv_protol, R.id.other_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_close:
                // The keyboard is hidden through the root layout's window token before dismissing;
                // with no activity attached it just dismisses.
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
                    }
                }
                dismiss();
                break;
            case R.id.textView2:
                // Opens the info activity with the agreement page's address and a title in the
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.portal.example/userAgreement.html");
                bundle.putString("title", "海鸥看世界用户许可协议");
                AboutUsInfoActivity.start(getActivity(), bundle);
                break;
            case R.id.window:
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                break;
            case R.id.tv_code:
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                // The number is read at tap time and kept in telNum for the response handlers.
                telNum = etTelephone.getText().toString();
                getTelephoneCode(telNum);
                break;
            case R.id.tv_login:
                window.setFocusable(true);
                window.setFocusableInTouchMode(true);
                window.requestFocus();
                telNum = etTelephone.getText().toString();
                String code = etPassword.getText().toString();
                goToLogin(telNum, code);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     *
     * @param telephone 电话号码
     * @param code      验证码
     */
    private void goToLogin(String telephone, String code) {
        // Checks the number with isPhoneNumber, while the code request uses isValidPhone with
        // "+86", so the two buttons apply different checks. Only an empty code is rejected; its
        // content is not checked here.
        if (!PhoneUtils.isPhoneNumber(telephone)) {
            Toast.makeText(getActivity(), R.string.please_put_telphone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), R.string.please_put_code, Toast.LENGTH_SHORT).show();
            return;
        }
        getTokenByMobilephone(telephone, code);
    }

    /**
     * 获取token
     */
    public void getTokenByMobilephone(String telephone, String code) {
        // Builds the body {"mobilephone": telephone, "country_code": 86, "captcha": code}. Only
        // the JSONObject.put calls can throw the JSONException caught at the end, and that path
        // just logs.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobilephone", telephone);
            jsonObject.put("country_code", 86);
            jsonObject.put("captcha", code);
            UserApi userApi = ApiManager.getInstance().create(UserApi.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    NBSJSONObjectInstrumentation.toString(jsonObject));
            // Login mode: a successful response goes to handleLoginResult, and a failed HTTP call
            // shows the server's error message.
            if (ON_LOGIN.equals(mType)) {
                userApi.loginByPhone(requestBody)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpRequestBean<TelephoneLoginBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(HttpRequestBean<TelephoneLoginBean> telephoneLoginBeanHttpRequestBean) {
                                handleLoginResult(telephoneLoginBeanHttpRequestBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only HttpException errors produce a message, taken from the
                                // "errmsg" field of the response body. Any other error, or a body
                                // that is not JSON or has no such field, ends silently.
                                if (e instanceof retrofit2.HttpException) {
                                    ResponseBody responseBody = ((retrofit2.HttpException) e).response().errorBody();
                                    if (responseBody != null) {
                                        try {
                                            String string = responseBody.string();
                                            try {
                                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);
                                                String errmsg = jsonObject.getString("errmsg");
                                                if (getActivity() != null) {
                                                    ToastUtils.show(getActivity(), errmsg);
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

                            //处理登录token回来的结果
                            public void handleLoginResult(HttpRequestBean<TelephoneLoginBean> telephoneLoginBeanHttpRequestBean) {
                                // A false ret always shows the same fixed message and ignores any
                                // message the server sent; the dialog stays open.
                                if (telephoneLoginBeanHttpRequestBean.isRet()) {
                                    //获取到数据，将用户信息存进去
                                    final TelephoneLoginBean data = telephoneLoginBeanHttpRequestBean.getData();
                                    putAuthorization(data);
                                } else {
                                    ToastUtils.show(KSJApp.getAppContext(), "手机号不存在或验证码不正确");
                                }
                            }
                        });
            } else if (ON_BIND.equals(mType)) {
                // Bind mode differs from login in the response type and the follow-up work. Its
                // error path shows the server message with a plain Toast instead of ToastUtils.
                userApi.bindPhone(requestBody)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpRequestBean<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                                handleBindResult(objectHttpRequestBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An HttpException body is parsed as JSON for its "errmsg" field.
                                // Other errors, an unreadable body, or JSON without that field
                                // only log or end silently.
                                if (e instanceof retrofit2.HttpException) {
                                    ResponseBody responseBody = ((retrofit2.HttpException) e).response().errorBody();
                                    if (responseBody != null) {
                                        try {
                                            String string = responseBody.string();
                                            try {
                                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);
                                                String errmsg = jsonObject.getString("errmsg");
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), errmsg, Toast.LENGTH_SHORT).show();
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

                            public void handleBindResult(HttpRequestBean<Object> objectHttpRequestBean) {
                                // On success the number is first sent as a tracking event, then
                                // posted on the default EventBus, and the dialog is dismissed. The
                                // tracking event sits in its own try block so a JSON error cannot
                                // stop the post or the dismiss.
                                if (objectHttpRequestBean.isRet()) {
                                    //先上报一个点
                                    try {
                                        JSONObject makeSurePhone = new JSONObject();
                                        makeSurePhone.put("phone_number", telNum);
                                        EventTracker.track("makeSurePhone", makeSurePhone);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    EventBus.getDefault().post(new Event(73729, telNum));
                                    dismiss();
                                } else {
                                    ToastUtils.show(KSJApp.getAppContext(), "手机号不存在或验证码不正确");
                                }
                            }


                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the login tracking event first, so it is logged even if reading the token below
     * fails.
     */
    private void putAuthorization(TelephoneLoginBean data) {
        try {
            JSONObject makeSurePhone = new JSONObject();
            makeSurePhone.put("login_type", "手机");
            EventTracker.track("makeSureLogin", makeSurePhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any exception here, such as a missing token or user in the response, is swallowed. The
        // authorization then stays unset and the dialog stays open, with no message shown.
        try {
            String access_token = data.getToken().getAccess_token();
            String sid = data.getUser().getSid();
            // Joins the sid and the access token with a colon before Base64 encoding. For example,
            // sid "abc" and token "xyz" give the encoding of "abc:xyz", which is stored as the
            // app-wide authorization.
            String encode = Base64Utils.encode(sid + ":" + access_token);
            KSJApp.setUserAuthorization(encode);
            // An event carrying the sid is posted before dismiss, and a second event with no
            // payload is posted after it.
            EventBus.getDefault().post(new Event(8449, sid));
            dismiss();
            EventBus.getDefault().post(new Event(73729));
        } catch (Exception e) {

        }

    }

    /**
     * 字符串是否可以转换为int类型
     *
     * @param input
     * @return true-可以转换为int类型 false-不可以转换为int类型
     */
    private boolean isInteger(String input) {
        // Returns false for empty input, for non-digits, and for values outside the int range such
        // as "2147483648". Integer.parseInt also reports null input as NumberFormatException, so
        // null gives false too.
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * False before the fragment has created its dialog and after that dialog is gone, as well as
     * while it is hidden.
     */
    public boolean isShow() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * 获取验证码
     */
    public void getTelephoneCode(String telphone) {
        // The check uses the "+86" region. A failed check shows a message and starts neither the
        // countdown nor the request.
        if (!PhoneUtils.isValidPhone(telphone, "+86")) {
            Toast.makeText(getActivity(), R.string.please_put_telphone, Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts and the button becomes unclickable before the request is sent, so
        // taps during the wait are ignored whatever the server answers.
        changeBtnGetCode();
        tvCode.setClickable(false);
        getTokenByUnionId(telphone);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber 手机号码
     */
    public void getTokenByUnionId(String phoneNumber) {
        // Sends a request for a verification code. The "getVcode" tracking event has its own try
        // block so that a JSON failure there cannot stop the request.
        try {
            try {
                JSONObject makeSurePhone = new JSONObject();
                makeSurePhone.put("phone_number", phoneNumber);
                EventTracker.track("getVcode", makeSurePhone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same body as the login request but without "captcha". The mode decides which
            // endpoint is used; with neither mode, call stays null and nothing is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobilephone", phoneNumber);
            jsonObject.put("country_code", 86);
            UserApi userApi = ApiManager.getInstance().create(UserApi.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    NBSJSONObjectInstrumentation.toString(jsonObject));
            Observable<HttpRequestBean<MessageGetCodeBean>> call = null;
            if (ON_LOGIN.equals(mType)) {
                call = userApi.getLoginCode(requestBody);
            } else if (ON_BIND.equals(mType)) {
                call = userApi.getBindCode(requestBody);
            }
            if (call != null) {
                call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpRequestBean<MessageGetCodeBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(HttpRequestBean<MessageGetCodeBean> messageGetCodeBeanHttpRequestBean) {
                                handleCodeResult(messageGetCodeBeanHttpRequestBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof retrofit2.HttpException) {
                                    ResponseBody responseBody = ((retrofit2.HttpException) e).response().errorBody();
                                    if (responseBody != null) {
                                        try {
                                            String string = responseBody.string();
                                            try {
                                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);
                                                String errmsg = jsonObject.getString("errmsg");
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), errmsg, Toast.LENGTH_SHORT).show();
                                                }
                                                // Setting the shared counter to 5 makes the running
                                                // countdown thread finish about five seconds later,
                                                // after which it restores the button. For example,
                                                // an error arriving with 100 seconds left shows
                                                // "5秒后重试" and re-enables the button after roughly 5
                                                // more ticks.
                                                waiteTime = 5;
                                                tvCode.setText(waiteTime + "秒后重试");
                                                tvCode.setClickable(false);
                                                tvCode.setSelected(false);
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

                            public void handleCodeResult(HttpRequestBean<MessageGetCodeBean> messageGetCodeBeanHttpRequestBean) {
                                // Only a false ret is handled. On success the countdown already
                                // running keeps the button disabled until it ends.
                                if (!messageGetCodeBeanHttpRequestBean.isRet()) {
                                    //抛出toast
                                    try {
                                        // A missing data object or message throws here and is
                                        // swallowed, so the retry countdown below still runs
                                        // without a toast.
                                        ToastUtils.show(KSJApp.getAppContext(), messageGetCodeBeanHttpRequestBean.getData().getMessage());
                                    } catch (Exception e) {
                                    }
                                    waiteTime = 5;
                                    tvCode.setText(waiteTime + "秒后重试");
                                    tvCode.setClickable(false);
                                    tvCode.setSelected(false);
                                }
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the countdown on a new thread that decrements waiteTime, posts a label update to the UI
     * thread, then sleeps a second. From 120, the first label shows 119 and the loop stops when
     * the counter reaches 0. If isSendCode is already false, the loop is skipped and only the
     * reset below runs.
     */
    private void changeBtnGetCode() {
        new Thread() {
            @Override
            public void run() {
                if (isSendCode) {
                    while (waiteTime > 0) {
                        waiteTime--;

                        // Stops the loop once the fragment has no activity, so no UI update is
                        // posted to a detached fragment.
                        if (getActivity() == null) {
                            break;
                        }
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The UI runnable reads waiteTime when it runs, not when it was
                                // posted. tvCode is checked because it becomes null after unbind
                                // in onDestroyView.
                                if (tvCode != null) {
                                    tvCode.setText(waiteTime + "秒后重试");
                                    tvCode.setClickable(false);
                                    tvCode.setSelected(false);
                                }
                            }
                        });

                        try {
                            // An interrupted sleep is ignored, so that tick is shorter but the
                            // countdown continues.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                    }
                    isSendCode = false;
                }
                // Resets the counter and flag before the UI update, so the next tap of the code
                // button starts a fresh 120-second countdown.
                waiteTime = 120;
                isSendCode = true;

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the idle label and makes the button clickable and selected
                        // again. This is skipped if the activity or the bound view is gone.
                        if (tvCode != null) {
                            tvCode.setText("获取验证码");
                            tvCode.setClickable(true);
                            tvCode.setSelected(true);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only to a loss of focus. It hides the keyboard using the root layout's token,
        // which works no matter which input lost focus.
        if (!hasFocus) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(window.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an exactly 11-character entry that passes isPhoneNumber highlights the code button
        // in the accent colour. An invalid 11-character entry keeps the previous state. Any other
        // length, such as deleting back to 10 digits, clears the selection and returns the text to
        // translucent black.
        if (s.length() == 11) {
            if (PhoneUtils.isPhoneNumber(s.toString())) {
                tvCode.setSelected(true);
                tvCode.setTextColor(Color.parseColor("#E8361A"));
            }
        } else {
            tvCode.setSelected(false);
            tvCode.setTextColor(Color.parseColor("#99000000"));
        }
    }

    public boolean isGetVip() {
        return isGetVip;
    }

    public void setGetVip(boolean getVip) {
        isGetVip = getVip;
    }

    /**
     * Each lifecycle override below calls super and the matching analytics or tracing helper, so
     * the fragment's screen time and visibility are reported.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The tracing session stop is recorded before super.onPause. In onStart below, the start
        // is also recorded before super.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }

}
