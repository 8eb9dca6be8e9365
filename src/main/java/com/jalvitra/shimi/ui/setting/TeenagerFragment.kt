/*
 * Shows the main teenager-mode screen in its "off" or "on" state, chosen by the "isOpen" argument.
 * It takes `TeenagerViewModel` from the host activity's store, so the actions it posts reach the
 * activity's observer. The back icon and the main button only post action strings, and the
 * activity performs the navigation itself.
 */
package com.jalvitra.shimi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.invisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import org.jetbrains.anko.backgroundResource

class TeenagerFragment : BaseFragment(){

    /**
     * Set once in `initViews` and read later by the button's click handler.
     */
    private var isOpen = false

    /**
     * Uses the activity's store and factory, so every fragment of this activity that asks for this
     * class gets the same instance.
     */
    private val mainViewModelLazy: Lazy<TeenagerViewModel> = createViewModelLazy(
        TeenagerViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Valid only while the fragment is attached, because `requireActivity` throws otherwise.
     */
    private val mMainViewModel: TeenagerViewModel get() = mainViewModelLazy.value

    override fun getLayoutId(): Int {
        return R.layout.frag_teenager
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val iv_back = requireView().findViewById<ImageView>(R.id.iv_back)
        // The cast requires the back icon to sit directly in a ConstraintLayout. The margin pushes
        // the icon below the status bar, which the activity has made transparent.
        val params = iv_back.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(activity)

        requireView().findViewById<TextView>(R.id.tv_title).strokeWidthRatio()

        // Missing arguments fall back to false, the "off" state.
        isOpen = arguments?.getBoolean("isOpen", false) ?: false

        // The "on" state changes the title, button text, background and colour, and hides the back
        // icon. Together with the activity's Back check, this keeps the user on this screen.
        if (isOpen) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "青少年模式已开启"
            requireView().findViewById<TextView>(R.id.btn).text = "关闭青少年模式"
            requireView().findViewById<TextView>(R.id.btn).backgroundResource = R.drawable.bg_shape_teenager_02
            requireView().findViewById<TextView>(R.id.btn).setTextColor(ContextCompat.getColor(requireContext(),R.color.app_main))
            requireView().findViewById<ImageView>(R.id.iv_back).invisible()
        }

        requireView().findViewById<ImageView>(R.id.iv_back).clicks {
            // "Finish" closes the whole activity, not just this fragment.
            mMainViewModel.getActionLiveData().value = "Finish"
        }
        requireView().findViewById<TextView>(R.id.btn).clicks {
            // When the mode is on, the user must enter the password ("enterPw") to turn it off.
            // When it is off, the user starts by setting a new password.
            if (isOpen){
                mMainViewModel.getActionLiveData().value = "GoToPasswordThree"
            }else{
                mMainViewModel.getActionLiveData().value = "GoToPassword"
            }
        }
    }

    companion object{
        /**
         * The flag is kept in the arguments, so a fragment recreated by the system restores the
         * same state.
         */
        fun newInstance(isOpen: Boolean): TeenagerFragment {
            return TeenagerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isOpen", isOpen)
                }
            }
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
