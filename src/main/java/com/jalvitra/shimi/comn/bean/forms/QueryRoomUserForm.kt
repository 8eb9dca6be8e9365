/*
 * Session form whose program id and offset are required and cannot change after construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class QueryRoomUserForm(

        val programId: Long,

        /**偏移量*/
        val offset: Int

) : SessionForm()
