package com.cysavan.kanshijie.dao;

import java.util.List;

/**
 * Description:专门提供了一个增删改查的工具类
 */
public enum VideoLikeDataDaoUtil {
    INSTANCE;

    //通过DaoSession的方法，来获取到XXXDao对象
    private VideoLikeDataBeanDao videoLikeDataBeanDao = DaoManager.getDaoManager().getDaoSession().getVideoLikeDataBeanDao();

    /**
     * greenDAO updates by primary key, so the bean must already have its id set.
     */
    public void update(VideoLikeDataBean imageBean) {
        videoLikeDataBeanDao.update(imageBean);
    }


    public List<VideoLikeDataBean> queryAll() {
        return videoLikeDataBeanDao.loadAll();
    }

    public VideoLikeDataBean queryByCourseId(String uid) {
        // Matches on the unique_id column; unique() returns null for no match and throws if more
        // than one row has that value.
        return videoLikeDataBeanDao.queryBuilder().where(VideoLikeDataBeanDao.Properties.Unique_id.eq(uid)).unique();
    }

    public  List<VideoLikeDataBean> queryByCourseIdList(String uid) {
        return videoLikeDataBeanDao.queryBuilder().where(VideoLikeDataBeanDao.Properties.Unique_id.eq(uid)).list();
    }

    public void add(VideoLikeDataBean imageBean) {
        videoLikeDataBeanDao.insertOrReplace(imageBean);
    }

    public void delete(VideoLikeDataBean imageBean) {
        videoLikeDataBeanDao.delete(imageBean);
    }

    public void deleteAll() {
        videoLikeDataBeanDao.deleteAll();
    }
}
