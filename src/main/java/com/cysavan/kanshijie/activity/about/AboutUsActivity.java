/*
 * Shows the about page, a back arrow and the installed version name. It has no presenter and
 * handles no events, and the page reads nothing from the bundle that start wraps.
 */
package com.cysavan.kanshijie.activity.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

/**
 * The about page opened from the settings: the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    private ImageView imvBack;
    private TextView tvVersion;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The page makes no requests, so it needs no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        imvBack = (ImageView) findViewById(R.id.imv_back);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // The version name is formatted into the about_us_version string. If the package
            // lookup fails, tvVersion keeps the text from its layout.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.about_us_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleEvent(Event event) {
    }
}
