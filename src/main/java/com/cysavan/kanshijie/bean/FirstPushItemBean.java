/*
 * One row of a multi-type list: getItemType returns type, and the list uses it to pick the row
 * layout, so type must be set before the row is shown. Only the fields that row kind reads are
 * filled; the rest stay null. A header row comes from the one-argument constructor, any other row
 * from the empty constructor followed by setters.
 */
package com.cysavan.kanshijie.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：FirstPushItemBean
 * 作用：首次打开时引导对话列表的一行
 */

public class FirstPushItemBean implements MultiItemEntity {

    // 1 talk, 2 ask, 3 may-like, 4 more-check; the row layout of FirstPushAdapter
    private int type;
    private String name;
    private String textContent;
    private ArrayList<String> arrayList;
    /**
     * Bounded wildcard, so a list of any TopicsBean subtype can be stored as is, without copying.
     */
    private List<? extends TopicAllListBean.ItemsBean.TopicsBean> allItems;
    private UserInfoBean userInfoBean;

    /**
     * Leaves type at 0, which matches none of the four row kinds until setType is called.
     */
    public FirstPushItemBean() {
    }

    /**
     * The header row: a talk row (type 1) greeting the given user, who may be null.
     */
    public FirstPushItemBean(UserInfoBean userInfoBean) {
        this.type = 1;
        this.userInfoBean = userInfoBean;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The list is kept as given, not copied.
     */
    @SuppressWarnings("unchecked")
    public List<TopicAllListBean.ItemsBean.TopicsBean> getAllItems() {
        // The cast drops the wildcard; reading elements works for any stored subtype list, but
        // callers should only read from it, since adding a plain TopicsBean to a list built of a
        // subtype would mix types without an error here.
        return (List<TopicAllListBean.ItemsBean.TopicsBean>) allItems;
    }

    public void setAllItems(List<? extends TopicAllListBean.ItemsBean.TopicsBean> allItems) {
        this.allItems = allItems;
    }

    /**
     * Change the type only together with the fields that the new row kind reads.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
