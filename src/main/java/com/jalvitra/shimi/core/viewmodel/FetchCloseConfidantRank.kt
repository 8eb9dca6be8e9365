/*
 * Loads friendId's close-confidant list from socialApi and stores the unwrapped result in
 * closeConfidants.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

suspend fun HomePageViewModel.fetchCloseConfidantRank() {
	closeConfidants.value = socialApi.fetchCloseConfidants(UserIdForm(friendId)).unwrapRoot()
}
