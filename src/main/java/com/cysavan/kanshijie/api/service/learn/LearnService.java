/*
 * Retrofit declarations for one learn course, all keyed by course_sid in the path except the video
 * like calls, which send video_sid in the body. Course info and stage updates both parse the reply
 * as CourseInfoBean.
 */
package com.cysavan.kanshijie.api.service.learn;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Learn courses: info, stage, clock-in, and likes of the course video.
 */
public interface LearnService {

    @GET("learn/courses/{course_sid}")
    Observable<HttpRequestBean<CourseInfoBean>> getCourseInfo(@Path("course_sid") String courseSid);

    /** Body: stage. */
    @POST("learn/courses/{course_sid}/stage")
    Observable<HttpRequestBean<CourseInfoBean>> updateCourseStage(@Path("course_sid") String courseSid,
                                                                 @Body RequestBody body);

    /**
     * The POST carries no request body, so the course_sid in the path alone names the course, and
     * the reply's payload is untyped.
     */
    @POST("learn/courses/{course_sid}/punch")
    Observable<HttpRequestBean<Object>> punch(@Path("course_sid") String courseSid);

    /** Body: video_sid. */
    @POST("videos/like")
    Observable<HttpRequestBean<Object>> likeVideo(@Body RequestBody body);

    /** Body: video_sid. */
    @POST("videos/unlike")
    Observable<HttpRequestBean<Object>> unlikeVideo(@Body RequestBody body);
}
