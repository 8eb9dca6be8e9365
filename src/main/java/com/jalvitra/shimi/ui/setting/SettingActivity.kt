package com.jalvitra.shimi.ui.setting

import android.content.Context
import android.content.Intent
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity

/**
 * The settings screen the mine tab opens with the user's anchor level; its entries belong to the
 * settings jobs.
 */
class SettingActivity : BaseActivity() {
    companion object {
        private const val ANCHOR_LEVEL = "anchorLevel"

        fun start(context: Context, anchorLevel: Int) {
            context.startActivity(Intent(context, SettingActivity::class.java).putExtra(ANCHOR_LEVEL, anchorLevel))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting
}
