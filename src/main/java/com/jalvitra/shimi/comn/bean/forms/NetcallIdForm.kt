/*
 * A single Long callId, which is 0 until the caller sets it.
 */
package com.jalvitra.shimi.comn.bean.forms

class NetcallIdForm(
    var callId: Long = 0
) : SessionForm()
