/*
 * List row for a multi-type adapter: a TITLE or a CONTENT row that carries a video item, a
 * position and a creation time in seconds. The date helpers format that time as yyyy-MM-dd in the
 * default time zone and cut out its parts.
 */
package com.cysavan.kanshijie.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KSJTabListMultipleItem implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int CONTENT = 2;
    /**
     * Row type used until setType is called; it differs from both TITLE and CONTENT.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xFF;

    private int type = DEFAULT_VIEW_TYPE;

    private long createTime;
    private int position;
    private VideoListAllBean.ItemsBean itemsBean;

    public KSJTabListMultipleItem() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public VideoListAllBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public void setItemsBean(VideoListAllBean.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return getType();
    }

    public boolean isToday() {
        boolean isToday = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long currentTimeMillis = System.currentTimeMillis();
            // The time is in seconds, so it is multiplied by 1000 for Date. Today means the
            // formatted day strings are equal, and any exception leaves the result false.
            isToday = format.format(new Date(getCreateTime() * 1000L)).equals(format.format(new Date(currentTimeMillis)));
        } catch (Exception e) {
        }

        return isToday;
    }

    public String getDay() {
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(getCreateTime() * 1000L));
        // The last two characters of yyyy-MM-dd are the two-digit day.
        return format.substring(format.length() - 2);
    }

    public String getYear() {
        // Characters 0 to 3 give the four-digit year.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(getCreateTime() * 1000L)).substring(0, 4);
    }

    public String getMonth() {
        // Characters 5 and 6 give the two-digit month.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(getCreateTime() * 1000L)).substring(5, 7);
    }


}
