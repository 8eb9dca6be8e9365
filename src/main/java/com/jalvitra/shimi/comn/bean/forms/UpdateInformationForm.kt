/*
 * All five profile fields are nullable, set after construction, and null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateInformationForm : SessionForm() {
    var headPic: String? = null
    var nickname: String? = null
    var sex: String? = null
    var inviteCode: String? = null
    var birthday: String? = null
}
