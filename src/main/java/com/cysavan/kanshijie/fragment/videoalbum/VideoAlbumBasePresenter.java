/*
 * Empty subclass that adds nothing to BasePresenter.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class VideoAlbumBasePresenter extends BasePresenter {
}
