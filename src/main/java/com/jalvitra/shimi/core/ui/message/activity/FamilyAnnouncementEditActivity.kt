/*
 * Lets the user edit a family announcement and publish it. start puts the family id and current
 * text into the intent. initViews styles the header, subscribes to the view model's finishFlag,
 * fills the text field and passes the id to the view model. Tapping the header's operation button
 * sends the edited text to editAnnouncement, and the screen closes once finishFlag becomes true.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyAnnouncementEditViewModel

import kotlinx.android.synthetic.main.act_family_announcement_edit.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class FamilyAnnouncementEditActivity : BaseActivity() {
    companion object {
        fun start(act: Activity, familyId: Long, content: String) {
            val intent = Intent(act, FamilyAnnouncementEditActivity::class.java)
            // The extras are added and the activity is launched only if IntentUtils.isSafe accepts
            // the intent; otherwise the call does nothing and the caller is not told.
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra("FAMILY_ID", familyId)
                intent.putExtra("CONTENT", content)
                act.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.act_family_announcement_edit

    /**
     * viewModels scopes the view model to this activity, so it and its familyId outlive
     * configuration changes.
     */
    private val mFamilyAnnouncementEditViewModel by viewModels<FamilyAnnouncementEditViewModel>()

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        pagerHeader.imageViewBack.clickHandler {
            finish()
        }
        pagerHeader.textOperation.clickHandler {
            // The text is sent as typed; any trimming or empty check is left to the view model.
            mFamilyAnnouncementEditViewModel.editAnnouncement(et.text.toString())
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        pagerHeader.textTitle.text = "编辑公告"
        pagerHeader.textOperation.setVisible()
        pagerHeader.textOperation.text = "发布公告"
        pagerHeader.textOperation.backgroundResource = R.drawable.bg_solid_btn5
        pagerHeader.textOperation.setTextSize(12f)
        pagerHeader.textOperation.textColor = ChatUtils.getColorRes(R.color.white)
        initViewModel()
        // The text field is filled here, so an empty string shows if CONTENT is missing.
        et.setText(intent?.getStringExtra("CONTENT") ?: "")
        // A missing FAMILY_ID extra reaches the view model as 0L.
        mFamilyAnnouncementEditViewModel.familyId = intent?.getLongExtra("FAMILY_ID", 0L) ?: 0L
    }

    private fun initViewModel() {
        mFamilyAnnouncementEditViewModel.finishFlag.observe(this, Observer {
            // finishFlag holds a Boolean?, so comparing to true makes both null and false leave
            // the screen open.
            if (it == true) {
                finish()
            }
        })
    }

}
