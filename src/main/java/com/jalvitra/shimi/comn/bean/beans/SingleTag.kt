package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleTag(
    var tagId: Long = 0,
    var tagName: String = "",
    var typeName: String = "",
    var selected: String = "",
    // "True" marks a local header row rather than a tag.
    var localTitle: String = ""
) : Serializable
