/*
 * Click handler that calls SmAntiFraud.getDeviceId and does not read the view argument.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.ishumei.smantifraud.SmAntiFraud

object DeviceIdClickListener {
    fun onClick(view: View) {
        SmAntiFraud.getDeviceId()
               }

}
