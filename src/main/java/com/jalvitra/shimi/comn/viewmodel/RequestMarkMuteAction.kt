/*
 * Sends the family mute flag to the server, encoded as the text True or False.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyMuteForm

class RequestMarkMuteAction(
    private val mute: Boolean,
    private val model: FamilyVoiceRoomViewModel
) {
    suspend operator fun invoke() {
        val muteStr = if (mute) "True" else "False"
        // The response is neither inspected nor unwrapped.
        model.socialApi.markFamilyMute(FamilyMuteForm(model.familyId, muteStr))
    }
}
