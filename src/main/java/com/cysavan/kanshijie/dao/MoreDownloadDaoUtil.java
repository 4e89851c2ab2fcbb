/*
 * Gives the app one shared way to store, list, change and remove download tasks, with each call
 * passed straight to the MoreDownloadBeanDao from DaoManager's session.
 */
package com.cysavan.kanshijie.dao;

import java.util.List;

/**
 * Description:下载任务的增删改查工具类
 */
public enum MoreDownloadDaoUtil {
    /**
     * The DAO field is filled when the enum is first touched, so DaoManager must already hold a
     * session by then.
     */
    INSTANCE;

    private MoreDownloadBeanDao moreDownloadBeanDao = DaoManager.getDaoManager().getDaoSession().getMoreDownloadBeanDao();

    public void update(MoreDownloadBean bean) {
        moreDownloadBeanDao.update(bean);
    }

    /**
     * An empty table gives an empty list, not null.
     */
    public List<MoreDownloadBean> queryAll() {
        return moreDownloadBeanDao.loadAll();
    }

    public void add(MoreDownloadBean bean) {
        // A bean whose id already exists overwrites that row; a null id inserts a new row and the
        // new id is written back onto the bean.
        moreDownloadBeanDao.insertOrReplace(bean);
    }

    public void delete(MoreDownloadBean bean) {
        moreDownloadBeanDao.delete(bean);
    }
}
