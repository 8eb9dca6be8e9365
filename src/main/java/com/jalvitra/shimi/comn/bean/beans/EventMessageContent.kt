/*
 * Generic holder for one payload of any type, which stays null until it is set.
 */
package com.jalvitra.shimi.comn.bean.beans

class EventMessageContent<T> {

        var context: T? = null

}
