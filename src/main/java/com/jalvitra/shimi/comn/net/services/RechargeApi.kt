/*
 * Covers the payment flow as suspend POSTs: creating a recharge order, signing a cyclic-payment
 * agreement, reading recommendations, renewal guidance and order results, claiming or granting VIP
 * coupons, and applying for withdrawal. Each returns a nullable Root whose data is also nullable,
 * so callers must check both levels.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeRespDto
import com.jalvitra.shimi.comn.bean.beans.RechargeResultInfo
import com.jalvitra.shimi.comn.bean.beans.VipCouponInfo
import com.jalvitra.shimi.comn.bean.beans.VipGuideBuyBean
import com.jalvitra.shimi.comn.bean.beans.WithdrawalResult
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.bean.forms.RechargeResultForm
import com.jalvitra.shimi.comn.bean.forms.VipCouponForm
import com.jalvitra.shimi.comn.bean.forms.WithdrawalForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Most paths start with api/ and resolve under the base URL, while fetchRechargeRecommend's path
 * resolves without that prefix. receiveVipCoupon defaults its EmptyForm, but fetchVipRenewalInfo
 * has no default, so callers must pass one. createOrder and fetchRechargeRecommend share PayForm.
 */
interface RechargeApi {

    /**
     * 生成充值订单
     */
    @POST("api/user/pay/recharge/order")
    suspend fun createOrder(@Body form: PayForm): Root<PayResultInfo?>?

    /**
     * 签约周期付
     */
    @POST("api/user/pay/recharge/vip/cyclePay")
    suspend fun fetchCyclePay(@Body form: PayAgreementForm): Root<AgreementCirclePayInfo?>?

    /**
     * 领取会员券
     */
    @POST("api/user/coupon/receive")
    suspend fun receiveVipCoupon(@Body form: EmptyForm = EmptyForm()): Root<VoidResult?>?

    /**
     * 获取充值推荐
     */
    @POST("user/pay/recharge/recom")
    suspend fun fetchRechargeRecommend(@Body form: PayForm): Root<RechargeRespDto?>?

    /**
     * 申请提现
     */
    @POST("api/video/withdraw/apply")
    suspend fun applyWithdrawal(@Body form: WithdrawalForm): Root<WithdrawalResult?>?

    /**
     * 会员引导
     */
    @POST("api/user/pay/recharge/vipRenewalInfo")
    suspend fun fetchVipRenewalInfo(@Body form: EmptyForm): Root<VipGuideBuyBean?>?

    /**
     * 获取充值结果
     */
    @POST("api/user/pay/recharge/result")
    suspend fun fetchRechargeResult(@Body form: RechargeResultForm): Root<RechargeResultInfo?>?

    /**
     * 发放会员券
     */
    @POST("api/user/coupon/grant")
    suspend fun grantCoupon(@Body form: VipCouponForm): Root<VipCouponInfo?>?
}
