/*
 * anchorUrl has no default and must be passed; follow defaults false.
 */
package com.jalvitra.shimi.comn.bean.beans

class ChatFollow(var follow: Boolean = false, var anchorUrl: String)
