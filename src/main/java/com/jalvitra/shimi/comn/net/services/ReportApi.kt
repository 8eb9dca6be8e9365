/*
 * Serves the report and appeal centre under social/friend/relation/report, covering listing,
 * viewing, revoking and appealing reports and recovery records. Every call is a suspend POST
 * returning a nullable Root. List calls take a ReportCenterForm and return RootListData pages,
 * while a single recovery record is fetched by IdForm.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ReBackBean
import com.jalvitra.shimi.comn.bean.beans.ReportHomeInfo
import com.jalvitra.shimi.comn.bean.beans.ReportInfo
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.IdForm
import com.jalvitra.shimi.comn.bean.forms.ReBackAppealForm
import com.jalvitra.shimi.comn.bean.forms.ReBackConfirmForm
import com.jalvitra.shimi.comn.bean.forms.ReportCenterForm
import com.jalvitra.shimi.comn.bean.forms.RevokeReportForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The four recover endpoints use relative paths that resolve under the base URL's path. The other
 * five start with a slash and resolve from the host root, so changing the base URL's path affects
 * only the first group. revokeReport and fetchReportDetail share RevokeReportForm. Unlike most
 * other services here, the data types inside Root are non-null.
 */
interface ReportApi {

    /**
     * 找回记录追加放申诉
     */
    @POST("social/friend/relation/report/recover/appeal")
    suspend fun appealRecover(@Body form: ReBackAppealForm): Root<VoidResult>?

    /**
     * 找回记录详情
     */
    @POST("social/friend/relation/report/recover/detail")
    suspend fun fetchRecoverDetail(@Body form: IdForm): Root<ReBackBean>?

    /**
     * 我的恢复记录列表
     */
    @POST("social/friend/relation/report/recover/list")
    suspend fun fetchRecoverList(@Body form: ReportCenterForm): Root<RootListData<ReBackBean>>?

    /**
     * 找回记录追加放作者同意撤销
     */
    @POST("social/friend/relation/report/recover/confirm")
    suspend fun confirmRecover(@Body form: ReBackConfirmForm): Root<VoidResult>?

    /**
     * 我的申诉中心首页
     */
    @POST("/social/friend/relation/report/home")
    suspend fun queryReportHome(@Body form: EmptyForm = EmptyForm()): Root<ReportHomeInfo>?

    /**
     * 我的举报列表
     */
    @POST("/social/friend/relation/report/creator")
    suspend fun fetchCreatorReports(@Body form: ReportCenterForm): Root<RootListData<ReportInfo>>?

    /**
     * 我的申诉列表
     */
    @POST("/social/friend/relation/report/user")
    suspend fun fetchUserReports(@Body form: ReportCenterForm): Root<RootListData<ReportInfo>>?

    /**
     * 撤销举报
     */
    @POST("/social/friend/relation/report/revoke")
    suspend fun revokeReport(@Body form: RevokeReportForm): Root<VoidResult>?

    /**
     * 举报详情
     */
    @POST("/social/friend/relation/report/detail")
    suspend fun fetchReportDetail(@Body form: RevokeReportForm): Root<ReportInfo>?
}
