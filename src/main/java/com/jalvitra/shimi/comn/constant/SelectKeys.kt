/*
 * Key strings plus All/PART scope markers for a selection result.
 */
package com.jalvitra.shimi.comn.constant

object SelectKeys {
    const val SELECT_RESULT_KEY = "SELECT_RESULT"
    const val ALL = "All"
    const val PART = "PART"
    const val RESULT_LIST = "Result_List"
}
