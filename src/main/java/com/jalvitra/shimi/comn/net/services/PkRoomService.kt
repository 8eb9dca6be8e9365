/*
 * Declares the Retrofit endpoints for PK battles, mic sessions, PK guesses and PK props. All
 * methods except getPkRank return an RxJava 3 Observable of Root. Retrofit supports that return
 * type only when an RxJava 3 call adapter is installed, and the request is sent when the
 * Observable is subscribed. getPkRank is instead a suspend function. Each request body is the
 * given form, and the interface holds no state.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.CreatePKInfoBean
import com.jalvitra.shimi.comn.bean.beans.GuessInfoResult
import com.jalvitra.shimi.comn.bean.beans.MicroSettingInfo
import com.jalvitra.shimi.comn.bean.beans.ObtainFreeGiftDto
import com.jalvitra.shimi.comn.bean.beans.PKGiftBalanceBean
import com.jalvitra.shimi.comn.bean.beans.PKHistory
import com.jalvitra.shimi.comn.bean.beans.PKInfoBean
import com.jalvitra.shimi.comn.bean.beans.PkUserRankInfo
import com.jalvitra.shimi.comn.bean.beans.ProgramLiveInfo
import com.jalvitra.shimi.comn.bean.beans.QueryMicInfo
import com.jalvitra.shimi.comn.bean.forms.AcceptPkForm
import com.jalvitra.shimi.comn.bean.forms.CreatePkForm
import com.jalvitra.shimi.comn.bean.forms.PKHistoryForm
import com.jalvitra.shimi.comn.bean.forms.PKInfoForm
import com.jalvitra.shimi.comn.bean.forms.PKScoreRankResultForm
import com.jalvitra.shimi.comn.bean.forms.PkGuessForm
import com.jalvitra.shimi.comn.bean.forms.PkGuessQueryForm
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.bean.forms.RejectPkForm
import com.jalvitra.shimi.comn.bean.forms.RoomMicCreateForm
import com.jalvitra.shimi.comn.bean.forms.RoomMicIdForm
import com.jalvitra.shimi.comn.bean.forms.SessionForm

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface PkRoomService {
    @POST("live/room/pk/info")
    fun getPkInfo(@Body Form: PKInfoForm): Observable<Root<PKInfoBean>>

    @POST("live/room/pk/create")
    fun createPk(@Body Form: CreatePkForm): Observable<Root<VoidResult>>

    @POST("live/room/pk/accept")
    fun acceptPk(@Body Form: AcceptPkForm): Observable<Root<VoidResult>>

    /**
     * cancelPk and rejectPk take the same RejectPkForm and differ only in path, so the method
     * chosen alone decides which action the server receives.
     */
    @POST("live/room/pk/cancel")
    fun cancelPk(@Body Form: RejectPkForm): Observable<Root<VoidResult>>

    @POST("live/room/pk/reject")
    fun rejectPk(@Body Form: RejectPkForm): Observable<Root<VoidResult>>

    @POST("live/room/pk/history")
    fun getPkHistory(@Body Form: PKHistoryForm): Observable<Root<PKHistory>>

    @POST("live/room/pk/my")
    fun getMyPk(@Body Form: ProgramIdForm): Observable<Root<CreatePKInfoBean>>

    /**
     * The mic calls use three form types: createMic takes a RoomMicCreateForm, acceptMic and
     * rejectMic take a RoomMicIdForm, and finishMic needs only a ProgramIdForm.
     */
    @POST("live/room/mic/create")
    fun createMic(@Body Form: RoomMicCreateForm): Observable<Root<VoidResult>>

    @POST("live/room/mic/accept")
    fun acceptMic(@Body Form: RoomMicIdForm): Observable<Root<VoidResult>>

    @POST("live/room/mic/reject")
    fun rejectMic(@Body Form: RoomMicIdForm): Observable<Root<VoidResult>>

    @POST("live/room/mic/finish")
    fun finishMic(@Body Form: ProgramIdForm): Observable<Root<VoidResult>>

    @POST("live/room/mic/queryRecent")
    fun getRecentMics(@Body Form: SessionForm): Observable<Root<ArrayList<ProgramLiveInfo>>>

    @POST("live/room/mic/settings")
    fun getMicSettings(@Body Form: SessionForm): Observable<Root<MicroSettingInfo>>

    @POST("live/pk/guess/saveGuess")
    fun saveGuess(@Body Form: PkGuessForm): Observable<Root<VoidResult>>

    @POST("live/pk/guess/queryGuessInfo")
    fun queryGuessInfo(@Body Form: PkGuessQueryForm): Observable<Root<GuessInfoResult>>

    @POST("live/room/mic/queryMicInfo")
    fun getMicInfo(@Body Form: ProgramIdForm): Observable<Root<QueryMicInfo>>

    @POST("live/room/consume/pkPropInfo")
    fun getPkPropInfo(@Body Form: ProgramIdForm): Observable<Root<PKGiftBalanceBean>>

    /**
     * The only suspend method in this interface: it returns Root directly instead of an
     * Observable, so it is called from a coroutine rather than subscribed.
     */
    @POST("live/room/pk/rank")
    suspend fun getPkRank(@Body Form: PKScoreRankResultForm): Root<PkUserRankInfo>

    /**
     * This path lacks the live/ prefix used by the other endpoints, so it resolves to
     * pk/obtainFreeGift directly under the base URL.
     */
    @POST("pk/obtainFreeGift")
    fun obtainFreeGift(@Body Form: SessionForm): Observable<Root<ObtainFreeGiftDto>>

    @POST("live/room/pk/useProp")
    fun usePkProp(@Body Form: ProgramIdForm): Observable<Root<VoidResult>>

    /**
     * Callers may omit the argument; a new VoidForm is then built at the call site and posted as
     * the body.
     */
    @POST("live/room/pk/finishPk")
    fun finishPk(@Body Form: VoidForm = VoidForm()): Observable<Root<VoidResult>>
}
