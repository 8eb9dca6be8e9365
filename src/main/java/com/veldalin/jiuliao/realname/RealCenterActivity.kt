/*
 * Shows the user's two verification options (a real-person photo check and a real-name check) and
 * reflects their status on two buttons. `initViews` positions the back icon below the status bar
 * and gets the real-name service from ARouter. It then picks title images by the session's sex,
 * wires the click handlers, registers the observer and finally calls `queryInfo`. The observer
 * updates both buttons from each successful result, and the service is released in `onDestroy`.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.android.synthetic.main.activity_real_center.*

@Route(path = "/realname/activity/RealCenterActivity")
class RealCenterActivity : BaseVMActivity<RealCenterViewModel>() {

    // Nullable because the `as?` cast yields null when routing returns something else; every use
    // goes through `?.`, so without the service the photo button does nothing.
    private var mRealNameService: IRealNameService? = null

    override fun isNeedStatusSelf(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_real_center
    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // With a transparent status bar the layout draws underneath it, so the back icon's top
        // margin is set to the status bar height to keep it visible.
        StatusBarUtils.setTransparent(this)
        (ivback.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)
        tvTitle.boldText()
        tv_real_name_title.boldText()
        tv_real_man_title.boldText()
        //status bar 调整完毕

        mRealNameService = ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService

        ivback.clickHandler {
            this.finish()
        }
        // Any value other than "Male", including null or an empty string, selects the female
        // images.
        if (UserSession.getSex() == "Male") {
            iv_title_real_man.setImageResource(R.mipmap.icon_title_real_man_male)
            iv_title_real_name.setImageResource(R.mipmap.icon_title_real_name_male)
        } else {
            iv_title_real_man.setImageResource(R.mipmap.icon_title_real_man_female)
            iv_title_real_name.setImageResource(R.mipmap.icon_title_real_name_female)
        }

        btn_real_man.clickHandler {
            // Only a ResponseError with business code 1301 opens the prompt; any other error
            // passed to this callback is ignored here.
            mRealNameService?.startRealHead { e ->
                if (e is ResponseError && e.busiCode == 1301) {
                    // The edit-info page is opened from the dialog's onDismiss callback; no
                    // separate OK action is supplied.
                    MessageAlertDialog(this@RealCenterActivity, false).showOkCancel(
                        e.busiMessage.toString(),
                        callbacks = MessageAlertDialog.ActionCallbacks(
                            onDismiss = {
                                ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
                            }
                        ),
                        title = "修改提示",
                        okText = "修改头像",
                        noText = "取消"
                    )
                }
            }
        }
        btn_real_name.clickHandler {
            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
        }

        // The observer is registered before the query is started, so the query's result reaches
        // it.
        initViewModel()
        //默认加载
        mViewModel.queryInfo()
    }

    fun initViewModel() {
        mViewModel.realCenterInfo.observe(this) {
            // A failed result changes nothing, so the buttons keep their layout-defined state.
            if (it.isSuccess) {
                // A finished check disables its button: hasRealPeople true gives a disabled "已认证"
                // button, and false gives an enabled "立即认证" button.
                btn_real_man.isEnabled = !(it.requireT().hasRealPeople) //有真人照片就不再提示
                if (it.requireT().hasRealPeople) {
                    btn_real_man.text = "已认证"
                } else {
                    btn_real_man.text = "立即认证"
                }

                btn_real_name.isEnabled = !(it.requireT().hasRealName)
                if (it.requireT().hasRealName) {
                    btn_real_name.text = "已认证"
                } else {
                    btn_real_name.text = "立即认证"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the service obtained in initViews; if lookup failed the call is skipped.
        mRealNameService?.release()
    }
}
