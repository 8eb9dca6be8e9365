/*
 * Runs a teen-mode PIN page in one of three modes, chosen by the "state" argument. In "setPw" mode
 * the typed code is held in the activity-scoped view model. In "confirmPw" mode the code is
 * compared with that held value and, on a match, saved to SharedPrefs under "TeenagerPw". In
 * "enterPw" mode the code is checked against the saved value, the key is removed and the activity
 * finishes. Page changes are requested only by writing strings into pageAction, so "setPw" must
 * run before "confirmPw" in the same activity.
 */
package com.jalvitra.shimi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.input.InputCodeView
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 * 功能：青少年模式密码
 */
class TeenagerPasswordFragment : BaseFragment() {


    /**
     * Scoped to the activity, so separate "setPw" and "confirmPw" fragment instances share one
     * password value.
     */
    private val mMainViewModel by activityViewModels<TeenagerViewModel>()

    companion object {
        // Any state other than the three handled ones keeps the layout's default texts and makes
        // the button do nothing after the length check.
        fun newInstance(
            state: String
        ) = TeenagerPasswordFragment().apply {
            arguments = Bundle().apply {
                putString("state", state)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.frag_teenager_password
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 获取状态栏高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        // 获取 ImageView 的布局参数
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_back).layoutParams as ConstraintLayout.LayoutParams
        // Pushes the back icon below the status bar by editing its existing layout params in
        // place.
        layoutParams.topMargin = statusBarHeight  // 设置为状态栏高度
        // With no arguments or no "state" key, the page falls back to setup mode.
        val state = arguments?.getString("state") ?: "setPw"
        requireView().findViewById<TextView>(R.id.tv_title).setTextSpacing()
        when (state) {
            "setPw" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "设置独立密码"
                requireView().findViewById<TextView>(R.id.tv_sub_title).text = "开启青少年模式需要独立密码"
                requireView().findViewById<TextView>(R.id.btn).text = "下一步"
            }
            "confirmPw" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "确认密码"
                requireView().findViewById<TextView>(R.id.tv_sub_title).text = "请再次输入你刚才的密码"
                requireView().findViewById<TextView>(R.id.btn).text = "确定"
            }
            "enterPw" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "请输入密码"
                requireView().findViewById<TextView>(R.id.tv_sub_title).text = "输入密码确认关闭青少年模式"
                requireView().findViewById<TextView>(R.id.btn).text = "确认关闭"
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_back).clickHandler {
            mMainViewModel.pageAction.value = "Back"
        }

        // Focuses the code view and opens the keyboard so typing can start at once.
        requireView().findViewById<InputCodeView>(R.id.password_view).requestFocus()

        requireView().findViewById<InputCodeView>(R.id.password_view).setCursorColor(ChatUtils.getColorRes(R.color.app_main))

        ScreenUtils2.showSoftInput(requireView().findViewById<InputCodeView>(R.id.password_view))


        requireView().findViewById<TextView>(R.id.btn).clickHandler {
            val itemText = requireView().findViewById<InputCodeView>(R.id.password_view)
            // Input shorter than four characters is ignored without a toast: "123" returns here,
            // while "1234" goes on.
            if (itemText.text.toString().length < 4) return@clickHandler
            when (state) {
                "setPw" -> {
                    val s = itemText.text
                    // Held only in memory at this step; it is persisted after confirmation.
                    mMainViewModel.password.value = s.toString()
                    mMainViewModel.pageAction.value = "GoToPasswordTwo"
                }
                "confirmPw" -> {
                    val s = itemText.text.toString()
                    // If no "setPw" step ran in this activity, password.value is null and no input
                    // matches.
                    if (s == mMainViewModel.password.value) {
                        mMainViewModel.pageAction.value = "GoToTeenager"
                        // This saved key is what "enterPw" later checks.
                        SharedPrefs.saveString("TeenagerPw", s)
                        ToastUtils.show("青少年模式开启成功")
                    } else {
                        ToastUtils.show("输入密码不一致")
                    }
                }

                "enterPw" -> {
                    // Because the default is empty and input has at least four characters, nothing
                    // matches when no PIN is saved.
                    if (itemText.text.toString() == SharedPrefs.loadString("TeenagerPw", "")) {
                        // Removes the saved PIN before closing the activity, so a later "enterPw"
                        // page finds no PIN.
                        SharedPrefs.removeKey("TeenagerPw")
                        activity?.finish()
                    } else {
                        ToastUtils.show("密码错误")
                    }
                }
            }

        }

    }

}
