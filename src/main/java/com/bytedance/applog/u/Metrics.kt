package com.bytedance.applog.u

import org.json.JSONObject

interface f_2 {
    /**
     * Callers may omit json, which then defaults to null.
     */
    fun track(value: Any?, json: JSONObject? = null)
}
