/*
 * Binds system notifications to list rows: the title and description come from the item metadata,
 * the push time is formatted from a timestamp in seconds, and the visibility of a "new" marker
 * depends on the item's age and read flag.
 */
package com.cysavan.kanshijie.adapter.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.message.MessageBean;
import com.cysavan.kanshijie.util.DateFormatter;

import java.util.Date;
import java.util.List;

/**
 * 系统通知
 */

public class MessageCenterSystemAdapter extends BaseQuickAdapter<MessageBean.ItemsBean, BaseViewHolder> {

    public MessageCenterSystemAdapter(int layoutResId, @Nullable List<MessageBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ItemsBean item) {
        helper.setText(R.id.message_title, item.getMetadata().getTitle());
        helper.setText(R.id.message_content, item.getMetadata().getDesc());
        long timestamp = item.getIn_time();
        // in_time is in seconds and Date expects milliseconds, so 1,600,000,000 becomes
        // 1,600,000,000,000.
        Date date = new Date(timestamp*1000);

        Date currentDate = new Date(System.currentTimeMillis());
        long interval =   currentDate.getTime() - date.getTime();
        if(interval>0){ //推送时间已过
            // 2*24*60*60*1000 = 172,800,000 ms. Within that window only unread items show
            // newImage; setGone(id, true) makes the view visible and false hides it.
            if(interval<2*24*60*60*1000){ //2天内
                if(item.isIs_read()){
                    helper.setGone(R.id.newImage,false);
                }else{
                    helper.setGone(R.id.newImage,true);
                }
            }else{ //超过两天
                helper.setGone(R.id.newImage,false);
            }
        }else{ //推送时间不早于当前时间
            // An interval of zero or less, meaning a push time not before now, shows the marker
            // whatever the read flag says.
            helper.setGone(R.id.newImage,true);
        }
        helper.setText(R.id.push_time, DateFormatter.formatDate(date));
    }
}
