/*
 * Holds a family's current name, description and cover, plus a general prompt and one prompt for
 * each editable field.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyEditInfo : Serializable {
    var familyName: String = ""
    var familyDesc: String = ""
    var coverPic: String = ""
    var prompt: String = ""
    // A non-empty prompt locks the matching field.
    var coverPicPrompt: String = ""
    var familyNamePrompt: String = ""
    var familyDescPrompt: String = ""
}
