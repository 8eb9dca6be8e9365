/*
 * Wraps the view model's programId in a ProgramIdForm, suspends on liveRoomService.watchLive and
 * discards the unwrapped result.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

private suspend fun PlayerViewModel.watchLiveEndAction() {

    val form = ProgramIdForm(this.programId)

    liveRoomService.watchLive(form).unwrapRoot()
}
