package com.cysavan.kanshijie.bean.uper;

import com.cysavan.kanshijie.bean.topic.TopicAllListBean;

import java.util.List;

/**
 * 名称：HomeAllUperBean
 * 作用：按标签分组的推荐UP主
 */

public class HomeAllUperBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One tag with its upers.
     */
    public static class ItemsBean {

        private String name;
        private List<UpersBean> upers;

        public String getName() {
            return name;
        }

        public List<UpersBean> getUpers() {
            return upers;
        }

        /**
         * An uper has the same fields as a topic (sid, name, desc, icon, is_followed), so it
         * extends TopicsBean and can be shown by the adapters that show topics.
         */
        public static class UpersBean extends TopicAllListBean.ItemsBean.TopicsBean {
        }
    }
}
