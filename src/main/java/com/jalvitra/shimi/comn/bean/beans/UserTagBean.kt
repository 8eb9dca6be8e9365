/*
 * One tag together with its parent's id and name. Because every parameter has a default, Kotlin
 * also emits a no-argument constructor.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserTagBean(
    var tagId: Int = 0,
    var tagName: String = "",
    var tagPic: String = "",
    var tagIcon: String = "",
    var mark: String = "",
    var like: Boolean = false,
    var level: Int = 0,
    var parentTagId: Int = 0,
    var parentTagName: String = ""
) : Serializable
