/*
 * userId and tplId are Longs defaulting to 0, and agreementType stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class PayAgreementForm(
    var userId: Long = 0,
    var agreementType: String? = null,
    var tplId: Long = 0
) : SessionForm()
