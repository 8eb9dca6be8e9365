/*
 * Runs the game hall screen: it loads the user's game info through GameHallViewModel, fills a game
 * list whose header shows avatar, nickname and bean balance, and handles taps on games. A tap
 * first requires real-name status, then either shows a registration agreement dialog (new users)
 * or asks the view model for a game code. A successful code opens a web page and sets a flag so
 * that later resumes start a one-second timer. That timer sets mNeedRefresh, and its observer
 * reloads the data and clears the flag. All data arrives through view model LiveData handled in
 * observeViewModel, and dialogs are queued through OrderDialogManager.
 */
package com.jalvitra.shimi.core.ui.game

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.bean.game.GameInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.GameListAdapter
import com.jalvitra.shimi.core.ui.dialog.GameHallDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_game_hall.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 游戏大厅页面
 */
@RequiresApi(Build.VERSION_CODES.N)
@Route(path = "/core/activity/GameCenterActivity")
class GameHallActivity : BaseVMActivity<GameHallViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_game_hall

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Holds the pending refresh timer so a new resume or onDestroy can cancel it.
     */
    private var timerDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
    }

    /**
     * Only ever set to true, so after the first game launch every resume schedules a refresh.
     */
    private var shouldScheduleTimer = false
    override fun onResume() {
        super.onResume()
        if (shouldScheduleTimer) {
            // Cancelling the previous timer keeps quick repeated resumes from stacking several
            // refreshes.
            timerDisposable?.dispose()
            timerDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread, and the mNeedRefresh observer turns this into a
                    // REFRESH query.
                    mViewModel.mNeedRefresh.value = true
                })
        }
    }

    private val headerViewLazy: View by lazy {
        val headerView = View.inflate(this, R.layout.header_game_hall, null)
        val btnExchange = headerView.findViewById<TextView>(R.id.btn_exchange)
        btnExchange.clickHandler {
            val gameHallDialog = GameHallDialog.newInstance()
            gameHallDialog.showPositive(this.supportFragmentManager, "GameHallDialog")
        }

        val tvGoldCoinTip = headerView.findViewById<TextView>(R.id.tv_content)
        tvGoldCoinTip.clickHandler {
            // Both strings stay empty until a successful load fills them from gameBeansTips, so
            // earlier taps do nothing.
            if (tipsTitle.isNotEmpty() && tipsContent.isNotEmpty()) {
                val commonDialogFragment = CommonDialogFragment.newInstance(
                    title = tipsTitle,
                    content = tipsContent,
                    confirmText = "知道了"
                )
                OrderDialogManager.show(
                    orderedRequest = commonDialogFragment,
                )
            }
        }
        headerView
    }

    private val footerViewLazy: View by lazy {
        val footerView = View.inflate(this, R.layout.footer_game_hall, null)
        return@lazy footerView
    }

    private var tipsTitle: String = ""
    private var tipsContent: String = ""

    /**
     * Creating the adapter also attaches the layout manager, header and footer to rv_game, so the
     * list has no adapter until the first successful load touches this property.
     */
    private val adapterLazy: GameListAdapter by lazy {
        val mAdapter = GameListAdapter()
        rv_game.layoutManager = LinearLayoutManager(this)
        rv_game.adapter = mAdapter
        mAdapter.addHeaderView(headerViewLazy)
        mAdapter.addFooterView(footerViewLazy)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = adapter.data[position] as GameInfo
            // If no game data has loaded, or it holds no payload, the tap is ignored.
            mViewModel.gameData.value?.t?.let { gameData ->
                if (!gameData.realUser) {
                    val navigation =
                        ARouter.getInstance().build("/realname/activity/RealNameDialog")
                            .navigation() as? BaseDialogFragment
                    navigation?.show(supportFragmentManager, "REAL_NAME_DIALOG")
                    return@setOnItemClickListener
                }
                // protocolValue maps each placeholder in protocol to an object with name and url.
                // The first pass swaps keys for names, e.g. "read {a}" with
                // {"{a}":{"name":"Terms","url":"…"}} becomes "read Terms". The second pass makes
                // each name clickable. A missing or non-string name or url makes the cast throw.
                if (itemData.newUser) {
                    var protocolTxt = itemData.protocol
                    val infoMap = JSON.parseObject(
                        itemData.protocolValue,
                        object : TypeReference<MutableMap<String, JSONObject>>() {})
                    infoMap.entries.forEach {
                        val s = it.value["name"] as String
                        protocolTxt = protocolTxt.replace(it.key, s)
                    }
                    // The spans are applied to the fully replaced text, because the names are
                    // searched for in that final string.
                    val span = SpannableStringBuilder(protocolTxt)
                    infoMap.entries.forEach {
                        val name = it.value["name"] as String
                        val url = it.value["url"] as String
                        NavigationHelper.applyClickSpan(span, protocolTxt, name, url, this)
                    }
                    val commonDialogFragment = CommonDialogFragment.newInstance(
                        title = "注册说明",
                        content = span,
                        confirmText = "同意注册",
                        actions =
                        CommonDialogFragment.DialogActionPair(onConfirm = {
                            mViewModel.agreeProtocol(itemData.gameId)
                        })
                    )
                    OrderDialogManager.show(
                        orderedRequest = commonDialogFragment,
                    )
                } else {
                    // Existing users request the code directly, and the result is handled by the
                    // mGameCode observer.
                    mViewModel.getCode(itemData.gameId)
                }
            }
        }
        mAdapter
    }

    /**
     * LOADING leaves refreshView as it was. Errors hide it and offer a retry that calls queryInfo
     * with its default argument.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
                refreshView.setVisible()
            }

            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                refreshView.setGone()
                state_pager_view.showError(showRetry = true, onRetry = {
                    mViewModel.queryInfo()
                })
            }

            else -> {
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.initHeader(
            leftIcon = R.mipmap.icon_back_black_01,
            title = "游戏大厅"
        )
        header_view.setBackground(null)
        // With a transparent status bar the content draws under it, so the header is pushed down
        // by the status bar height by hand.
        StatusBarUtils.setTransparent(this, false)
        // fitSystemWindow
        (header_view.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)

        header_view.imageViewBack.clickHandler {
            finish()
        }

        // The first load uses INIT, while pull-to-refresh and later reloads use REFRESH.
        mViewModel.queryInfo(QueryType.INIT)
        refreshView.setOnRefreshListener {
            mViewModel.queryInfo(QueryType.REFRESH)
        }

        observeViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        ToastUtils.show("收到实名认证结果：${event.result}")
        // Only the exact string "success" triggers a reload; any other result just shows the
        // toast.
        if (event.result == "success") {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    private fun observeViewModel() {
        mViewModel.gameData.observe(this) { gameData ->
            refreshView.isRefreshing = false
            if (gameData.state == NetStateType.SUCCESS) {
                val data = gameData.requireT()
                adapterLazy.setList(data.games)
                // Called after setList so the whole list, header included, is redrawn.
                adapterLazy.notifyDataSetChanged()

                headerViewLazy.findViewById<SimpleDraweeView>(R.id.sdv_header)
                    .loadImage(data.headUrl)
                headerViewLazy.findViewById<TextView>(R.id.tv_name).text = data.nickname
                headerViewLazy.findViewById<TextView>(R.id.tv_content).text = data.gameBeans.toString()
                // Shown on each successful load that carries awardTips. Dismissing it triggers a
                // refresh, which shows it again if awardTips is still non-empty.
                if (data.awardTips.isNotEmpty()) {
                    OrderDialogManager.show(
                        orderedRequest = CommonDialogFragment.newInstance(
                            title = "每日礼包",
                            content = data.awardTips,
                            confirmText = "立即领取",
                            imageRes = R.mipmap.icon_game_hall,
                            actions = CommonDialogFragment.DialogActionPair(
                                onDismiss = { mViewModel.queryInfo(QueryType.REFRESH) }
                            )
                        )
                    )
                }
                // Splits at the first "#": "Title#Body" gives title "Title" and content "Body".
                // Without "#", both substringBefore and substringAfter return the whole string.
                tipsTitle = data.gameBeansTips.substringBefore("#")
                tipsContent = data.gameBeansTips.substringAfter("#")
            }
        }
        mViewModel.mGameCode.observe(this) { gameCode ->
            if (gameCode.isSuccess) {
                if (gameCode.isNew()) {
                    val data = gameCode.requireT()
                    val bundle = Bundle()
                    bundle.putString("web_url", data.gameUrl)
                    ARouter.getInstance().build("/common_ly/activity/WebActivity_sm").with(bundle)
                        .navigation()
                    // Arms the refresh timer for the resume that follows returning from the web
                    // page.
                    shouldScheduleTimer = true
                }
            }else{
                if(gameCode.state == NetStateType.ERROR){
                    gameCode.error?.let {
                        // Only busiCode 1700 gets the toast and exchange dialog; other errors show
                        // nothing here.
                        if(it.busiCode == 1700){
                            ToastUtils.show("你的余额不足了")
                            val gameHallDialog = GameHallDialog.newInstance()
                            gameHallDialog.showPositive(supportFragmentManager, "GameHallDialog")
                        }
                    }
                }
            }
        }
        mViewModel.mNeedRefresh.observe(this) {
            // Resetting to null after handling makes each true a fresh change. The null emission
            // that follows is ignored by this check.
            if (it != null) {
                mViewModel.queryInfo(QueryType.REFRESH)
                mViewModel.mNeedRefresh.value = null
            }
        }
    }
}
