/*
 * Only friendId, which is set after construction because the constructor takes no arguments.
 */
package com.jalvitra.shimi.comn.bean.forms

class OpenGuardForm : SessionForm() {
    var friendId: Long = 0
}
