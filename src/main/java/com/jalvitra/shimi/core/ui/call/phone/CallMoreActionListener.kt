/*
 * Routes call-screen menu actions: "beauty" shows the activity's beauty dialog, "camera" switches
 * the RTC engine's camera, and any other name is ignored.
 */
package com.jalvitra.shimi.core.ui.call.phone

import com.jalvitra.shimi.comn.recording.RtcBeautyManager

class CallMoreActionListener(private val activity: PhoneCallActivity) : CallMoreActionDialog.ActionListener {
    override fun onAction(actName: String) {
        if (actName == "beauty") {
            activity.beautyDialog.show()
        } else if (actName == "camera") {
            RtcBeautyManager.getRtcEngine().switchCamera()
        }
    }
}
