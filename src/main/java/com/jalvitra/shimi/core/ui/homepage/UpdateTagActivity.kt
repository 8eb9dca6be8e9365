/*
 * Lets the user pick tags from a grouped list, up to a maximum, and saves the ids of the picked
 * tags. Setup wires the list and the LiveData observers, then queryAllTag starts the load. The
 * loaded TagListBean is flattened into rows, with one title row per group. Clicks flip each
 * SingleTag's string flag selected in place and keep the view model's selCount in step. Save reads
 * the same bean, and a true successFlag closes the screen.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.bean.beans.TagListBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.UpdateTagAdapter
import com.jalvitra.shimi.core.viewmodel.UpdateTagViewModel

/**
 *修改标签
 */
class UpdateTagActivity : BaseActivity() {

    private val viewModel by viewModels<UpdateTagViewModel>()

    private val adapter = UpdateTagAdapter()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        initViewModel()
        viewModel.queryAllTag()
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).clickHandler {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).clickHandler {
            // Joins the ids of selected tags with commas and no trailing comma, so ids 3 and 7
            // give "3,7". With nothing selected, an empty string is still sent.
            val sel = StringBuffer()
            // Reading the bean works because the adapter rows are the same SingleTag objects as in
            // each tagList, so toggled flags show up here. Title rows are not in any tagList, so
            // they are never collected.
            viewModel.tagBean.value?.typeList?.forEach {
                it.tagList.forEach { singleTag ->
                    if (singleTag.selected == "True") {
                        if (sel.isNotEmpty()) {
                            sel.append(",")
                        }
                        sel.append(singleTag.tagId)
                    }
                }
            }
            viewModel.updateTag(sel.toString())
        }
    }

    override fun getLayoutId() = R.layout.act_update_tag

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).run {
            // WRAP lets tag chips flow onto new rows when a row is full.
            val manager = FlexboxLayoutManager(this@UpdateTagActivity)
            manager.flexWrap = FlexWrap.WRAP
            layoutManager = manager
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemClickListener(::onItemClick)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions with no item, or with an item that is not a SingleTag, are ignored.
        val item = adapter.getItemOrNull(position) as? SingleTag?: return
        if(item.localTitle == "True") {
            //标题不能选中
            return
        }

        if(item.selected == "True") {
            //去掉选中
            item.selected = "False"
            this.adapter.notifyItemChanged(position)
            // selCount is adjusted by hand on each flip and is never recounted from the flags, so
            // any other change to selected must adjust it too.
            viewModel.selCount --
            showSelCount()
        } else {
            // With maxSelCount 5 and selCount 5, a sixth pick only shows the toast and the tag
            // stays unselected.
            if(viewModel.selCount>=viewModel.maxSelCount) {
                ToastUtils.show("最多可选择${viewModel.maxSelCount}个标签")
            } else {
                //选中
                item.selected = "True"
                this.adapter.notifyItemChanged(position)
                viewModel.selCount ++
                showSelCount()
            }
        }


    }

    private fun initViewModel() {
        viewModel.tagBean.observe(this) {
            onTagListLoaded(it)
        }

        viewModel.loadState.observe(this) {
            onNetStateChanged(it)
        }

        viewModel.successFlag.observe(this) {
            onFinishRequested(it)
        }
    }

    private fun onTagListLoaded(tagBean : TagListBean?) {
        tagBean?.also {
            showViewByData(it)
        }
    }

    private fun onNetStateChanged(state : NetState?) {
        // A null state or any other type leaves the page as it is.
        when(state?.state) {
            NetStateType.LOADING -> {
                //开始加载，显示加载中
                val statePagerView = findViewById<StatePageView>(R.id.state_pager_view)
                statePagerView.showLoading()
            }
            NetStateType.SUCCESS -> {
                //数据加载成功
                val statePagerView = findViewById<StatePageView>(R.id.state_pager_view)
                statePagerView.showContent()
            }
            NetStateType.NETWORK_ERROR -> {
                //网络异常，显示错误
                ToastUtils.show("网络异常")
                val statePagerView = findViewById<StatePageView>(R.id.state_pager_view)
                // Retry reruns the query, and the observers already attached handle its results.
                statePagerView.showError(onRetry = {
                    onRetryClicked(it)
                })
            }
            else -> {}
        }
    }

    private fun onRetryClicked(view : View) {
        //重试
        viewModel.queryAllTag()
    }

    private fun onFinishRequested(isSuccess : Boolean?) {
        // A null or false value keeps the screen open.
        if(true == isSuccess) {
            finish()
        }
    }

    private fun showSelCount() {
        findViewById<TextView>(R.id.tv_sel_count).text = "已选 ${viewModel.selCount}/${viewModel.maxSelCount}"
    }

    /**
     * 展示数据信息
     */
    private fun showViewByData(tagBean: TagListBean) {
        // Shows whatever selCount the view model holds when the data arrives.
        showSelCount()
        val list = mutableListOf<SingleTag>()
        tagBean.typeList.forEach {
            // Two groups of three tags give eight rows: a title row, three tags, a title row,
            // three tags. Title rows carry only typeName.
            list.add(SingleTag(typeName = it.typeName, localTitle = "True"))
            list.addAll(it.tagList)
        }
        // Replaces all adapter rows with the new list.
        adapter.setNewInstance(list)
    }


}
