/*
 * Holds three mutable string flags, each defaulting to the text "False" rather than a Boolean.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserOnlineForm (
    var pushEnable: String="False",
    var outerMessage: String="False",
    var innerMessage: String="False"
)
