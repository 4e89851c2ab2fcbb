/*
 * Binds numbered subtitle rows: each row shows its 1-based number, the Chinese and English
 * subtitles, and an explanation, and draws the Chinese line with a font loaded from assets.
 */
package com.cysavan.kanshijie.adapter.dialog;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;

import java.util.List;

public class LearnLevelAdapter extends BaseQuickAdapter<CourseInfoBean.SentencesBean, BaseViewHolder> {

    private final Typeface typeface;

    public LearnLevelAdapter(int layoutResId, @Nullable List<CourseInfoBean.SentencesBean> data) {
        super(layoutResId, data);
        // Loaded once per adapter and shared by all rows, so no bind reads the asset again.
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfoBean.SentencesBean item) {
        bindLearnLevel(helper, item);
    }

    /**
     * 绑定适配器数据
     */
    protected void bindLearnLevel(BaseViewHolder helper, CourseInfoBean.SentencesBean bean) {
        String subtitle_zh = bean.getSubtitle_zh();//中文字幕
        String subtitle_en = bean.getSubtitle_en();//英文字幕
        String explain = bean.getExplain();//字幕解析
        // Header rows are subtracted and 1 is added, giving a 1-based number; with one header,
        // adapter position 1 is shown as "1.".
        int position = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        helper.setText(R.id.position, position + ".");
        helper.setText(R.id.zhTitle, subtitle_zh);
        helper.setText(R.id.enTitle, subtitle_en);
        helper.setText(R.id.video_learn_des, explain);
        TextView zhTitle = helper.getView(R.id.zhTitle);
        zhTitle.setTypeface(typeface);
    }
}
