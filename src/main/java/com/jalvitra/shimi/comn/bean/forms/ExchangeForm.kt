/*
 * A single Int tplId, the same id type that WithdrawTpl holds.
 */
package com.jalvitra.shimi.comn.bean.forms

class ExchangeForm(
    var tplId: Int = 0
) : SessionForm()
