/*
 * Extends SessionForm with a Long robotId that defaults to zero.
 */
package com.jalvitra.shimi.comn.bean.forms

class AIDetailForm(
    var robotId: Long = 0
) : SessionForm()
