/*
 * Carries a required pkId and an optional giftId that is null by default, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class AcceptPkForm(
    var giftId:Int?=null,
    var pkId:Int
):SessionForm()
