/*
 * Callback passing a selected option as an integer key and string value.
 */
package com.jalvitra.shimi.ui.ai.dialog

interface OptionSelectedListener{
    fun onOptionSelected(key: Int, value: String)
}
