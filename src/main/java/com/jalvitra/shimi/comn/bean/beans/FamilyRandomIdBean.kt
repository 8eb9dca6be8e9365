/*
 * Carries a single Long familyId, which is zero until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyRandomIdBean : Serializable {
    var familyId: Long = 0
}
