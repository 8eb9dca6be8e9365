/*
 * Fetches the quick voice list from the social API and publishes the result, or the failure, as
 * ReactiveData through LiveData. The service and the LiveData are each created lazily on first
 * access. requestInfo launches a coroutine in viewModelScope and passes request, error and final
 * blocks to requestForViewModel.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceIndexBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class QuickVoiceSendViewModel : BaseViewModel() {
	private val socialServiceDelegate = lazy {
		ApiClient.createService(SocialApi::class.java)
	}
	private val socialService get() = socialServiceDelegate.value

	private val quickVoiceInfoDelegate = lazy { MutableLiveData<ReactiveData<QuickVoiceIndexBean>>() }
	/**
	 * Observers receive a value on success and on failure, because both the request block and the
	 * error block assign it.
	 */
	val quickVoiceInfo get() = quickVoiceInfoDelegate.value

	fun requestInfo(type: QueryType) {
		viewModelScope.launch {
			// A load state is requested only for the INIT query type.
			requestForViewModel(
				request = {
					val rawData = socialService.fetchQuickVoiceList()
					quickVoiceInfo.value = rawData.unwrapRoot().toSuccessData()
				},
				error = {
					log("报错了：$it")
					quickVoiceInfo.value = it.toErrorData()
				},
				final = {
					log("最终返回")
				},
				needLoadState = type == QueryType.INIT,
			)
		}
	}
}
