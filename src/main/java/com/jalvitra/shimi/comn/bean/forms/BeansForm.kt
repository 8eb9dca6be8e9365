/*
 * A single Long beans amount, zero by default, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class BeansForm(
    var beans: Long = 0
) : SessionForm()
