/*
 * A title and content pair, both empty strings by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PersonalBean(
    var title: String = "",
    var content: String = ""
) : Serializable
