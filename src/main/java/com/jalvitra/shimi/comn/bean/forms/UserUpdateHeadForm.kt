/*
 * Holds headPic and pic Strings, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserUpdateHeadForm(
    var headPic: String = "",
    var pic: String = ""
) : SessionForm()
