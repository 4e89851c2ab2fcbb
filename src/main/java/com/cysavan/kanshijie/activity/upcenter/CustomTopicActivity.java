/*
 * initView places a new CustomTopicFragment into the container each time it runs. The only control
 * handled here is the back image, which finishes the screen.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.fragment.topic.CustomTopicFragment;
import com.zhy.autolayout.AutoFrameLayout;

/**
 * 个性化话题定制: hosts CustomTopicFragment (topic types, their topics, follow) in the
 * R.id.fragment container. The fragment loads and follows through its own presenter, so this
 * activity has none.
 */
public class CustomTopicActivity extends BaseActivity {

    @BindView(R.id.fragment)
    AutoFrameLayout fragment;
    @BindView(R.id.back_img)
    ImageView backImg;

    /**
     * The bundle goes in the "bundle" extra; callers pass an empty bundle or null.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CustomTopicActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_topic;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {
        // Opened from the home lists, so the fragment's bottom "open app" button stays hidden.
        CustomTopicFragment customTopicFragment = CustomTopicFragment.newInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in the container, including one restored
        // after recreation, and tags the new one "customTopicFragment".
        transaction.replace(R.id.fragment, customTopicFragment, "customTopicFragment");
        // commitAllowingStateLoss does not throw when the state has already been saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * ButterKnife calls this for taps on back_img, and any such tap finishes the screen.
     */
    @OnClick(R.id.back_img)
    public void onViewClicked(View view) {
        finish();
    }
}
