/*
 * Holder for either a liked item or a followed topic item, with an int type that tells them apart.
 * The type is 0 until set.
 */
package com.cysavan.kanshijie.bean;

import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;

public class LikeBeanTypeBean {
    private MyLikeCenterBean.ItemsBean bean;
    private TopicFollowedBean.ItemsBean itemsBean;
    /**
     * Default 0 is the type reported when setType was never called.
     */
    private int type=0;

    public MyLikeCenterBean.ItemsBean getBean() {
        return bean;
    }

    public void setBean(MyLikeCenterBean.ItemsBean bean) {
        this.bean = bean;
    }

    public TopicFollowedBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public void setItemsBean(TopicFollowedBean.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
