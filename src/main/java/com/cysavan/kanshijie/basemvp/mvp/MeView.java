/*
 * A callback interface through which the current user's info is delivered.
 */
package com.cysavan.kanshijie.basemvp.mvp;

/**
 * A screen that receives the current user's info through {@link UserInfoEvent}.
 */
public interface MeView {

    void onUserInfoEvent(UserInfoEvent event);

}
