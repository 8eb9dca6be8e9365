package com.jalvitra.shimi.comn.bean.forms

// One queued event; a batch is serialised to JSON into StatisticForm.datas.
class StatisticItem(
    var eventType: String = "",
    var eventCode: String = "",
    var clickNum: Int = 0,
    var startTime: Long? = null,
    var endTime: Long? = null
)
