/*
 * Edits the sign. The current value arrives as an intent extra and is stored in
 * UpdateSignViewModel as mOriginalSign. It also prefills the input. Save sends the trimmed text to
 * updateSign, and the screen finishes once perfectionData holds any non-null value. Launch it with
 * the companion's start so SIGN_KEY is present.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.UpdateSignViewModel

/** Changes the sign; EditInfoActivity hears of it through the form the view model posts. */
class UpdateSignActivity : BaseActivity() {
    private val mViewModel by viewModels<UpdateSignViewModel>()

    override fun getLayoutId(): Int = R.layout.act_update_sign

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra leaves both the stored original and the input empty.
        mViewModel.mOriginalSign = intent.getStringExtra(SIGN_KEY) ?: ""
        val input = findViewById<EditText>(R.id.et_sign)
        input.setText(mViewModel.mOriginalSign)
        findViewById<View>(R.id.tv_save).clickHandler {
            mViewModel.updateSign(input.text.toString().trim())
        }
        mViewModel.perfectionData.observe(this) {
            // Any non-null value closes the screen, whatever it contains.
            if (it != null) finish()
        }
    }

    companion object {
        private const val SIGN_KEY = "sign"

        fun start(act: Activity, sign: String) {
            val intent = Intent(act, UpdateSignActivity::class.java).putExtra(SIGN_KEY, sign)
            // The intent is launched only when IntentUtils.isSafe approves it.
            if (IntentUtils.isSafe(intent)) act.startActivity(intent)
        }
    }
}
