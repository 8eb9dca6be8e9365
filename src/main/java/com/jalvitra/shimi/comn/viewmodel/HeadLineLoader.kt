/*
 * Loads headline messages from the home service, turns each non-empty JSON string into a
 * HomeHeadLineMessageBean marked as not pushed, and publishes the list to the model's
 * headLineData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.bean.BaseData
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.TemplateParser
import com.jalvitra.shimi.comn.utils.JsonUtils

internal class HeadLineLoader(private val model: BanNiViewModel) {

    suspend operator fun invoke() {
        val headlineStrings = model.homeService.headlineMsgList().unwrapRoot()
        val result = mutableListOf<HomeHeadLineMessageBean>()
        headlineStrings.forEach { s ->
            if (s.isNotEmpty()) {
                val parsed = JsonUtils.fromJson(s, BaseData::class.java)
                // The data field must be a JSONObject, or this cast throws.
                val dataPayload = parsed.data as JSONObject
                val json = dataPayload.toJSONString()
                // The parsed template is pre-processed before it is wrapped in the bean.
                val processed = TemplateParser.parse(json).also { it.preProcess() }
                val headLineBean = HomeHeadLineMessageBean(processed)
                headLineBean.isPushed = false
                result.add(headLineBean)
            }
        }
        // On channel "BA" all parsing still runs, but the list is discarded and headLineData keeps
        // its old value.
        if (NavigationHelper.channel == "BA") return
        // LiveData setValue must run on the main thread.
        model.headLineData.value = result
    }
}
