/*
 * Holds two ticket counts, each settable through the constructor or later.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PropBean(
    var voiceTicketCnt: Int = 0,
    var chatTicketCnt: Int = 0
) : Serializable
