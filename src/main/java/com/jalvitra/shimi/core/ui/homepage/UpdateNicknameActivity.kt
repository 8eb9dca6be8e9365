/*
 * Edits the nickname. The current value comes in through the intent and is kept in
 * UpdateNicknameViewModel as mOriginalNickname. Save sends the trimmed input to updateNickname.
 * The screen closes only when nicknameUpdateSuccessData becomes true. Start it through the
 * companion's start so the extra is set under the key initViews reads.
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
import com.jalvitra.shimi.core.viewmodel.UpdateNicknameViewModel

/** Changes the nickname; EditInfoActivity hears of it through the form the view model posts. */
class UpdateNicknameActivity : BaseActivity() {
    private val mViewModel by viewModels<UpdateNicknameViewModel>()

    override fun getLayoutId(): Int = R.layout.act_update_nickname

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The original is stored before the input is filled. A missing extra becomes an empty
        // string.
        mViewModel.mOriginalNickname = intent.getStringExtra(NICKNAME_KEY) ?: ""
        val input = findViewById<EditText>(R.id.et_nickname)
        input.setText(mViewModel.mOriginalNickname)
        findViewById<View>(R.id.tv_save).clickHandler {
            // Leading and trailing spaces are dropped, so "  Ann " is sent as "Ann".
            mViewModel.updateNickname(input.text.toString().trim())
        }
        mViewModel.nicknameUpdateSuccessData.observe(this) {
            // False or null keeps the screen open so the user can edit again.
            if (it == true) finish()
        }
    }

    companion object {
        private const val NICKNAME_KEY = "nickname"

        fun start(act: Activity, nickname: String) {
            val intent = Intent(act, UpdateNicknameActivity::class.java).putExtra(NICKNAME_KEY, nickname)
            // The activity is started only when IntentUtils.isSafe accepts the intent; otherwise
            // nothing happens.
            if (IntentUtils.isSafe(intent)) act.startActivity(intent)
        }
    }
}
