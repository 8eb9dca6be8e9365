/*
 * The targetId and op strings, with msgTime, cate and msgSEQ as Longs.
 */
package com.jalvitra.shimi.comn.bean.forms

class GroupRecallMessageForm(
    var targetId: String = "",
    var op: String = "",
    var msgTime: Long = 0,
    var cate: Long = 0,
    var msgSEQ: Long = 0
) : SessionForm()
