/*
 * A friendId with an optional page that stays null when not given.
 */
package com.jalvitra.shimi.comn.bean.forms

class CpMomentsForm(
    var friendId: Long = 0,
    var page: Int? = null
) : SessionForm()
