package com.jalvitra.shimi.ui.test

/**
 * One server row of the environment switch list. first marks the first row of its type's group;
 * equality covers all fields, which is how duplicate rows are skipped.
 */
data class EnvironmentConfigurationBean(
    var first: Boolean = false,
    var type: Int = EnvironmentConfigurationActivity.TYPE_PRODUCT,
    var url: String = ""
)
