/*
 * Open session form with a nullable program id, so other forms can subclass it.
 */
package com.jalvitra.shimi.comn.bean.forms

open class ProgramIdForm(

        /**
         * 场次编号
         */
        var programId: Long? = null
) : SessionForm()
