package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ProfessionInfo : Serializable {
    var professionId: Int = 0
    var professionName: String = ""

    // Read both as properties and through getX() calls, so the generated getters are renamed and
    // the functions below stand in for them.
    @get:JvmName("professionTypeTextValue")
    var professionTypeText: String = ""

    @get:JvmName("incomeTextValue")
    var incomeText: String = ""

    // Only handed to the feature adapter; the element type is a guess.
    var myFeatureList: List<SingleProfessionFeatureConfig> = ArrayList()

    fun getProfessionTypeText(): String = professionTypeText

    fun getIncomeText(): String = incomeText
}
