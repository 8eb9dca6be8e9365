/*
 * triggerType and type are both nullable Strings, null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class VipCenterForm(
    var triggerType: String? = null,
    var type: String? = null
) : SessionForm()
