/*
 * Lists the user's own AI characters and leads to editing, deleting and creating them. The list
 * reloads in onResume and after each deletion reported on deletedId. Each item's "more" button
 * opens the operate dialog, and an edit request from that dialog comes back through editId, which
 * opens the editor.
 */
package com.jalvitra.shimi.ui.ai

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.ui.ai.dialog.AIMyOperateDialog
import kotlinx.android.synthetic.main.act_ai_my.*

/**
 * 我的AI: the user's own characters (AiService.aiMyList); "more" opens AIMyOperateDialog (edit or
 * delete), the button below opens AICreateActivity.
 */
class AIMyActivity : BaseVMActivity<AIViewModel>() {

    private val myAdapter = object : BaseQuickAdapter<AIBean, BaseViewHolder>(R.layout.item_ai_my) {
        override fun convert(holder: BaseViewHolder, item: AIBean) {
            holder.getView<SimpleDraweeView>(R.id.iv_head).loadImage(item.headPic)
            holder.getView<TextView>(R.id.tv_name).text = item.nickName
        }
    }

    override fun getLayoutId(): Int = R.layout.act_ai_my

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "我的AI"
        header_view.imageViewBack.clickHandler { finish() }
        rv_my_ai.layoutManager = LinearLayoutManager(this)
        rv_my_ai.adapter = myAdapter
        // The child click listener only fires for ids registered here.
        myAdapter.addChildClickViewIds(R.id.iv_more)
        myAdapter.onItemChildClickListener { _, _, position ->
            val bean = myAdapter.getItemOrNull(position) ?: return@onItemChildClickListener
            AIMyOperateDialog.newInstance(bean.robotId, true).show(supportFragmentManager, "AIMyOperateDialog")
        }
        tv_create.clickHandler { AICreateActivity.start(this) }
        // Each load replaces the whole list.
        mViewModel.myList.observe(this) { myAdapter.setList(it.list) }
        // After recreation, the retained view model still holds the last editId, and LiveData
        // replays it to the new observer. This flag swallows that one replay so the editor is not
        // opened a second time.
        var skipRetainedEditId = savedInstanceState != null && mViewModel.editId.value != null
        mViewModel.editId.observe(this) { id ->
            if (skipRetainedEditId) {
                skipRetainedEditId = false
                return@observe
            }
            // A null id opens nothing.
            if (id != null) AIEditActivity.start(this, id)
        }
        mViewModel.deletedId.observe(this) { mViewModel.loadMyList() }
    }

    // This is also the first load, since initViews starts none. Coming back from the create or
    // edit screens therefore shows their changes.
    override fun onResume() {
        super.onResume()
        mViewModel.loadMyList()
    }
}
