/*
 * Holds a rank list, one separate non-null SingleRank entry and a rule URL.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RankBean : Serializable {
    var rankList: List<SingleRank> = ArrayList()
    var rankInfo: SingleRank = SingleRank()
    var ruleUrl: String = ""
}
