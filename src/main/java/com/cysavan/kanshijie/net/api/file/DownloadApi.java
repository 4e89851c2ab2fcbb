/*
 * Declares the Retrofit calls for storage buckets. A GET reads a bucket's details by its sid, and
 * two POSTs share one body shape: one returns a download token and the other returns the raw file
 * body, which is not wrapped in HttpRequestBean.
 */
package com.cysavan.kanshijie.net.api.file;

import com.cysavan.kanshijie.bean.FileSidBean;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.DownloadBucketTokenBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Storage buckets of downloadable files.
 */
public interface DownloadApi {

    /**
     * The sid fills the path segment; each request here runs only when its Observable is
     * subscribed.
     */
    @GET("files/buckets/{bucket_sid}")
    Observable<HttpRequestBean<FileSidBean.ItemsBean>> getBucketInfo(@Path("bucket_sid") String bucketSid);

    /** Body: bucket_sid, domain_host, file_key, expire_in. */
    @POST("files/download-token")
    Observable<HttpRequestBean<DownloadBucketTokenBean>> getDownloadToken(@Body RequestBody body);

    /** Body: bucket_sid, domain_host, file_key, expire_in; answers the file's bytes. */
    @POST("files/download")
    Observable<ResponseBody> downloadFile(@Body RequestBody body);
}
