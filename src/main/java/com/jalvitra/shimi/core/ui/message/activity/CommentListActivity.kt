/*
 * Comment-list screen with a header titled "评论" whose back button finishes the activity, above a
 * vertical RecyclerView bound to a CommentListAdapter.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.CommentListAdapter
import kotlinx.android.synthetic.main.act_comment_list.*

/**
 * 描述     评论列表
 *
 */
class CommentListActivity : BaseActivity() {

    //适配器
    private val adapter = CommentListAdapter()

    private fun initRecyclerView() {
        // LinearLayoutManager lays the comments out vertically by default.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler {
            finish()
        }
    }

    // initRecyclerView runs here so the adapter is attached while the views are being set up.
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.apply {
            textTitle.text = "评论"
        }

        initRecyclerView()
    }

    override fun getLayoutId(): Int = R.layout.act_comment_list
}
