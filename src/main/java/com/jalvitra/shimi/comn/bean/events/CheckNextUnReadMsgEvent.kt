/*
 * Has no fields or methods; an instance signals only through its type.
 */
package com.jalvitra.shimi.comn.bean.events

class CheckNextUnReadMsgEvent {

}
