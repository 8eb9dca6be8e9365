package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnniversaryBean : Serializable {
    // Handed to BaseQuickAdapter.setNewInstance, which takes a MutableList.
    var dayList: MutableList<SingleAnniversary> = ArrayList()
}
