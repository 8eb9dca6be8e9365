package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// Each field is one comma-separated string of tag names.
class AITags : Serializable {
    var characterTags: String = ""
    var hobbyTags: String = ""
    var speakStyleTags: String = ""
}
