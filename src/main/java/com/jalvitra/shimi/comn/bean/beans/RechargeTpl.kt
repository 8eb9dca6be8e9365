/*
 * One recharge option made of money, beans, given beans with a text variant, tips and a tag, all
 * with constructor defaults.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RechargeTpl(
    var tplId: Long = 0,
    var money: Int = 0,
    var beans: Int = 0,
    var givenBeans: Int = 0,
    var givenBeansForAlipay: String = "",
    var tips: String = "",
    var leftTag: String = ""
) : Serializable
