package com.veldalin.jiuliao.realname

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.interfaces.routerservice.RealNameCallback
import standin.identity.IdentityCheck

/**
 * The real-name module's service: hands each verification to the identity check (an outside service,
 * see the stand-in) and reports its answer on the main thread, as "success" or "fail".
 */
@Route(path = "/realname/service/RealNameService")
class RealNameService : IRealNameService {

    private val main = Handler(Looper.getMainLooper())

    override fun init(context: Context?) {}

    override fun startRealHead(onError: (Throwable?) -> Unit) {
        IdentityCheck.verifyRealPerson { ok, des -> if (!ok) main.post { onError(Throwable(des)) } }
    }

    override fun startVerify(
        context: Activity,
        realName: String,
        idCard: String,
        actionType: String,
        callback: RealNameCallback
    ) {
        val answer: (Boolean, String) -> Unit = { ok, des ->
            main.post { callback.onResult(if (ok) "success" else "fail", des, null) }
        }
        if (actionType == "RealName") IdentityCheck.verifyRealName(realName, idCard, answer)
        else IdentityCheck.verifyRealPerson(answer)
    }

    override fun release() {
        main.removeCallbacksAndMessages(null)
    }
}
