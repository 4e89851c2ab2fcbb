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
 * Comments on videos and the replies to a comment.
 */
public interface CommentApi {

    /** Query: video_sid, page, limit, order_field (optional). */
    @GET("comments")
    Observable<HttpRequestBean<VideoCommentBean>> getComments(@QueryMap Map<String, Object> map);

    /** Query: comment_sid, page, limit; the replies to one comment. */
    @GET("comments/replies")
    Observable<HttpRequestBean<VideoCommentBean>> loadComments(@QueryMap Map<String, Object> map);

    /** Body: video_sid, content; or comment_sid, content, to_reply_sid (optional) for a reply. */
    @POST("comments")
    Observable<HttpRequestBean<VideoCommentBean>> postComment(@Body RequestBody body);

    /** Body: comment_sid, content, to_reply_sid (optional). */
    @POST("comments/replies")
    Observable<HttpRequestBean<VideoCommentBean>> replyComment(@Body RequestBody body);

    /** Body: comment_sid. */
    @POST("comments/like")
    Observable<HttpRequestBean<VideoCommentBean>> likeComment(@Body RequestBody body);

    /** Body: comment_sid. */
    @POST("comments/unlike")
    Observable<HttpRequestBean<VideoCommentBean>> unlikeComment(@Body RequestBody body);

    /** Body: reply_sid. */
    @POST("comments/replies/like")
    Observable<HttpRequestBean<VideoCommentBean>> likeReply(@Body RequestBody body);

    /** Body: reply_sid. */
    @POST("comments/replies/unlike")
    Observable<HttpRequestBean<VideoCommentBean>> unlikeReply(@Body RequestBody body);
}
