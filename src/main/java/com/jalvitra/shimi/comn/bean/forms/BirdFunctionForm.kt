/*
 * Wraps one required functionCode string with no default; it is not Serializable.
 */
package com.jalvitra.shimi.comn.bean.forms

class BirdFunctionForm(
    var functionCode: String
)
