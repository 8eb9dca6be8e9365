/*
 * Serializable paging form: offset starts at zero, postType empty, join count null.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class CircleGroupTypeForm (
    var offset: Int = 0,
    var postType: String = "",
    var groupJoinNum:Int? = null
) : Serializable
