package com.jalvitra.shimi.ui.safe

import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity

/**
 * Account and security, opened by the mine tab when a check answers 1129; its entries belong to the
 * settings jobs.
 */
class AccountAndSecurityActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_account_security
}
