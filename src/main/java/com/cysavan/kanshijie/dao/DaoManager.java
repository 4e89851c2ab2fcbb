/*
 * Opens on demand and caches one greenDAO session for the whole process through an eagerly built
 * singleton. init and getDaoSession are both synchronized on that instance, so a first
 * getDaoSession call racing with init opens the database only once.
 */
package com.cysavan.kanshijie.dao;

import android.content.Context;

import com.cysavan.kanshijie.KSJApp;

/**
 * Process-wide holder of the greenDAO session over the app database "ksj.db". KSJApp calls
 * init() at start-up; getDaoSession() also opens the database on first use if init() has not run.
 */
public class DaoManager {

    private static final String DB_NAME = "ksj.db";

    private static final DaoManager INSTANCE = new DaoManager();

    private Context appContext;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getDaoManager() {
        return INSTANCE;
    }

    /**
     * Opens the database (creating its tables the first time) and starts the session. Later calls
     * from the same application keep the open session; a new application object opens it anew.
     */
    public synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (daoSession != null && application == appContext) {
            return;
        }
        // DevOpenHelper drops and recreates every table when the schema version rises, so stored
        // rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        appContext = application;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            init(KSJApp.getAppContext());
        }
        return daoSession;
    }

}
