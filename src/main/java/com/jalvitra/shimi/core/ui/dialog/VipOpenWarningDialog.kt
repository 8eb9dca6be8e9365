/*
 * A centered dialog fragment bound to NewVipGuideVM that shows the dialog_vip_open_warning layout;
 * tapping its close icon dismisses it, and network load states are ignored.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.NewVipGuideVM
import kotlinx.android.synthetic.main.dialog_vip_open_warning.*

class VipOpenWarningDialog : BaseVMDialogFragment<NewVipGuideVM>() {
    companion object {
        fun newInstance() = VipOpenWarningDialog()
    }

    override fun getLayoutId() = R.layout.dialog_vip_open_warning

    override fun configDialog() {
        // Centers the dialog with a fixed width of 280, passed to the base class's sizing helper.
        setDialogSize(Gravity.CENTER, width = 280)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun initViews() {
        ivClose.clickHandler { dismiss() }
    }

    // Empty override, so loading, success or error states from the view model cause no visible
    // change in this dialog.
    override fun showLoadState(state: NetState) {}

    fun initViewModel() {
    }
}
