/*
 * A single Int giftId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class QueryGiftForm(
    var giftId: Int = 0
) : SessionForm()
