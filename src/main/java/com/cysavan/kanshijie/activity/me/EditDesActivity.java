/*
 * Edits the user's signature: one field limited to 40 characters with single spaces and newlines
 * blocked, a live "n/40" counter, and a save button that posts {"intro": text} through
 * UserInfoSavePresenter. The presenter reports back through onResult: status 0 returns the text to
 * the caller under "content" with RESULT_OK and closes, any other status shows a failure toast.
 * ScreenAutoTracker supplies the page name for analytics.
 */
package com.cysavan.kanshijie.activity.me;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDesActivity extends BaseActivity implements MvpView, ScreenAutoTracker {
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et)
    EditText editText;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    private ImmersionBar immersionBar;

    private int maxLength;
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Request code 10004 lets the caller tell this result apart; the bundle is put under "bundle",
     * but initView does not read it.
     */
    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, EditDesActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, 10004);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editdes_info;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true,0.3f);
        immersionBar.init();
        imvBack.setSelected(true);


        // setFilters replaces any filters from the layout, so length is enforced only by the text
        // watcher below.
        editText.setFilters(new InputFilter[]{noBlankFilter});
        // Puts the cursor after any existing text.
        editText.setSelection(editText.getText().toString().length());
        addTextWatcher();

    }

    protected UserInfoSavePresenter newPresenter() {
        return new UserInfoSavePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    private void hideKeyboard(){
        final InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    @OnClick({R.id.imv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_save:
                try {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("intro",editText.getText().toString());
                    ((UserInfoSavePresenter) presenter).postUserInfo(ResultData.obtain(this), jsonObject);
                    hideKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void addTextWatcher(){
        editText.addTextChangedListener(new TextWatcher() {

            private int lastLength;// 内容改变前的长度
            private int changeStart;
            private int changeCount;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                lastLength = s.length();

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 记录这次改变开始的位置
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 初始化最大长度
                maxLength = 40;
                if (s.length() > maxLength) {
                    if (maxLength == 40) {
                    }
                    // Example: with 38 characters, pasting 5 at position 10 gives length 43, so
                    // num 3, start 5 - 3 + 10 = 12 and end 15, deleting the last 3 pasted
                    // characters and leaving 40.
                    int num = s.length() - maxLength; // 超出的数量
                    int start = changeCount - num + changeStart; //起始位置
                    int end = changeCount + changeStart;
                    int selection = start;
                    // 删掉这次输入内容中超出的部分
                    Editable delete = s.delete(start, end);
                    // setText runs this watcher again with 40 characters, which takes the else
                    // branch and updates the counter.
                    editText.setText(delete.toString());
                    editText.setSelection(selection);
                } else {
                    tvTotal.setText(s.length() + "/" + maxLength);
                }
            }
        });
    }


    /* 限制空格和换行的输入 */
    private InputFilter noBlankFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Compares the whole inserted chunk with a single space or newline, so longer input,
            // such as pasted text with spaces, is kept; returning "" drops the input and null
            // keeps it unchanged.
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    @Override
    public void onResult(ResultData data) {
        // A failed save (status 1) stays on the screen.
        if (data.status != 0) {
            ToastUtils.show(this, "修改失败");
            return;
        }
        // Only a status of 0 reaches here, returning the saved text to the caller.
        Intent intent = new Intent();
        intent.putExtra("content", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("修改用户签名页");
    }

}
