/*
 * Shows one user's medals or cars as a three-column grid, in the mode chosen by a boolean extra.
 * start() packs the user id and mode flag into the intent. initViews reads them, sets the title
 * and backgrounds for that mode, and asks MedalViewModel to query badges or cars. The dressBean
 * LiveData then drives two things: the observer rebuilds the grid from it, and the help button
 * reads its rule URL. The observer is registered before the query is made.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.OtherDressBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.OtherDressAdapter
import com.jalvitra.shimi.core.viewmodel.MedalViewModel

/**
 * 勋章列表/座驾列表
 */
class DressActivity : BaseActivity() {

    companion object {
        const val MEDAL_EXTRA = "Medal"

        /**
         * The activity is launched only if IntentUtils.isSafe approves the intent; otherwise the
         * call does nothing. When medal is left at its default of false, the car list is shown.
         */
        fun start(act: Activity, userId: Long, medal: Boolean = false) {
            val intent = Intent(act, DressActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra(MEDAL_EXTRA, medal)
                act.startActivity(intent)
            }
        }
    }

    /**
     * Holds the loaded data that both the help click and the list observer read.
     */
    private val viewModel: MedalViewModel by viewModels()

    private val adapter = OtherDressAdapter()

    override fun getLayoutId() = R.layout.act_medal

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.iv_back).clickHandler {
            finish()
        }

        findViewById<ImageView>(R.id.iv_help).clickHandler {
            // If nothing has loaded yet, or the rule URL is null, the click is ignored.
            val ruleUrl = viewModel.dressBean.value?.ruleUrl ?: return@clickHandler
            WebActivity.start(this, ruleUrl)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The status bar is made transparent, so the top bar is moved down by the status bar
        // height to keep it from sitting under it.
        StatusBarUtils.setTransparent(this)
        val height = StatusBarUtils.getStatusBarHeight(this)
        val topView = findViewById<View>(R.id.view_top)
        val layoutParams = topView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = height
        topView.layoutParams = layoutParams

        setupRecyclerView()

        val medal = intent?.getBooleanExtra(MEDAL_EXTRA, false) ?: false
        // The adapter's mode is set here, before any data can arrive, so every row is bound in the
        // right mode.
        adapter.medal = medal

        // The observer is registered before the query below, so the query's result reaches the
        // grid.
        observeViewModel()

        val userId = intent?.getLongExtra("UserId", 0L) ?: 0L
        // A missing or zero user id stops setup here: no title, no backgrounds and no query, so
        // the screen keeps its layout defaults.
        if (userId == 0L) return
        if (medal) {
            findViewById<TextView>(R.id.tv_title).text = "勋章列表"
            findViewById<SimpleDraweeView>(R.id.iv_bg).loadResImage(R.mipmap.bg_act_medal)
            findViewById<View>(R.id.view_bottom_bg).setBackgroundColor(ChatUtils.parseColorSafe("#FF242034"))
            viewModel.queryBadge(userId)
        } else {
            findViewById<TextView>(R.id.tv_title).text = "座驾列表"
            findViewById<SimpleDraweeView>(R.id.iv_bg).loadResImage(R.mipmap.bg_act_car)
            findViewById<View>(R.id.view_bottom_bg).setBackgroundColor(ChatUtils.parseColorSafe("#FF201F2C"))
            viewModel.queryBCar(userId)
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridLayoutSpaceItemDecoration(dp2px(5f)))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setGridSpanSizeLookup(::getSpanSize)
    }

    /**
     * View type 1 marks the header rows built in showViewByData; each one spans all 3 columns, and
     * every other item takes one cell. For example, a header followed by 4 items lays out as a
     * full-width header, a row of 3 items, then a row of 1.
     */
    private fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
        return if (viewType == 1) {
            3
        } else {
            1
        }
    }

    private fun observeViewModel() {
        viewModel.dressBean.observe(this) {
            // Null values are skipped, so the grid keeps whatever it showed before.
            if (it != null) {
                showViewByData(it)
            }
        }
    }

    private fun showViewByData(it: OtherDressBean) {
        findViewById<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(it.headPic,80f,80f)
        findViewById<TextView>(R.id.tv_nickname).text = it.nickname
        findViewById<TextView>(R.id.tv_total_count).text = "累计获得 ${it.count}"
        // Builds a flat list of section headers (type 1) and items (type 2). For example, 2 owned
        // items and 1 expired item give: header "当前拥有 2", item, item, header "已过期 1", item. An
        // empty section adds no header at all.
        val dataList = mutableListOf<MultiBean>()
        if (it.haveList.isNotEmpty()) {
            dataList.add(
                MultiBean(
                    1,
                    "当前拥有 ${it.haveList.size}"
                )
            )
            for (other in it.haveList) {
                dataList.add(
                    MultiBean(
                        2,
                        other
                    )
                )
            }
        }
        if (it.expiredList.isNotEmpty()) {
            dataList.add(
                MultiBean(
                    1,
                    "已过期 ${it.expiredList.size}"
                )
            )
            for (other in it.expiredList) {
                dataList.add(
                    MultiBean(
                        2,
                        other
                    )
                )
            }
        }
        // Replaces the adapter's whole list, rather than appending to it.
        adapter.setNewInstance(dataList)
    }
}
