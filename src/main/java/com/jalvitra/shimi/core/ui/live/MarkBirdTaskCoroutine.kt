/*
 * Reports a watch start for the view model's current programId, unwrapping the reply as
 * VoidResult.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayerViewModel.markBirdTaskCoroutine() {
    liveRoomService().watchStart(ProgramIdForm(programId)).unwrapRoot<VoidResult>()
}
