/*
 * A single Long friendUserId, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class FriendIdForm(
    var friendUserId: Long = 0
) : SessionForm()
