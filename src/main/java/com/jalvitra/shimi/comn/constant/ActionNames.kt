/*
 * String constants naming the motivation and insert actions.
 */
package com.jalvitra.shimi.comn.constant

object ActionNames {

    /*
    * 打气
    * */
    const val MOTIVATION = "Motivation"

    /*
    * 挂载
    * */
    const val INSERT = "Insert"
}
