/*
 * Holds a feature code and a name, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleProfessionFeatureConfig : Serializable {
    var professionFeatureCode: String = ""
    var professionFeatureName: String = ""
}
