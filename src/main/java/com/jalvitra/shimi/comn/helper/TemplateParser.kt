package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.bean.StyleParam
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.utils.JsonUtils

/**
 * 文本模板：textTpl 里的 {参数名} 由 textParams 的值替换，并记下每个参数在结果里的位置，
 * 样式按 el（参数名）对应到 styleParamMap
 */
object TemplateParser {

    private val placeholder = Regex("\\{([^{}]+)\\}")

    /**
     * Parses a template bean from its JSON and processes it.
     */
    fun parse(json: String): TplBean {
        val bean = JsonUtils.fromJson(json, TplBean::class.java) ?: TplBean()
        return process(bean)
    }

    /**
     * Fills realTxt, display, paramIndexInRealText and styleParamMap and marks the bean final.
     * A placeholder without a value is dropped from the text.
     */
    fun process(bean: TplBean): TplBean {
        val params = bean.textParams
        val indexes = mutableMapOf<String, MutableList<Int>>()
        val sb = StringBuilder()
        var last = 0
        for (match in placeholder.findAll(bean.textTpl)) {
            sb.append(bean.textTpl, last, match.range.first)
            val name = match.groupValues[1]
            indexes.getOrPut(name) { mutableListOf() }.add(sb.length)
            sb.append(params[name] ?: "")
            last = match.range.last + 1
        }
        sb.append(bean.textTpl, last, bean.textTpl.length)

        val styles = mutableMapOf<String, StyleParam>()
        if (bean.textStyles.isNotBlank()) {
            try {
                JsonUtils.parseList(bean.textStyles, StyleParam::class.java)?.forEach { style ->
                    style.el?.let { styles[it] = style }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        bean.realTxt = sb.toString()
        bean.display = bean.realTxt
        bean.paramIndexInRealText = indexes
        bean.styleParamMap = styles
        bean.finalProcessed = true
        return bean
    }
}
