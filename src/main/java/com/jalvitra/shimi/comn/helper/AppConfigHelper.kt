package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.bean.beans.PublishDynamicCache
import com.jalvitra.shimi.comn.utils.DateUtils2

/**
 * 本地保存的开关、草稿和每天一次的标记（MMKV）
 */
object AppConfigHelper {

    val instance: AppConfigHelper
        get() = this

    private const val KEY_USER_INFO = "app_user_info"
    private const val KEY_TEENAGER_POPUP_DATE = "teenager_popup_date"
    private const val KEY_SHOW_REPORT_TAG = "show_report_tag"
    private const val KEY_SHOW_GUIDE_FILTER = "show_guide_filter"
    private const val KEY_SWITCH_STATE = "switch_state"
    private const val KEY_WITHDRAW_TYPE = "withdraw_type"
    private const val KEY_PUBLISH_DRAFT = "publish_draft"
    private const val KEY_CACHE_PHONE = "cache_phone"
    private const val KEY_LOCATION_REQUEST_DATE = "location_request_date"

    private val store get() = MmkvStore.mmKV

    fun setUserInfo(json: String) {
        store.encode(KEY_USER_INFO, json)
    }

    /**
     * Day (yyyy-MM-dd) the teenager-mode popup was last handed out, "" if never.
     */
    val teenagerPopupDate: String
        get() = store.decodeString(KEY_TEENAGER_POPUP_DATE, "").orEmpty()

    fun markTeenagerPopupShown() {
        store.encode(KEY_TEENAGER_POPUP_DATE, DateUtils2.getTodayDate2())
    }

    fun shouldShowReportTag(): Boolean = store.decodeBool(KEY_SHOW_REPORT_TAG, true)

    fun setShowReportTag(show: Boolean) {
        store.encode(KEY_SHOW_REPORT_TAG, show)
    }

    /**
     * Whether the nearby-filter hint still shows; on until the user opens the filter.
     */
    fun shouldShowGuide(): Boolean = store.decodeBool(KEY_SHOW_GUIDE_FILTER, true)

    /**
     * Stores whether the filter hint keeps showing: callers pass false once it was dismissed.
     */
    fun setGuideFilterDismissed(showGuide: Boolean) {
        store.encode(KEY_SHOW_GUIDE_FILTER, showGuide)
    }

    /**
     * Locally forced switch: -1 when not set, so the server's flag applies.
     */
    fun getSwitchState(): Int = store.decodeInt(KEY_SWITCH_STATE, -1)

    /**
     * The device clock; no server offset is kept locally.
     */
    fun getServerTime(): Long = System.currentTimeMillis()

    fun saveWithdrawType(type: String) {
        store.encode(KEY_WITHDRAW_TYPE, type)
    }

    fun savePublishDraft(draft: PublishDynamicCache) {
        store.putJsonObject(KEY_PUBLISH_DRAFT, draft)
    }

    fun getPublishDraft(): PublishDynamicCache? {
        return store.getJsonObject<PublishDynamicCache>(KEY_PUBLISH_DRAFT, PublishDynamicCache::class.java)
    }

    fun clearPublishDraft() {
        store.remove(KEY_PUBLISH_DRAFT)
    }

    fun saveCachePhone(phone: String) {
        store.encode(KEY_CACHE_PHONE, phone)
    }

    fun getCachedPhone(): String = store.decodeString(KEY_CACHE_PHONE, "").orEmpty()

    fun markLocationRequestedToday() {
        store.encode(KEY_LOCATION_REQUEST_DATE, DateUtils2.getTodayDate2())
    }

    fun hasRequestedLocationToday(): Boolean {
        return store.decodeString(KEY_LOCATION_REQUEST_DATE, "") == DateUtils2.getTodayDate2()
    }
}
