/*
 * Declares no fields, so an instance carries only its type and no data.
 */
package com.jalvitra.shimi.comn.bean.events

class RefreshAupStrikeUpEvent {

}
