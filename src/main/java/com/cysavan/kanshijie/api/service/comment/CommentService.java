package com.cysavan.kanshijie.api.service.comment;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Comments of the learn course preview; the same paths as CommentApi.
 */
public interface CommentService {

    /** Query: video_sid, page, limit. */
    @GET("comments")
    Observable<HttpRequestBean<VideoCommentBean>> getComments(@QueryMap Map<String, Object> map);

    /** Body: video_sid, content. */
    @POST("comments")
    Observable<HttpRequestBean<VideoCommentBean>> postComment(@Body RequestBody body);

    /** Body: comment_sid, content, to_reply_sid (optional). */
    @POST("comments/replies")
    Observable<HttpRequestBean<VideoCommentBean>> postReply(@Body RequestBody body);

    /** Body: comment_sid. */
    @POST("comments/like")
    Observable<HttpRequestBean<VideoCommentBean>> likeComment(@Body RequestBody body);

    /** Body: comment_sid. */
    @POST("comments/unlike")
    Observable<HttpRequestBean<VideoCommentBean>> unlikeComment(@Body RequestBody body);
}
