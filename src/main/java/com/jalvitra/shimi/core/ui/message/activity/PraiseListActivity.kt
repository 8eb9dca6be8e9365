/*
 * Shows a vertical list through PraiseListAdapter, reusing the act_comment_list layout with a
 * retitled header and a back button that closes the page.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.PraiseListAdapter
import kotlinx.android.synthetic.main.act_comment_list.*

class PraiseListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_comment_list

    // Created with the activity, so it already exists when initRecyclerView attaches it.
    private val adapter = PraiseListAdapter()

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "点赞"
        initRecyclerView()
        // Load-more is switched on only after initRecyclerView has attached the adapter to the
        // list.
        adapter.loadMoreModule.isEnableLoadMore = true
    }
}
