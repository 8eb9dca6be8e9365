/*
 * Wraps one required oaidSource string with no default; unlike AddWordsForm, it is not
 * Serializable.
 */
package com.jalvitra.shimi.comn.bean.forms

class AppActiveForm(
    var oaidSource: String
)
