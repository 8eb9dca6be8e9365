/*
 * A friendUserId declared inline, the same single field that FriendIdForm has.
 */
package com.jalvitra.shimi.comn.bean.forms

class InviteCompleteForm(var friendUserId: Long = 0) : SessionForm()
