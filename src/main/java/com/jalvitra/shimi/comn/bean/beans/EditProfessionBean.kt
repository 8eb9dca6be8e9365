package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EditProfessionBean : Serializable {
    var professionConfigList: List<SingleProfessionConfig> = ArrayList()
    var incomeConfigList: List<SingleIncome> = ArrayList()
    var incomeCode: String = ""
    var maxFeature: Int = 0
    var myFeatureList: List<Feature> = ArrayList()

    // Element type is never named by callers; only the code is read.
    class Feature : Serializable {
        var professionFeatureCode: String = ""
    }
}
