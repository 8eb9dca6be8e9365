package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

// Open base of the request bodies; a bare instance is also sent as an empty body.
open class SessionForm : Serializable
