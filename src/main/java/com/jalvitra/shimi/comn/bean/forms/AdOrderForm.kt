/*
 * Extends SessionForm with an awardType string, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class AdOrderForm(
    var awardType: String = ""
) : SessionForm()
