package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.family.FamilyParentFragment

/**
 * The family square as a screen (the mine tab's family entry, the "FamilyList" and "FamilyTab" touches): the
 * family tab's FamilyParentFragment with its list tabs.
 */
@Route(path = "/message/activity/FamilySquareActivity")
class FamilySquareActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.act_family_square

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, FamilyParentFragment.newInstance()).commit()
        }
    }
}
