/*
 * Declares the Retrofit endpoints for app lifecycle and session reporting under user/app and
 * user/acct, plus one social upload and the news lookup. The interface mixes two call styles.
 * activate, appStart, findDomainName and clickUpload are suspend functions that return the Root
 * envelope directly. The rest return RxJava Observables, which send nothing until subscribed, and
 * each subscription issues its own request.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.DomainInfoBean
import com.jalvitra.shimi.comn.bean.beans.FindNewsResult
import com.jalvitra.shimi.comn.bean.beans.OnlineInfo
import com.jalvitra.shimi.comn.bean.beans.RongTokenInfo
import com.jalvitra.shimi.comn.bean.beans.StartAdsResult
import com.jalvitra.shimi.comn.bean.forms.AppActiveForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.FindNewsForm
import com.jalvitra.shimi.comn.bean.forms.GreenUploadForm
import com.jalvitra.shimi.comn.bean.forms.StartAdsForm
import com.jalvitra.shimi.comn.bean.forms.UserOnlineForm
import com.jalvitra.shimi.comn.bean.forms.UserOnlineHeartForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface AppService {
    @POST("user/app/active")
    suspend fun activate(@Body form: AppActiveForm): Root<VoidResult>?

    @POST("user/app/start")
    suspend fun appStart(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/app/findStartAds")
    fun findStartAds(@Body form: StartAdsForm): Observable<Root<StartAdsResult>>

    /**
     * Because it is a suspend function with a default EmptyForm, findDomainName can be called from
     * a coroutine with no argument.
     */
    @POST("user/app/findDomainName")
    suspend fun findDomainName(@Body form: EmptyForm = EmptyForm()): Root<DomainInfoBean>?

    @POST("user/acct/login/checkedProtocol")
    suspend fun clickUpload(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("user/app/online")
    fun reportOnline(@Body form: UserOnlineForm): Observable<Root<OnlineInfo>>

    /**
     * Unlike reportOnline, sendAlive takes its own form type and returns only the envelope with no
     * payload.
     */
    @POST("user/app/alive")
    fun sendAlive(@Body form: UserOnlineHeartForm): Observable<Root<VoidResult>>

    /**
     * The VoidForm default lets a caller ask for a fresh RongTokenInfo without building a form.
     */
    @POST("user/acct/data/updateImToken")
    fun updateImToken(@Body form: VoidForm = VoidForm()): Observable<Root<RongTokenInfo>>

    /**
     * This is the one social path in this interface; the others sit under user.
     */
    @POST("social/friend/netcall/greenUpload")
    fun uploadGreen(@Body form: GreenUploadForm): Observable<Root<VoidResult>>

    @POST("user/app/findNews")
    fun findNews(@Body form: FindNewsForm): Observable<Root<FindNewsResult>>

}
