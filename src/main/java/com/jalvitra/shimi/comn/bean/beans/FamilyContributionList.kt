/*
 * Wraps a list of SingleFamilyContribution entries, empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyContributionList : Serializable {
    var list: List<SingleFamilyContribution> = ArrayList()
}
