/*
 * Empty presenter for the download screen; behavior comes from BasePresenter.
 */
package com.cysavan.kanshijie.activity.download;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class DownloadPresenter extends BasePresenter {


}
