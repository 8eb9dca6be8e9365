/*
 * Dispatches avatar bottom-sheet choices by action code to EditInfoActivity's static helpers and
 * its view model; codes not listed do nothing. Both replace codes store the code with
 * setCurrentAction before opening pickCoverPic. The head-auth code marks head authentication as
 * pending, then starts a real-person head check through a service found by router path. A business
 * error 1301 shows a dialog that carries ReplaceHeadCallback, which repeats the head replacement.
 */
package com.jalvitra.shimi.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService

/**
 * 头像更换事件
 */
class HeadActionListener(val activity: EditInfoActivity) : BottomActionDialog.ActionListener {
    override fun onAction(action: BottomAction) {

        when (action.code) {
            "Replace_head" -> {
                EditInfoActivity.setCurrentAction(activity, action.code)
                EditInfoActivity.pickCoverPic(activity)
            }
            "Replace" -> {
                EditInfoActivity.setCurrentAction(activity, action.code)
                EditInfoActivity.pickCoverPic(activity)
            }
            "auth_head" -> {
                // The pending flag is set before the service lookup, so it is set even when no
                // check starts.
                EditInfoActivity.getEditInfoViewModel(activity).setHeadAuthPending(true)
                //校验是否通过真人认证
                val service =
                    ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService
                // The as? cast leaves service null when the route does not yield an
                // IRealNameService, and then nothing runs; only a ResponseError with busiCode 1301
                // opens the dialog.
                service?.startRealHead { error ->
                    if (error is ResponseError && error.busiCode == 1301) {
                        MessageAlertDialog(activity, false).showOkCancel(
                            error.busiMessage.toString(),
                            MessageAlertDialog.ActionCallbacks(
                                null,
                                ReplaceHeadCallback(activity),
                                null
                            ),
                            "修改提示", "修改头像", "取消"
                        )
                    }
                }
            }
            "delete" -> {
                //删除当前展示的图片
                EditInfoActivity.getCurrentPicBean(activity)?.let {
                    // Deletes by the current picture's logId with a null second argument; skipped
                    // when no picture is current.
                    EditInfoActivity.getEditInfoViewModel(activity).deletePic(it.logId, null)
                }
            }

        }
    }
}
