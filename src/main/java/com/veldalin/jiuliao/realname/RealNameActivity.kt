/*
 * Sets no layout of its own: it shows RealNameDialog and finishes when that dialog is destroyed,
 * except during a configuration change.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route

/** The real-name screen: the real-name form ([RealNameDialog]); the screen closes with it. */
@Route(path = "/realname/activity/RealNameActivity")
class RealNameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The false argument limits the callback to fragments of this manager, not their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // During a configuration change the dialog is destroyed and recreated, and
                // finishing then would close the screen.
                if (f is RealNameDialog && !isChangingConfigurations) finish()
            }
        }, false)
        // After recreation the fragment manager restores the dialog itself, so showing it again
        // would stack a second copy.
        if (savedInstanceState == null) RealNameDialog().show(supportFragmentManager, "RealNameDialog")
    }
}
