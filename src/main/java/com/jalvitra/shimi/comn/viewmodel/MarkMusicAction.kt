/*
 * Submits url plus the current track title to the family's music endpoint.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyMusicForm

internal class MarkMusicAction(private val model: FamilyVoiceRoomViewModel, private val url: String) {

    suspend operator fun invoke() {
        // The title is empty when there is no current music or its title is null.
        val form = FamilyMusicForm(model.familyId, model.getCurrentMusic().value?.title ?: "", url)
        model.socialApi.setFamilyMusic(form)
    }
}
