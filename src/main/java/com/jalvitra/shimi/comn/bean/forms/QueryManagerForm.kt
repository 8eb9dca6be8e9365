/*
 * Read-only session form that must be given both a program id and an offset.
 */
package com.jalvitra.shimi.comn.bean.forms

class QueryManagerForm(

        val programId: Long,

        /**偏移量*/
        val offset: Int

) : SessionForm()
