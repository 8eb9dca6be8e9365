/*
 * Holds filter options grouped by type; each type has a defaultCode and a list of details, and
 * each detail carries its own select flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FateFilterInfo : Serializable {
    var types: List<FilterType> = ArrayList()

    class FilterType : Serializable {
        var defaultCode: String = ""
        var detailList: List<FilterDetail> = ArrayList()
    }

    class FilterDetail : Serializable {
        var detailCode: String = ""
        var select: Boolean = false
    }
}
