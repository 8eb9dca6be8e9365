/*
 * Backs a screen for editing the user's hometown and its food and place culture tags, calling
 * UserService through requestForViewModel inside viewModelScope. queryHomeTownInfo loads the
 * current hometown, publishes the food and place tag groups, records the preselected tag ids in
 * oldCultureIds and sets index to the returned homeTownId. getCityCulture refreshes only the two
 * tag groups for another city, leaving oldCultureIds and index as they were. saveHomeTown sends
 * the chosen city and tag ids and publishes the reply in processData. Every error handler is
 * empty.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean
import com.jalvitra.shimi.comn.bean.beans.SingleCulture
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.forms.CityIdForm
import com.jalvitra.shimi.comn.bean.forms.CultureUpdateForm
import com.jalvitra.shimi.comn.bean.forms.HomeTownVersionForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.SharedPrefs
import kotlinx.coroutines.launch

class HomeTownEditViewModel : BaseViewModel() {
    /**
     * Created lazily, on the first request made through this view model.
     */
    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }
    val homeTownData: MutableLiveData<EditHomeTownBean> by lazy { MutableLiveData() }
    var tagList: ArrayList<String> = arrayListOf()
    val oldCultureIds: MutableList<Long> = mutableListOf()//接口返回时 默认已选的标签id
    val foodCultureData: MutableLiveData<SingleCulture> by lazy { MutableLiveData() }//美食Food
    val placeCultureData: MutableLiveData<SingleCulture> by lazy { MutableLiveData() }//文化Place
    val processData: MutableLiveData<UserProcessBean> by lazy { MutableLiveData() }//流程
    var oldHownTownId = -1 //进来的家乡id
    var index = 0//当前家乡城市 id;初始值为接口返回的homeTownId
    var cityName = ""
    var provinceName = ""
    var markFragmentType = ""

    /*查询家乡信息及默认已选的 美食/文化标签*/
    fun queryHomeTownInfo() {
        viewModelScope.launch {
            this@HomeTownEditViewModel.requestForViewModel(
                request = {
                    val homeTownVersion = SharedPrefs.loadInt("Province_City_Version", 0)
                    val param = if (homeTownVersion == 0) {
                        HomeTownVersionForm()
                    } else {
                        HomeTownVersionForm(version = homeTownVersion)
                    }
                    val res = (userService.initHomeTown(param)).unwrapRoot<EditHomeTownBean>()
                    oldCultureIds.clear()
                    res.cultureList.forEach {
                        // Only an exact, case-sensitive match with "Food" counts, and entries of
                        // other types are skipped. If several entries share a type, the LiveData
                        // keeps the last one, but the marked ids of all of them are collected.
                        if (it.cultureType == FOOD_CULTURE_TYPE) {
                            foodCultureData.value = it
                            it.cultureConfigList.forEach { culture ->
                                if (culture.mark == "True") {
                                    //只有接口返回的是 True的id 才算默认id
                                    oldCultureIds.add(culture.logId)
                                }
                            }
                        }
                        if (it.cultureType == PLACE_CULTURE_TYPE) {
                            placeCultureData.value = it
                            it.cultureConfigList.forEach { culture ->
                                if (culture.mark == "True") {
                                    oldCultureIds.add(culture.logId)
                                }
                            }
                        }
                    }
                    val uniqueIds = oldCultureIds.distinct()
                    oldCultureIds.clear()
                    oldCultureIds.addAll(uniqueIds)
                    homeTownData.value = res
                    index = res.homeTownId
                },
                error = {

                })
        }
    }

    /*保存自己选择的 美食/文化字段*/
    fun saveHomeTown(cityId: Int, cultureIds: String) {
        viewModelScope.launch {
            // Only processData is updated here, so oldCultureIds and index keep their values after
            // a save.
            this@HomeTownEditViewModel.requestForViewModel(
                request = {
                    val param = CultureUpdateForm(
                        homeTownId = cityId,
                        cultureIds = cultureIds
                    )
                    processData.value = userService.saveHomeTown(param).unwrapRoot()
                },
                error = {

                })
        }
    }

    /*获取对应 城市下的 美食/文化标签*/
    fun getCityCulture(cityId: Int) {
        viewModelScope.launch {
            this@HomeTownEditViewModel.requestForViewModel(
                request = {
                    val param = CityIdForm(cityId)
                    val data = userService.getCityCulture(param).unwrapRoot<EditHomeTownBean>()
                    data.cultureList.forEach {
                        // Mark flags are not read here, so oldCultureIds still holds the defaults
                        // of the hometown loaded by queryHomeTownInfo.
                        if (it.cultureType == FOOD_CULTURE_TYPE) {
                            foodCultureData.value = it
                        }
                        if (it.cultureType == PLACE_CULTURE_TYPE) {
                            placeCultureData.value = it
                        }
                    }
                },
                error = {

                })
        }
    }

    /**
     * Matched exactly against the cultureType of each entry in the responses.
     */
    companion object {
        const val FOOD_CULTURE_TYPE = "Food"
        const val PLACE_CULTURE_TYPE = "Place"
    }
}
