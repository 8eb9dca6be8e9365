/*
 * A nullable friendUserId and identity, each null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class HomePagerForm(
    var friendUserId: Long? = null,
    var identity: String? = null
) : SessionForm()
