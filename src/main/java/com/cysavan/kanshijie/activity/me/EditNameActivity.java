/*
 * Edits the user's nickname on its own screen and returns it to the caller. start opens the screen
 * for a result with request code 10003 and passes the current name in a bundle, and initView puts
 * that name into the field with the cursor at the end. An input filter drops typed spaces and
 * newlines. A text watcher records each edit so that afterTextChanged can cut inserted text past
 * 40 characters. Save posts the name through the presenter, and onResult finishes the screen with
 * the text as "content" only when the status is 0.
 */
package com.cysavan.kanshijie.activity.me;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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

public class EditNameActivity extends BaseActivity implements MvpView, ScreenAutoTracker {

    @BindView(R.id.imv_back)
    ImageView imvBack;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.et)
    EditText editText;

    private ImmersionBar immersionBar;
    /**
     * 限制最大输入字数
     */
    private int maxLength;
    /**
     * EditText编辑前的长度
     */
    private int previousLength;
    /**
     * 本次修改的起始位置
     */
    private int changeStart;
    /**
     * 本次插入的字数
     */
    private int changeCount;

    /**
     * Each call builds a new UserInfoPostPresenter through createPresenter. The cast in
     * onViewClicked relies on the inherited presenter being this type.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, EditNameActivity.class);
        intent.putExtra("bundle", bundle);
        // The caller's onActivityResult must match request code 10003 to read the "content" extra
        // that onResult sets.
        activity.startActivityForResult(intent, 10003);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_name;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();

        imvBack.setSelected(true);
        // The bundle is read without a null check, so the screen must be opened through start, or
        // with an extra under "bundle" that holds "nickName".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String nickName = bundle.getString("nickName");
        editText.setFilters(new InputFilter[]{whitespaceFilter});
        editText.setText(nickName);
        editText.setSelection(editText.getText().toString().length());
        // The watcher is added after the initial setText, so loading a name longer than 40
        // characters does not set off the trim.
        addTextWatcher();
    }

    protected UserInfoPostPresenter createPresenter() {
        return new UserInfoPostPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }

    }

    /**
     * An inserted source equal to a single space, or whose text is a single newline, is replaced
     * by empty text. Returning null keeps any other input as typed.
     */
    private InputFilter whitespaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    private void hideKeyboard(){
        InputMethodManager inputManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard shown for the name field's window. Flag 0 adds no extra
        // conditions.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @OnClick({R.id.imv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                JSONObject jsonObject = new JSONObject();
                try {
                    // The field text is sent as is under "nickname". The screen stays open until
                    // the presenter reports back through onResult.
                    jsonObject.put("nickname", editText.getText().toString());
                    ((UserInfoPostPresenter) presenter).postUserInfo(ResultData.from(this), jsonObject);
                    hideKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.imv_back:
                finish();
                break;
        }
    }


    private void addTextWatcher(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before the edit, used to trim only edits that make the text longer.
                previousLength = s.length();
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The start and the inserted count of this edit are kept in fields, because
                // afterTextChanged runs next and gets only the final text.
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //限制字数输入
                maxLength = 40;
                if (s.length() > maxLength && s.length() > previousLength) {
                    if (maxLength == 40) {
                    }
                    int finalLength = s.length();
                    // The inserted text is kept at the front and its tail is cut. For example,
                    // pasting 5 characters at position 10 into 38 characters gives length 43, so
                    // min(3, 5) = 3 characters are removed. Start = 5 - 3 + 10 = 12 and end = 5 +
                    // 10 = 15, which removes [12, 15) and leaves exactly 40 characters, with the
                    // cursor at 12.
                    int selectionBefore = Math.min(finalLength - EditNameActivity.this.maxLength,
                            changeCount);
                    int selectionEnd = changeCount;
                    selectionBefore = selectionEnd - selectionBefore + changeStart;
                    selectionEnd += changeStart;
                    //删除超出部分
                    Editable substring = s.delete(selectionBefore, selectionEnd);
                    // The delete and this setText both fire the watcher again, but neither makes
                    // the text longer, so no second trim happens.
                    editText.setText(substring.toString());
                    //设置新光标所在的位置
                    editText.setSelection(selectionBefore);
                }
            }
        });
    }


    @Override
    public void onResult(ResultData data) {
        // A failed save (status 1) stays on the screen. A saved one ends the screen and hands the
        // field text back as "content" with RESULT_OK.
        if (data.status != 0) {
            ToastUtils.show(this, "修改失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("content", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is supplied to the automatic screen tracking.
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Names this page in the properties sent with automatic screen tracking.
        return EventTracker.getPageProperties("修改用户昵称页");
    }
}
