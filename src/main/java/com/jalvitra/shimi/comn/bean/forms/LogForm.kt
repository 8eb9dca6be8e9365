/*
 * Names one log by an Int logId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class LogForm(
    var logId: Int = 0
) : SessionForm()
