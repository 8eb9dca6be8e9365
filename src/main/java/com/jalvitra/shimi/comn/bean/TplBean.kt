/*
 * Holds a text template, its parameter values, style parameters and the derived display text for
 * one bean, and can be sent as a Parcelable. Calling preProcess hands the bean to TemplateParser
 * while finalProcessed is false and returns it untouched once that flag is true.
 */
package com.jalvitra.shimi.comn.bean

import android.os.Parcelable

import com.jalvitra.shimi.comn.bean.beans.ShowParams
import com.jalvitra.shimi.comn.bean.beans.TplBeanExtraContext
import com.jalvitra.shimi.comn.helper.TemplateParser
import com.jalvitra.shimi.comn.helper.UrlHelper

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code only from these constructor properties, so an unparceled copy
 * keeps the stored randomGeneratedId instead of requesting a new one.
 */
@Parcelize
open class TplBean(

        //tpl中的参数 {变量名:值}
        var textParams: HashMap<String, String> = hashMapOf(),

        //tpl中使用到的扩展属性
        var context: TplBeanExtraContext? = null,

        //文本样式模板【原始】
        var textTpl: String = "",

        var textTouch: String? = null,

        //样式参数 key -> StyleParam
        var styleParamMap: Map<String, StyleParam> = mutableMapOf(),

        var textStyles: String = "",

        //显示文本
        var display: String = "",

        //没使用样式之前的文本
        var realTxt: String = "",
        //realTxt中各参数的位置
        var paramIndexInRealText: Map<String, MutableList<Int>> = mutableMapOf(),


        //当前这个bean的随机id
        val randomGeneratedId: String = UrlHelper.requestCallerId(),

        //finalProcessed为true的时候 代表tpl的推导期计算结束
        var finalProcessed: Boolean = false,
        //bean的用途
        override var beanType: String = "",

        //bean的展示类型
        var showType: String = "",

        var touchValue: String = "",

        //好友id
        var friendId: Long = 0
) : ShowParams(), Parcelable {

    //未完成最终处理时交由 TemplateParser 处理
    @Synchronized
    fun preProcess(): TplBean {
        // The lock on this bean stops two threads from processing the same bean at once; callers
        // should use the returned bean, which may not be this instance.
        return if (!finalProcessed) TemplateParser.process(this) else this
    }
}
