/*
 * Names one audio by an Int audioId, which is 0 until the caller sets it.
 */
package com.jalvitra.shimi.comn.bean.forms

class ListenPlayForm(
    var audioId: Int = 0
) : SessionForm()
