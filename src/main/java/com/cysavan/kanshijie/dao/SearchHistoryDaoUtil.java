/*
 * Enum singleton that forwards search-history saves, lookups and deletes to one
 * SearchHistoryBeanDao. The DAO is fetched from DaoManager's session when INSTANCE is initialized,
 * so that session must be available by first use.
 */
package com.cysavan.kanshijie.dao;

import java.util.List;

/**
 * Description:专门提供了一个增删改查的工具类
 */
public enum SearchHistoryDaoUtil {
    INSTANCE;

    //通过DaoSession的方法，来获取到XXXDao对象
    private SearchHistoryBeanDao searchHistoryBeanDao = DaoManager.getDaoManager().getDaoSession().getSearchHistoryBeanDao();

    public void update(SearchHistoryBean imageBean) {
        searchHistoryBeanDao.update(imageBean);
    }


    public List<SearchHistoryBean> queryAll() {
        return searchHistoryBeanDao.loadAll();
    }

    public SearchHistoryBean queryByCourseId(String uid) {
        // Matches on the HISTORY column; greenDAO's unique() returns null when nothing matches and
        // throws if several rows do.
        return searchHistoryBeanDao.queryBuilder().where(SearchHistoryBeanDao.Properties.History.eq(uid)).unique();
    }

    public  List<SearchHistoryBean> queryByCourseIdList(String uid) {
        return searchHistoryBeanDao.queryBuilder().where(SearchHistoryBeanDao.Properties.History.eq(uid)).list();
    }

    public void add(SearchHistoryBean imageBean) {
        // A null id inserts a new row; an existing id replaces that row.
        searchHistoryBeanDao.insertOrReplace(imageBean);
    }

    public void delete(SearchHistoryBean imageBean) {
        searchHistoryBeanDao.delete(imageBean);
    }

    public void deleteAll() {
        searchHistoryBeanDao.deleteAll();
    }
}
