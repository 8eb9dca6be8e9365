package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Body of a "PhoneRecord" message: how a voice or video call ended. type is one of
 * CONMMUNICATION_FINISH, MINE_REFUSE, RECEIVE_NOT_ACCEPT, RECEIVE_BUSY, RECEIVE_REFUSE, CANCEL;
 * callType is "Voice" or "Video"; duration is in seconds. Parsed by fastjson, so built through
 * invoke rather than a second constructor.
 */
class PhoneCallLog : Serializable {
    var type: String = ""
    var callType: String = ""
    var duration: Long = 0
    var billUserId: Long = 0
    var totalBeans: Long = 0
    var presentCash: String = ""
    var discountName: String = ""

    // The hang-up request failed; callId lets the result be fetched later.
    var failed: Boolean = false
    var callId: Long = 0

    // Who placed the call.
    var createUserID: Long = 0
    var sentTime: Long = 0

    // The billing result is still to be fetched and the message refreshed.
    var needRefresh: Boolean = false

    companion object {
        operator fun invoke(
            type: String,
            callType: String = "",
            duration: Long = 0,
            billUserId: Long = 0,
            totalBeans: Long = 0,
            presentCash: String = "",
            failed: Boolean = false,
            callId: Long = 0,
        ): PhoneCallLog = PhoneCallLog().also {
            it.type = type
            it.callType = callType
            it.duration = duration
            it.billUserId = billUserId
            it.totalBeans = totalBeans
            it.presentCash = presentCash
            it.failed = failed
            it.callId = callId
        }

        /** A log of the given type created by createUserID, e.g. a cancel by the caller. */
        operator fun invoke(type: String, createUserID: Long): PhoneCallLog =
            PhoneCallLog().also {
                it.type = type
                it.createUserID = createUserID
            }
    }
}
