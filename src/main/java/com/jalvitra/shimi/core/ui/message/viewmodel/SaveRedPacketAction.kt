/*
 * Turns a fetched red packet into a RedPacketRecord of redId, family id and result type, and
 * inserts it through the chat-room user info view model.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.bean.table.RedPacketRecord
import com.jalvitra.shimi.comn.manager.ViewModelManager

class SaveRedPacketAction(private val redId: Int, private val info: RedPacketInfo) {
    /**
     * Runs synchronously; QueryRedPacketAction calls it inside Dispatchers.IO.
     */
    operator fun invoke() {
        val red = RedPacketRecord(redId, info.familyId.toInt(), info.resultType)
        ViewModelManager.getChatRoomUserInfoViewModel().insertRedPacketRecord(red)
    }
}
