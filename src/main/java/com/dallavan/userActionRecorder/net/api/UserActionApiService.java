/*
 * Retrofit endpoint declarations, each returning an RxJava Observable of
 * BaseResponse<NullResponse> for BaseObserver to consume. uploadAction sends the headers plus a
 * JSON body that is a list of batches, each batch a list of UploadActionRequest.
 */
package com.dallavan.userActionRecorder.net.api;

import android.support.v4.util.ArrayMap;

import com.dallavan.userActionRecorder.net.base.BaseResponse;
import com.dallavan.userActionRecorder.net.beans.NullRequest;
import com.dallavan.userActionRecorder.net.beans.NullResponse;
import com.dallavan.userActionRecorder.net.beans.UploadActionRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserActionApiService {

    /**
     * Relative path resolved against the Retrofit base URL; the payload travels as the "json"
     * query parameter.
     */
    @GET("req.action")
    Observable<BaseResponse<NullResponse>> demoGet(@Query("json") String json);

    /**
     * The payload is serialized as the request body, with the supplied headers added to the
     * request.
     */
    @POST("*.jsonRequest")
    Observable<BaseResponse<NullResponse>> demoPost(@Body NullRequest nullRequest,
                                                    @HeaderMap ArrayMap<String, String> headers);

    //上传用户活动数据
    @POST("*.jsonRequest")
    Observable<BaseResponse<NullResponse>> uploadAction(
            @HeaderMap ArrayMap<String, String> headers,
            @Body List<List<UploadActionRequest>> uploadActionRequestList
    );
}
