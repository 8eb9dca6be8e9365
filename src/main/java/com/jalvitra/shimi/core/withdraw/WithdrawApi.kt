/*
 * Declares Retrofit suspend calls for cash withdrawal: reading withdrawal info, applying for a
 * withdrawal, listing history, and accepting the withdrawal protocol. Each call is a POST with a
 * request body and returns its payload inside a Root wrapper.
 */
package com.jalvitra.shimi.core.withdraw

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ApplyWithdrawResult
import com.jalvitra.shimi.comn.bean.beans.WithdrawInfo
import com.jalvitra.shimi.comn.bean.beans.WithdrawRecord
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.WithdrawApplyForm
import com.jalvitra.shimi.comn.bean.forms.WithdrawHistoryForm
import retrofit2.http.Body
import retrofit2.http.POST

interface WithdrawApi {

    /**
     * Sends an EmptyForm by default, so callers can fetch info without building a body.
     */
    @POST("cash/withdraw/info")
    suspend fun queryWithdrawInfo(@Body form: EmptyForm = EmptyForm()): Root<WithdrawInfo>

    @POST("cash/withdraw/apply")
    suspend fun applyWithdraw(@Body form: WithdrawApplyForm): Root<ApplyWithdrawResult>

    /**
     * History comes back as RootListData of WithdrawRecord, and WithdrawHistoryForm shapes the
     * request.
     */
    @POST("cash/withdraw/history")
    suspend fun queryWithdrawHistory(@Body form: WithdrawHistoryForm): Root<RootListData<WithdrawRecord>>

    /**
     * Returns only VoidResult, so success can be read only from the Root wrapper.
     */
    @POST("cash/withdraw/agreeProtocol")
    suspend fun agreeProtocol(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>
}
