package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EducationBean(
    var educationCode: String = "",
    var educationText: String = "",
) : Serializable
