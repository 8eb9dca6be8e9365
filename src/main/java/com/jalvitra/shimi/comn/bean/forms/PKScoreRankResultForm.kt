/*
 * Holds programId and pkId, both Long and 0 until set.
 */
package com.jalvitra.shimi.comn.bean.forms

class PKScoreRankResultForm(
    var programId: Long = 0,
    var pkId: Long = 0
) : SessionForm()
