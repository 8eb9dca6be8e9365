/*
 * Holds chosen and total counts with TagType groups, each holding a typeName and a SingleTag list.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class TagListBean : Serializable {
    var chooseCount: Int = 0
    var totalCount: Int = 0
    var typeList: List<TagType> = ArrayList()

    class TagType : Serializable {
        var typeName: String = ""
        var tagList: List<SingleTag> = ArrayList()
    }
}
