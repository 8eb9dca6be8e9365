/*
 * A single Int tplId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class RechargeForm(
    var tplId: Int = 0
) : SessionForm()
