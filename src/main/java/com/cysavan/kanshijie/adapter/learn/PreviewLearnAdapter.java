/*
 * Binds the numbered sentence rows of a lesson preview in three layouts, chosen by each
 * LearnPreviewBean's item type. Type 0 shows only the Chinese subtitle, and type 1 adds the
 * English subtitle and the explanation. Types 2 and 3 share one layout that also registers clicks
 * on the row control and on the English text.
 */
package com.cysavan.kanshijie.adapter.learn;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.learn.LearnPreviewBean;

import java.util.List;

public class PreviewLearnAdapter extends BaseMultiItemQuickAdapter {



    /**
     * Loaded once per adapter from assets and applied to the number shown on each row.
     */
    private final Typeface typeface;

    public PreviewLearnAdapter(List data) {
        super(data);

        // Item types map to layouts here; 2 and 3 share item_learn_preview_three and are bound by
        // the same case below.
        addItemType(0, R.layout.item_learn_preview_one);
        addItemType(1, R.layout.item_learn_preview_two);
        addItemType(2, R.layout.item_learn_preview_three);
        addItemType(3, R.layout.item_learn_preview_three);
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a LearnPreviewBean; any other type fails this cast.
        bindItem(helper,(LearnPreviewBean) item);
    }

    protected void bindItem(final BaseViewHolder holder, final LearnPreviewBean itm) {

        // Read before the switch, so every layout must contain a TextView with id position, or the
        // setTypeface call below throws.
        TextView position = holder.getView(R.id.position);

        position.setTypeface(typeface);

        switch (itm.getItemType()) {
            case 0:

                // Numbers count data rows from 1: with one header view, adapter position 1 becomes
                // "1." and position 4 becomes "4.".
                holder.setText(R.id.position, (holder.getAdapterPosition() - getHeaderLayoutCount() + 1) + ".");
                holder.setText(R.id.zhTitle, itm.getSentencesBean().getSubtitle_zh());
                break;
            case 1:

                holder.setText(R.id.position, (holder.getAdapterPosition() - getHeaderLayoutCount() + 1) + ".");
                holder.setText(R.id.zhTitle, itm.getSentencesBean().getSubtitle_zh());
                holder.setText(R.id.enTitle, itm.getSentencesBean().getSubtitle_en());
                holder.setText(R.id.video_learn_des, itm.getSentencesBean().getExplain());
                break;
            case 2:
            case 3:

                holder.setText(R.id.position, (holder.getAdapterPosition() - getHeaderLayoutCount() + 1) + ".");
                holder.setText(R.id.zhTitle, itm.getSentencesBean().getSubtitle_zh());
                holder.setText(R.id.enTitle, itm.getSentencesBean().getSubtitle_en());
                holder.setText(R.id.video_learn_des, itm.getSentencesBean().getExplain());
                // Taps on these child views reach the adapter's item-child click listener, which
                // tells them apart by view id.
                holder.addOnClickListener(R.id.click);
                holder.addOnClickListener(R.id.enTitle);
                break;
        }
    }
}
