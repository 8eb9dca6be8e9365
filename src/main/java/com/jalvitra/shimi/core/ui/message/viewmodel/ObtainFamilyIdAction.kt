/*
 * Fetches a random family from the API and writes its familyId into the view model's family-id
 * LiveData with setValue, so invoke must resume on the main thread.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.unwrapRoot

class ObtainFamilyIdAction(private val model: GroupConversationViewModel) {
    suspend operator fun invoke() {
        val info = model.apiService().fetchRandomFamily().unwrapRoot()
        model.familyIdData().value = info.familyId
    }
}
