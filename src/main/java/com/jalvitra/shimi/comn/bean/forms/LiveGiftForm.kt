/*
 * Session form that carries an optional program id, which is null until assigned.
 */
package com.jalvitra.shimi.comn.bean.forms

class LiveGiftForm(

        /**
         * 场次编号
         */
        var programId: Long? = null
) : SessionForm()
