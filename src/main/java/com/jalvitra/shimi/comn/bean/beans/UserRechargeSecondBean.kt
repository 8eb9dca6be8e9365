/*
 * Portrait, nickname and price as strings; because every parameter has a default, the class also
 * has a no-argument constructor.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserRechargeSecondBean(
    var userPortrait: String = "",
    var nickname: String = "",
    var price: String = ""
) : Serializable
