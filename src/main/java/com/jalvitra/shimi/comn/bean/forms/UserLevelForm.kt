/*
 * Holds levelType as a read-only string, fixed once the object is built.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserLevelForm (
    val levelType: String
)
