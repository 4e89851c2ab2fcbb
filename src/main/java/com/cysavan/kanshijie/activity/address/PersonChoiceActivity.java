/*
 * Province and city picker, opened for a result. The province list is read once from the bundled
 * city.json and shared with PersonChoiceAdapter. The first tap picks a province: the adapter
 * records it and switches to showing that province's children. The second tap builds "province
 * city", returns it with RESULT_OK and closes the screen. level mirrors the adapter's level, and
 * nothing resets it, so back closes the picker from either level.
 */
package com.cysavan.kanshijie.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.PersonChoiceAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.bean.CityBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province/city picker. The provinces and their cities come from assets/city.json; picking a
 * province lists its cities, and picking a city returns "province city" as the "content" extra
 * with RESULT_OK (request code 10005).
 */
public class PersonChoiceActivity extends BaseActivity {

    private PersonChoiceAdapter adapter;
    /**
     * Filled once in initView. The adapter is given this same list object.
     */
    private List<CityBean.ProArrBean> provinces = new ArrayList<>();
    /**
     * 0 while provinces are listed, 1 while the cities of the picked province are listed.
     */
    private int level = 0;

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PersonChoiceActivity.class);
        intent.putExtra("bundle", bundle);
        // The result arrives in the caller's onActivityResult under request code 10005.
        activity.startActivityForResult(intent, 10005);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_choice;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择地区");
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the file is unreadable, the list stays empty and the picker shows no rows.
        provinces.addAll(loadProvinces());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonChoiceAdapter(R.layout.item_person_choice, provinces);
        adapter.setLevel(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Example: tapping row 2 while provinces are listed stores 2 as the selected
                // parent and shows province 2's cities. A later tap on row 0 picks that province's
                // first city.
                if (level == 0) {
                    // selectedParent has to be set before the level, which counts its children
                    adapter.setSelectedParent(position);
                    level = 1;
                    adapter.setLevel(1);
                } else {
                    // At level 1, position indexes the chosen province's children, not the
                    // provinces, so the province has to be looked up through getSelectedParent.
                    CityBean.ProArrBean province = provinces.get(adapter.getSelectedParent());
                    String city = province.getChildren().get(position).getText();
                    Intent data = new Intent();
                    // The text returned is the province's value, then a space, then the city's
                    // text. For example, value "P" and city "C" give "P C".
                    data.putExtra("content", province.getValue() + " " + city);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Reads the bundled list; an unreadable file gives an empty list.
     */
    private List<CityBean.ProArrBean> loadProvinces() {
        // try-with-resources closes the asset stream on every path. The charset is given
        // explicitly rather than taken from the platform default.
        try (Reader reader = new InputStreamReader(getAssets().open("city.json"), "UTF-8")) {
            List<CityBean.ProArrBean> list = new Gson().fromJson(reader,
                    new TypeToken<List<CityBean.ProArrBean>>() {
                    }.getType());
            // Gson returns null for an empty file; that case falls through to the empty list.
            if (list != null) {
                return list;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
