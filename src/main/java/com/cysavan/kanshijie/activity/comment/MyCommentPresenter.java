/*
 * Empty presenter for the comment package; behavior comes from BasePresenter.
 */
package com.cysavan.kanshijie.activity.comment;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class MyCommentPresenter extends BasePresenter {

}
