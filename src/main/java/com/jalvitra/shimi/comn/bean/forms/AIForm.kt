/*
 * Has the same single robotId field as AIDetailForm, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class AIForm(
    var robotId: Long = 0
) : SessionForm()
