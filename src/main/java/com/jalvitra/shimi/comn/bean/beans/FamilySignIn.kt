package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilySignIn : Serializable {
    // Contribution the sign-in earned.
    var contribution: Int = 0
}
