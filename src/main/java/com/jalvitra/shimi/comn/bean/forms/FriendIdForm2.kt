/*
 * Names a user by a nullable userId or imUserId, each null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class FriendIdForm2(
    var userId: Long? = null,
    var imUserId: String? = null
) : SessionForm()
