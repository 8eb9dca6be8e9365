package com.jalvitra.shimi.comn.bean.forms

/*
* 历史提现记录查询表单
* */
class WithdrawHistoryForm(
    //最后一条记录id
    var lastId: Long? = null
)
