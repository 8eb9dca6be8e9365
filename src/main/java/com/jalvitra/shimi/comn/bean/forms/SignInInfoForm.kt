/*
 * Holds one required, mutable queryType string with no defaults or checks.
 */
package com.jalvitra.shimi.comn.bean.forms

class SignInInfoForm (
    var queryType: String
)
