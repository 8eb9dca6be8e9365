/*
 * Holds one red package's display fields, countdown values, grab result and error details as a
 * mutable serializable bean. copy overwrites this instance in place from another one. equals and
 * hashCode look only at redId, so two instances with different contents but the same redId count
 * as the same key in sets and maps.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.constant.RedPackageTypes
import java.io.Serializable

class YearRedPackageResult : Serializable {
    var redId: Int = 0
    var coverPic: String = ""
    var title: String = ""
    var subTitle: String = ""
    var logoPic: String = ""
    var seconds: Long = 0
    var actionShowTitle: String = ""
    var action: String = ""
    var existSeconds = 0L
    var robBeans: Long = 0
    var beans: Long = 0
    var resultType: String = ""
    var robData: String = ""
    var redType: Int = RedPackageTypes.NORMAL.value
    var async: Boolean = false
    var msg: String = ""
    var errorCode: Int = 0
    /**
     * Nullable on purpose, so null (never set) stays distinct from an explicit false.
     */
    var showMonthCard: Boolean? = null

    /**
     * Copies field by field, but resultType, robData and async are not assigned, so those keep
     * this instance's own values.
     */
    fun copy(result: YearRedPackageResult) {
        redId = result.redId
        coverPic = result.coverPic
        title = result.title
        subTitle = result.subTitle
        logoPic = result.logoPic
        seconds = result.seconds
        actionShowTitle = result.actionShowTitle
        action = result.action
        existSeconds = result.existSeconds
        robBeans = result.robBeans
        beans = result.beans
        redType = result.redType
        msg = result.msg
        errorCode = result.errorCode
        showMonthCard = result.showMonthCard
    }

    override fun equals(other: Any?): Boolean {
        if (other is YearRedPackageResult) {
            return redId == other.redId
        }
        return false
    }

    /**
     * Returning redId itself keeps hashCode consistent with equals, which compares redId alone.
     */
    override fun hashCode(): Int {
        return redId
    }

    /**
     * Lists only a subset of the fields.
     */
    override fun toString(): String {
        return "年度红包参数：redId = $redId，title = $title，subTitle = $subTitle" +
                "，logoPic = $logoPic，seconds = $seconds，actionShowTitle = $actionShowTitle" +
                "，type = $redType，beans = $beans"
    }

}
