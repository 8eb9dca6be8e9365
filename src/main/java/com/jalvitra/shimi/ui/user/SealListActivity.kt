/*
 * Shows a list of seals in a RecyclerView that works in one of two modes, chosen by the boolean
 * intent extra "EnableAction". In action mode the page shows a loading state, asks MySealViewModel
 * to load the list, and switches the state pager on net-state updates. Tapping an item opens a
 * bottom action dialog, and the chosen action code becomes an updateSealShow call. In view mode
 * the list comes only from the shared view model's sealListData, and tapping an item does nothing.
 * The enableAction flag is read inside the click and observer callbacks, so it drives both paths.
 */
package com.jalvitra.shimi.ui.user

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.SingleSeal
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.core.adapter.MySealAdapter

import kotlinx.android.synthetic.main.act_my_seal.*
import org.jetbrains.anko.imageResource
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.utils.StatusBarUtils

@Route(path = "/app/activity/SealListActivity")
class SealListActivity : BaseActivity() {

    /**
     * Supplies the net state, the loaded seal list, the action codes used in the dialog, and
     * updateSealShow.
     */
    private val mViewModel by viewModels<MySealViewModel>()


    private val mAdapter = MySealAdapter()

    /**
     * Set from the intent in initViews. It gates item clicks and whether shared seal data replaces
     * the list.
     */
    private var enableAction = false

    override fun getLayoutId(): Int {
        return R.layout.act_my_seal
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.setEmptyView(ViewHelper.createEmptyView(this, "还没有收到盖章"))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (enableAction) {
                // getItemOrNull yields null for a position outside the data, and then no dialog
                // opens.
                mAdapter.getItemOrNull(position)?.run(::showAction)
            }
        }
    }

    private fun observeViewModel() {
        mViewModel.netState().observe(this) {
            // The state may be null. Other states leave the pager as it is, so the loading view
            // stays until SUCCESS or NETWORK_ERROR arrives.
            when (it?.state) {
                NetStateType.SUCCESS -> state_pager_view.showContent()
                NetStateType.NETWORK_ERROR -> state_pager_view.showError()
                else -> {
                    // no operation
                }
            }

        }
        mViewModel.sealListData().observe(this) {
            if (it != null) mAdapter.setNewInstance(it.list)
        }
        ViewModelManager.getShareDataViewModel().sealListData.observe(this) {
            // In action mode, shared data is ignored so that it cannot overwrite the list loaded
            // through mViewModel.
            if (it != null && !enableAction) mAdapter.setNewInstance(it)
        }
    }

    private fun showAction(seal: SingleSeal) {
        val actions = mutableListOf<BottomAction>()
        // The show and showType values are compared as exact strings. For example, show "True"
        // with showType "Homepage" gives family display, hide seal and cancel.
        if (seal.show == "True") {
            if (seal.showType == "Family") {
                actions.add(BottomAction(mViewModel.hideFamilyCode(), "隐藏家族展示", "隐藏后，家族将不显示此盖章"))
            }else{
                actions.add(BottomAction(mViewModel.showFamilyCode(), "家族展示", "家族只能展示一个盖章的关系"))
            }
            actions.add(BottomAction(mViewModel.hideSealCode(), "隐藏盖章", "隐藏后，个人主页和家族将不展示此盖章"))
        }else{
            actions.add(BottomAction(mViewModel.showFamilyCode(), "家族展示", "家族只能展示一个盖章的关系"))
            actions.add(BottomAction(mViewModel.showHomepageCode(), "主页展示", "主页可展示多个盖章的关系"))
        }
        // The cancel entry's code goes through the same comparisons in onAction, and a code that
        // matches no branch sends no update.
        actions.add(BottomAction("", "取消"))
        // newInstance can return null, in which case the safe calls skip both the listener and
        // show.
        BottomActionDialog.newInstance(actionList = actions)
            ?.apply {
                setActionListener(object : BottomActionDialog.ActionListener {
                    override fun onAction(action: BottomAction) {
                        val code = action.code
                        // The branches are tested in order and only the first matching code
                        // triggers an update.
                        when {
                            code == mViewModel.hideFamilyCode() -> mViewModel.updateSealShow(
                                sealUserId = seal.sealId,
                                show = "False",
                                type = "Family"
                            )
                            code == mViewModel.showFamilyCode() -> mViewModel.updateSealShow(
                                sealUserId = seal.sealId,
                                show = "True",
                                type = "Family"
                            )
                            code == mViewModel.showHomepageCode() -> mViewModel.updateSealShow(
                                sealUserId = seal.sealId,
                                show = "True",
                                type = "Homepage"
                            )
                            // Hiding the seal sends show "False" with type "Homepage", while
                            // hiding the family display sends type "Family".
                            code == mViewModel.hideSealCode() -> mViewModel.updateSealShow(
                                sealUserId = seal.sealId,
                                show = "False",
                                type = "Homepage"
                            )
                        }
                    }

                })
            }?.show(supportFragmentManager, "BottomActionDialog")
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        this.header_page.imageViewBack
            .clicks {
                finish()
            }
        this.header_page.imageOperation
            .clicks {
                // The help icon opens the seal rule page in WebActivity.
                val url = WebUrls.sealRuleUrl
                WebActivity.start(this, url)
            }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, ChatUtils.parseColorSafe("#F5F7F9"))
        // A missing extra or a null intent leaves action mode off.
        enableAction = intent?.getBooleanExtra("EnableAction", false) ?: false
        initRecyclerView()
        observeViewModel()
        // With actions enabled the page loads and manages the user's own seals
        if (enableAction) {
            this.header_page.textTitle.text = "我的盖章"
            mAdapter.act = true
            // Shows the loading state until the net-state observer switches it to content or
            // error.
            this.state_pager_view.showLoading()
            mViewModel.loadSealList()
            this.tv_mine_attention.setVisible()
        } else {
            // In view mode the state pager is hidden, so no loading or error views appear.
            this.state_pager_view.setGone()
            this.header_page.textTitle.text = "盖章"
        }
        // The help icon is shown in both modes.
        this.header_page.imageOperation.setVisible()
        this.header_page.imageOperation.imageResource = R.mipmap.icon_fate_help
    }
}
