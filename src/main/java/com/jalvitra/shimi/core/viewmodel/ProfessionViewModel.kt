/*
 * Loads a user's profession edit data and saves changes through UserService, exposing the results
 * as LiveData. initProfession fills professionData and records the maximum feature count, the
 * starting income code and the sorted feature codes. saveProfession publishes the server's process
 * result and, when the profession id changed, posts a ProfessionInfo built from nameH and nameZ on
 * the default EventBus. Both calls run in viewModelScope through requestForViewModel with an empty
 * second lambda.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jalvitra.shimi.comn.bean.beans.EditProfessionBean
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo
import com.jalvitra.shimi.comn.bean.beans.SingleProfessionFeatureConfig
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.forms.SaveProfessionForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.launch

class ProfessionViewModel : BaseViewModel() {
    var originalProfession: ProfessionInfo? = null
    var maxFeatureCount = 0
    var curFeatureCount = 0
    /**
     * Lazily created, so the service is built only when the first request runs.
     */
    private val userService by lazy { ApiClient.createService(UserService::class.java) }
    var index = -1
    var oriIncomeCode = ""
    var nameH = ""
    var nameZ = ""
    var oriFeatureTypes = mutableListOf<String>()

    val professionData by lazy { MutableLiveData<EditProfessionBean>() }
    val featureData by lazy { MutableLiveData<List<SingleProfessionFeatureConfig>>() }
    val processData by lazy { MutableLiveData<UserProcessBean>() }

    fun initProfession() {
        viewModelScope.launch {
            requestForViewModel({
                userService.initProfession().unwrapRoot<EditProfessionBean>().let {
                    maxFeatureCount = it.maxFeature
                    professionData.value = it
                    oriIncomeCode = it.incomeCode
                    it.myFeatureList.forEach { feature ->
                        oriFeatureTypes.add(feature.professionFeatureCode)
                    }
                    // Sorted so the stored codes have a fixed order, whatever order the server
                    // returned them in.
                    oriFeatureTypes.sort()
                }
            }, {

            })
        }
    }

    fun saveProfession(form: SaveProfessionForm) {
        viewModelScope.launch {
            requestForViewModel({
                userService.saveProfession(form).unwrapRoot<UserProcessBean>().let {
                    processData.value = it
                    // Broadcast the new profession when it differs from the original one
                    if (form.professionId != originalProfession?.professionId) {
                        ProfessionInfo().apply {
                            // A null id returns from the request lambda, so nothing is posted,
                            // though processData has already been set.
                            professionId = form.professionId ?: return@requestForViewModel
                            professionTypeText = nameH
                            professionName = nameZ
                        }.let { professionInfo -> EventBus.getDefault().post(professionInfo) }
                    }
                }
            }, {

            })
        }
    }
}
