/*
 * Enum singleton that forwards local-video saves, lookups and deletes to one VideoLocalDataBeanDao
 * held in moreDownloadBeanDao. The DAO is fetched from DaoManager's session when INSTANCE is
 * initialized, so that session must be available by first use.
 */
package com.cysavan.kanshijie.dao;

import java.util.List;

/**
 * Description:专门提供了一个增删改查的工具类
 */
public enum VideoLocalDataDaoUtil {
    INSTANCE;

    //通过DaoSession的方法，来获取到XXXDao对象
    private VideoLocalDataBeanDao moreDownloadBeanDao = DaoManager.getDaoManager().getDaoSession().getVideoLocalDataBeanDao();

    public void update(VideoLocalDataBean imageBean) {
        moreDownloadBeanDao.update(imageBean);
    }


    public List<VideoLocalDataBean> queryAll() {
        return moreDownloadBeanDao.loadAll();
    }

    public VideoLocalDataBean queryByCourseId(String uid) {
        // Matches on the unique_id column; unique() returns null for no match and throws if more
        // than one row has that value.
        return moreDownloadBeanDao.queryBuilder().where(VideoLocalDataBeanDao.Properties.Unique_id.eq(uid)).unique();
    }

    public  List<VideoLocalDataBean> queryByCourseIdList(String uid) {
        return moreDownloadBeanDao.queryBuilder().where(VideoLocalDataBeanDao.Properties.Unique_id.eq(uid)).list();
    }

    public void add(VideoLocalDataBean imageBean) {
        moreDownloadBeanDao.insertOrReplace(imageBean);
    }

    public void delete(VideoLocalDataBean imageBean) {
        // greenDAO deletes by primary key, so the bean must carry the id of the stored row.
        moreDownloadBeanDao.delete(imageBean);
    }

    public void deleteAll() {
        moreDownloadBeanDao.deleteAll();
    }
}
