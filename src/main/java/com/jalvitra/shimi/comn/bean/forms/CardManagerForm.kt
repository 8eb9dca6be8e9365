/*
 * The programId and targetId fields are non-null Longs; the other three strings stay null unless
 * set.
 */
package com.jalvitra.shimi.comn.bean.forms

class CardManagerForm(
    var programId: Long = 0,
    var targetId: Long = 0,
    var mangeType: String? = null,
    var itemValue: String? = null,
    var deviceUuid: String? = null
) : SessionForm()
