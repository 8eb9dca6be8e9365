/*
 * Shows the user's dating-permission settings: it loads the user's auth info through the view
 * model, writes the review statuses for video matching and video chat onto two text views, and
 * shows or hides the quick-voice row. Every row click goes through checkReal, which needs both
 * verifications before acting. setTxColor stores each raw status string as the TextView's tag, and
 * the video-match click handler reads the last rendered status back from that tag. Opening the
 * publish page sets needRefresh, so onResume reloads the info once when the user comes back.
 */
package com.jalvitra.shimi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserAuthInfo
import com.jalvitra.shimi.comn.bean.forms.ApplyAuthForm
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.constant.RoutePaths
import org.jetbrains.anko.startActivity
import com.jalvitra.shimi.comn.utils.ChatUtils

@Route(path = "/app/activity/MyAuthorSetupActivity")
class MyAuthorSetupActivity : BaseVMActivity<MyAuthorSetupViewModel>() {

    /**
     * Set only when the publish-video page is opened. The first onResume skips reloading because
     * initViews already queries.
     */
    private var needRefresh = false

    /** Runs [success] only when both real-person and real-name verification are done; otherwise offers to go verify. */
    private fun checkReal(success: () -> Unit) {
        // If the info has not loaded, or its payload is null, the click does nothing: no dialog
        // and no action.
        val userInfo = mViewModel.userInfo.value?.t ?: return
        // Missing either verification shows the dialog. Only its non-null action navigates, to the
        // real-name center route.
        if (!userInfo.headRealPeople || !userInfo.realName) {
            CommonDialogFragment.newInstance(
                title = "提示",
                content = "完成真人认证和实名认证才可申请该权限，是否前往认证？",
                confirmText = "前往认证",
                cancelText = "取消",
                actions =
                    CommonDialogFragment.DialogActionPair(null,
                        { ARouter.getInstance()
                            .build("/realname/activity/RealCenterActivity")
                            .navigation(this) })
            ).show(supportFragmentManager, "CommonDialogFragment")
        } else {
            success()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val headerView: HeaderPageView = findViewById(R.id.header_view)
        headerView.textTitle.text = "我的交友"

        // Both observers are attached before queryInfo, so the first result reaches renderData.
        mViewModel.userInfo.observe(this) { onAuthInfoChanged(it) }
        mViewModel.applyResult.observe(this) { onApplyResult(it) }

        mViewModel.queryInfo()
    }

    private fun onAuthInfoChanged(data: ReactiveData<UserAuthInfo>) {
        // Non-success states are ignored, and the previous rendering stays on screen.
        if (data.isSuccess) {
            renderData(data.requireT())
        }
    }

    private fun onApplyResult(data: ReactiveData<String>) {
        if (!data.isSuccess) return
        ToastUtils.show("提交成功")
        // Only "VideoMatch" changes the UI. Its row is marked "Wait" locally without a new query,
        // so the tag check at the next tap blocks a second application. "TextChat" only gets the
        // toast.
        when (data.requireT()) {
            "TextChat" -> { //文字交友
            }
            "VideoMatch" -> { //视频交友
                val view = findViewById<TextView>(R.id.tv_video_match)
                setTxColor(view, "Wait")
            }
        }
    }

    private fun renderData(info: UserAuthInfo) {
        findViewById<TextView>(R.id.tv_video_match).run { setTxColor(this, info.videoMatchStatus) }
        findViewById<TextView>(R.id.tv_rcm).run { setTxColor(this, info.videoChatStatus) }
        if (info.canQuickVoice) {
            findViewById<RelativeLayout>(R.id.rl_quick_voice).setVisible()
        } else {
            findViewById<RelativeLayout>(R.id.rl_quick_voice).setGone()
        }
    }

    private fun setTxColor(view: TextView, s: String) {
        // The tag is written before the when block, so even an unrecognized status is stored and
        // read by the video-match click handler.
        view.tag = s
        // Any status other than these four leaves the text and color as they were. Empty and
        // "Reject" both show the submit prompt so the user can apply again.
        when (s) {
            "Wait" -> {
                //待审核
                view.text = "审核中"
                view.setTextColor(ChatUtils.parseColorSafe("#333333"))
            }
            "Pass" -> {
                //审核通过
                view.text = "已通过"
                view.setTextColor(ChatUtils.parseColorSafe("#999999"))
            }
            "" -> {
                view.text = "提交申请"
                view.setTextColor(ChatUtils.parseColorSafe("#AD61FE"))
            }
            "Reject" -> {
                //审核拒绝
                view.text = "提交申请"
                view.setTextColor(ChatUtils.parseColorSafe("#AD61FE"))
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.clickHandler {
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_video_match).clickHandler {
            logger.info("视频")
            // The tag stays null until renderData has run, so a tap before the info loads is
            // dropped.
            val tag = findViewById<TextView>(R.id.tv_video_match).tag as? String ?: return@clickHandler
            checkReal {
                // A status of "Wait" or "Pass" passes the verification check but submits nothing.
                if (tag.isEmpty() || tag == "Reject") {
                    mViewModel.apply(ApplyAuthForm("VideoMatch"))
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_rcm).clickHandler {
            logger.info("推荐")
            checkReal {
                // Set before navigating, so returning to this screen refreshes the status shown in
                // tv_rcm.
                needRefresh = true
                ARouter.getInstance().build(RoutePaths.PUBLISH_VIDEO_ACTIVITY).navigation(this)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_rp).clickHandler {
            logger.info("红包")
            checkReal {
                WebActivity.start(this, WebUrls.redPacketFlowUrl)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_quick_voice).clickHandler {
            logger.info("快捷语音")
            checkReal {
                ARouter.getInstance().build(RoutePaths.QUICK_VOICE_MANAGER_ACTIVITY).navigation(this)
            }
        }
    }


    /**
     * Load states are ignored, so no loading UI is shown while queries run.
     */
    override fun showLoadState(state: NetState) = Unit

    override fun getLayoutId() = R.layout.act_my_author_setup

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Cleared before querying, so each return from the publish page triggers exactly one
            // reload.
            needRefresh = false
            mViewModel.queryInfo()
        }
    }
}
