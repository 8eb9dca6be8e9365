/*
 * Single-method callback that carries no data, used to signal an action.
 */
package com.jalvitra.shimi.ui.ai.dialog

interface ActionListener{
    fun onAction()
}
