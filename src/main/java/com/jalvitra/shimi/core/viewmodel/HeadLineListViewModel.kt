/*
 * Loads the headline screen's data from the social API and publishes it through LiveData.
 * queryList starts a coroutine in viewModelScope and hands requestForViewModel a request block and
 * an error block. The request block turns each non-empty message string into a
 * HomeHeadLineMessageBean through a parse, template and preProcess chain. It then publishes the
 * headline list, the top list and the rule URL, in that order. The error block puts error data
 * into headList only.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.BaseData
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.TemplateParser
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.JsonUtils
import kotlinx.coroutines.launch

class HeadLineListViewModel:BaseViewModel() {
    val rule by lazy { MutableLiveData<String>() }
    private val service: SocialApi by lazy {
        ApiClient.createService(SocialApi::class.java)
    }
    /**
     * Wrapped in ReactiveData so observers can tell success from error, unlike topList, which only
     * ever receives a plain list.
     */
    val headList by lazy { MutableLiveData<ReactiveData<MutableList<HomeHeadLineMessageBean>>>() }
    val topList by lazy { MutableLiveData<MutableList<HomeHeadLineMessageBean>>() }

    override fun onCleared() {
        super.onCleared()
    }

    fun queryList(){

        viewModelScope.launch{
            requestForViewModel(
                request = {
                    fun headDataToBean(msg:String):HomeHeadLineMessageBean{
                        // The data field must be a JSONObject, because the cast on the next line
                        // throws for any other type, including null.
                        val data = JsonUtils.codec.parse(msg, BaseData::class.java).data
                        val jsonString :String = (data as JSONObject).toJSONString()
                        val tplBean:TplBean = TemplateParser.parse(jsonString)
                        tplBean.preProcess()
                        val bean = HomeHeadLineMessageBean(tplBean)
                        bean.isPushed = false
                        return bean
                    }
                    val info = service.fetchHeadlineMessage().unwrapRoot()
                    val headList : MutableList<HomeHeadLineMessageBean> = mutableListOf()
                    info.msgList.forEach {
                        //生成 data bean
                        if(it.isNotEmpty()) headList.add(headDataToBean(it))
                    }
                    headList.toSuccessData().apply {
                        // Published before the top messages are parsed, so headList observers get
                        // the headline data ahead of topList and rule.
                        this@HeadLineListViewModel.headList.value = this
                    }
                    var topList : MutableList<HomeHeadLineMessageBean> = mutableListOf()
                    info.topList.forEach {
                        //生成 data bean
                        if(it.isNotEmpty()) {
                            // Empty strings are skipped here and in the headline loop, so each
                            // list can be shorter than its source array, or empty.
                            topList.add(headDataToBean(it))
                        }
                    }
                    this@HeadLineListViewModel.topList.value = topList
                    this@HeadLineListViewModel.rule.value = info.ruleUrl
                },
                error = {
                    this@HeadLineListViewModel.headList.value = it.toErrorData()
                }
            )
        }

    }

}
