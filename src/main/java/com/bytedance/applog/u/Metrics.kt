/*
 * Declares one track call taking a value and optional JSON extras.
 */
package com.bytedance.applog.u

import org.json.JSONObject

interface Metrics {
    fun track(value: Any?, json: JSONObject? = null)
}
