/*
 * Shows the announcement of the family that the group chat belongs to and keeps it current. The
 * family id comes from the activity-scoped GroupConversationViewModel, so the dialog reads
 * whatever family the chat screen has entered. The fragment-scoped FamilyAnnouncementViewModel
 * fetches the text, and later AnnouncementBean events from the event bus overwrite it.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.events.AnnouncementBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyAnnouncementViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupConversationViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 家族公告：群聊所在家族的公告；公告被修改时随之更新。 */
class FamilyNoticeFragment : BaseDialogFragment() {

    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()
    private val mFamilyAnnouncementViewModel: FamilyAnnouncementViewModel by viewModels()

    override fun isRegisterEventBus() = true

    override fun needFullScreen() = false

    override fun getLayoutId() = R.layout.fragment_family_notice

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40, -2)
    }

    override fun initViews() {
        requireView().findViewById<View>(R.id.iv_close).clickHandler { dismiss() }
        // The observer is attached before targetId is set and the request starts, so the first
        // result is not missed. getFamilyId() gives 0 while the chat has no family id.
        mFamilyAnnouncementViewModel.announcementBean.observe(this) { bean ->
            if (bean != null) showNotice(bean.announcement)
        }
        mFamilyAnnouncementViewModel.targetId = mGroupConversationViewModel.getFamilyId()
        mFamilyAnnouncementViewModel.familyAnnouncement()
    }

    private fun showNotice(text: String) {
        // Empty text shows the 暂无公告 placeholder instead of a blank box.
        requireView().findViewById<TextView>(R.id.tv_content).text = text.ifEmpty { "暂无公告" }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun announcementChange(event: AnnouncementBean) {
        // Events can arrive while the dialog has no view, before it is created or after it is
        // destroyed. requireView() in showNotice would throw then, so these events are dropped.
        if (view != null) showNotice(event.announcement)
    }
}
