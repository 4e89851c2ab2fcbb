/*
 * List row for a multi-type adapter that holds either an uploader search result or a user search
 * result. The type field decides which of the two the row represents.
 */
package com.cysavan.kanshijie.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;

public class AllPeopleBean implements MultiItemEntity {
    private int type;
    SearchUperBean.ItemsBean uperBean;
    SearchUserBean.ItemsBean userBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchUperBean.ItemsBean getUperBean() {
        return uperBean;
    }

    public void setUperBean(SearchUperBean.ItemsBean uperBean) {
        this.uperBean = uperBean;
    }

    public SearchUserBean.ItemsBean getUserBean() {
        return userBean;
    }

    public void setUserBean(SearchUserBean.ItemsBean userBean) {
        this.userBean = userBean;
    }

    /**
     * The adapter's view type is the raw type field, which is 0 unless set.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
