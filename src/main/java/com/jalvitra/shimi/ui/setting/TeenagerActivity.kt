/*
 * Hosts the teenager-mode screens in the single container `fl_container` and moves between them.
 * Fragments write action strings into the `TeenagerViewModel` action LiveData, and this activity
 * observes it and turns each string into a fragment transaction or a finish. The saved
 * "TeenagerPw" preference picks the starting screen and also decides whether Back is allowed on
 * the main screen.
 */
package com.jalvitra.shimi.ui.setting

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hnmenglong.qianpan.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 * ARouter registers the activity under this path, so other code can open it by the path string.
 */
@Route(path = "/app/activity/TeenagerActivity")
class TeenagerActivity : BaseVMActivity<TeenagerViewModel>(){
    override fun getLayoutId(): Int {
        return com.jalvitra.shimi.R.layout.act_teenager
    }

    /**
     * Network load states are ignored on this screen.
     */
    override fun showLoadState(state: NetState) {
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(this)
        // A non-empty stored "TeenagerPw" means teenager mode is on, so the first screen opens in
        // its "on" state. This first add is not on the back stack. A restored activity gets its
        // fragment back from the fragment manager.
        if (savedInstanceState == null && SharedPrefs.loadString("TeenagerPw", "").isNotEmpty()){
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, TeenagerFragment.newInstance(true))
                .commit()
        }else if (savedInstanceState == null){
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, TeenagerFragment.newInstance(false))
                .commit()
        }

        // The observer follows this activity's lifecycle. Each action a fragment posts reaches
        // `navigate` while the activity is at least started.
        mViewModel.getActionLiveData().observe(this){
            navigate(it)
        }
    }

    /**
     * Back is checked against the fragment currently shown in the container, not against the back
     * stack.
     */
    override fun onBackPressed() {
        // While a teenager password is set, back is blocked on the main teenager screen
        if (supportFragmentManager.findFragmentById(R.id.fl_container) is TeenagerFragment){
            if (SharedPrefs.loadString("TeenagerPw", "").isNotEmpty()){
                return
            }
        }
        // In every other case the default handling runs, which pops the back stack or finishes the
        // activity.
        super.onBackPressed()
    }

    /**
     * Null or unknown actions match no branch and do nothing.
     */
    private fun navigate(action: String?) {
        when (action) {
            "GoToTeenager" -> {
                // Pushes the "on" main screen on top of the password screens. Because the password
                // is then stored, Back is blocked there and does not return to them.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, TeenagerFragment.newInstance(true))
                    .addToBackStack(null)
                    .commit()
            }
            "GoToPassword" -> {
                // The three password actions differ only in the mode string passed to
                // `TeenagerPasswordFragment`: "setPw", "confirmPw" or "enterPw". Each one is added
                // to the back stack.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, TeenagerPasswordFragment.newInstance("setPw"))
                    .addToBackStack(null)
                    .commit()
            }
            "GoToPasswordTwo" -> {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, TeenagerPasswordFragment.newInstance("confirmPw"))
                    .addToBackStack(null)
                    .commit()
            }
            "GoToPasswordThree" -> {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, TeenagerPasswordFragment.newInstance("enterPw"))
                    .addToBackStack(null)
                    .commit()
            }
            "Finish" -> {
                finish()
            }
            "Back" -> {
                // Pops asynchronously to the previous screen. If the back stack is empty, nothing
                // happens.
                supportFragmentManager.popBackStack()
            }
        }
    }
}
