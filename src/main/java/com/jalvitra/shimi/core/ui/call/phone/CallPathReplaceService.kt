package com.jalvitra.shimi.core.ui.call.phone

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService

/**
 * "/call/activity/CallActivity" (the call button of a recommend-tab card) is the call screen's other name.
 */
@Route(path = "/call/service/CallPathReplaceService")
class CallPathReplaceService : PathReplaceService {
    override fun forString(path: String): String =
        if (path == "/call/activity/CallActivity") "/AGORA/activity/PhoneCallActivity" else path

    override fun forUri(uri: Uri): Uri = uri

    override fun init(context: Context?) {}
}
