/*
 * A photo URL with a headRealPeople flag, which is false by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PhotoBean(
    var url: String = "",
    var headRealPeople: Boolean = false
) : Serializable
