/*
 * Sends a leave-room call for the view model's current programId through its room service, and
 * passes the response to unwrapRoot while discarding the result.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

private class LeaveRoomRequest(private val model: PlayerViewModel) {
    suspend operator fun invoke() {
        val root = model.liveRoomService.leaveRoom(ProgramIdForm(model.programId()))
        root.unwrapRoot()
    }
}
