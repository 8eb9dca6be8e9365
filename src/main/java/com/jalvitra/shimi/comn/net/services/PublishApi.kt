/*
 * Posts a video or a status update to the user/social endpoints.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm
import com.jalvitra.shimi.comn.bean.forms.PublishVideoForm
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both calls return cold Observables, so nothing is sent until a subscriber attaches, and the Root
 * they emit carries a nullable VoidResult.
 */
interface PublishApi {

    /**
     * 发布视频
     */
    @POST(value = "user/social/pubVideo")
    fun publishVideo(@Body form: PublishVideoForm): Observable<Root<VoidResult?>>

    /**
     * 发布动态
     */
    @POST(value = "user/social/pubPost")
    fun publishPost(@Body form: PublishStateForm): Observable<Root<VoidResult?>>
}
