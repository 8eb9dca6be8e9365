/*
 * Holds logId and userId, both Longs that are 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UnlockForm(
    var logId: Long = 0,
    var userId: Long = 0
) : SessionForm()
