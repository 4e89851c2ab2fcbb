/*
 * Builds one DAO per entity from the master's configs and registers each by entity class, so both
 * the typed getters and the session's generic calls by class reach the same DAO. All four DAOs
 * share this session's database and identity scope.
 */
package com.cysavan.kanshijie.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity of this package, all on the same database.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig moreDownloadBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig videoLikeDataBeanDaoConfig;
    private final DaoConfig videoLocalDataBeanDaoConfig;

    private final MoreDownloadBeanDao moreDownloadBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final VideoLikeDataBeanDao videoLikeDataBeanDao;
    private final VideoLocalDataBeanDao videoLocalDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so this session's identity scope is its own and sessions from the
        // same master never share cached objects. The map must hold every DAO class, or get()
        // returns null and clone() throws.
        moreDownloadBeanDaoConfig = daoConfigMap.get(MoreDownloadBeanDao.class).clone();
        moreDownloadBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        videoLikeDataBeanDaoConfig = daoConfigMap.get(VideoLikeDataBeanDao.class).clone();
        videoLikeDataBeanDaoConfig.initIdentityScope(type);

        videoLocalDataBeanDaoConfig = daoConfigMap.get(VideoLocalDataBeanDao.class).clone();
        videoLocalDataBeanDaoConfig.initIdentityScope(type);

        // Configs must be ready before the DAOs are built, since each DAO takes its config and
        // this session.
        moreDownloadBeanDao = new MoreDownloadBeanDao(moreDownloadBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        videoLikeDataBeanDao = new VideoLikeDataBeanDao(videoLikeDataBeanDaoConfig, this);
        videoLocalDataBeanDao = new VideoLocalDataBeanDao(videoLocalDataBeanDaoConfig, this);

        // Registration keys each DAO by entity class, which the inherited insert, update and load
        // methods use to find it.
        registerDao(MoreDownloadBean.class, moreDownloadBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(VideoLikeDataBean.class, videoLikeDataBeanDao);
        registerDao(VideoLocalDataBean.class, videoLocalDataBeanDao);
    }

    public MoreDownloadBeanDao getMoreDownloadBeanDao() {
        return moreDownloadBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public VideoLikeDataBeanDao getVideoLikeDataBeanDao() {
        return videoLikeDataBeanDao;
    }

    public VideoLocalDataBeanDao getVideoLocalDataBeanDao() {
        return videoLocalDataBeanDao;
    }

}
