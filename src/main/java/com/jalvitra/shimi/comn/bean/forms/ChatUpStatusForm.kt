/*
 * One status string, empty by default, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class ChatUpStatusForm(
    var status: String = ""
) : SessionForm()
