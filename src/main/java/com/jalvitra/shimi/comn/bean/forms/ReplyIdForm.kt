/*
 * A single Long replyId, 0 by default, declared on one line.
 */
package com.jalvitra.shimi.comn.bean.forms

class ReplyIdForm(var replyId: Long = 0) : SessionForm()
