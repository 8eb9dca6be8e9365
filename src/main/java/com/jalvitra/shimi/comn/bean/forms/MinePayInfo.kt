package com.jalvitra.shimi.comn.bean.forms

// Not a request body: it is serialised to JSON and handed to the payment mini program.
class MinePayInfo {
    var money: Int = 0
    var tplId: Long = 0
    var rechargeEntry: String = ""

    // Callers use both `money = x` and `setMoney(x)`; the JVM name avoids a clash with the
    // property's own setter.
    @JvmName("updateMoney")
    fun setMoney(money: Int) {
        this.money = money
    }
}
