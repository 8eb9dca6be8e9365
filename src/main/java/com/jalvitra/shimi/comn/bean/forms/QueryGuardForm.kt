/*
 * Session form that pairs a required program id with an offset, both fixed once the form is built.
 */
package com.jalvitra.shimi.comn.bean.forms

class QueryGuardForm(

        val programId: Long,

        /**偏移量*/
        val offset: Int

) : SessionForm()
