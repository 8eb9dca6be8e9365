/*
 * Holds a String result that defaults to "True" rather than a Boolean, and an agreementCode that
 * defaults to an empty string.
 */
package com.jalvitra.shimi.comn.bean.forms

class AgreementResultForm(
    var result: String = "True",
    var agreementCode: String = ""
)
