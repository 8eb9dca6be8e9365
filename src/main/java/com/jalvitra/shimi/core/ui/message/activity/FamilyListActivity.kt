/*
 * Shows a paged list of family group chats with an optional advertising banner header, and lets
 * the user open a chat, open a family's page or ask how to create a family. initViews attaches the
 * adapter, observes the view model's familyListData and requests the first page. Each result goes
 * through onDataChanged to renderData, which either replaces the list (pull) or appends to it
 * (load more) and then sets the load-more footer state. Pull-to-refresh, load-more and the retry
 * views all call loadData with a different QueryType, so the view model alone decides what each
 * request fetches.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.FamilyItemBean
import com.jalvitra.shimi.comn.bean.beans.FamilyListInfo
import com.jalvitra.shimi.comn.bean.beans.TIBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.ext.DensityUtils
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyListViewModel
import kotlinx.android.synthetic.main.act_family_list.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Registered under this path for ARouter navigation, and also reachable through start in the
 * companion.
 */
@Route(path = "/message/activity/FamilyListActivity")
class FamilyListActivity : BaseVMActivity<FamilyListViewModel>() {


    /**
     * CommonDialogFragment 实例
     */
    private var commonDialogFragment: CommonDialogFragment? = null


    /**
     * 列表adapter
     */
    private val mAdapter by lazy {
        // Adapter for the family rows. Because rows are recycled, convert sets every view state in
        // both branches of each choice, so one row's state never carries into the next.
        object : BaseQuickAdapter<FamilyItemBean, BaseViewHolder>(R.layout.item_family_sm),
            LoadMoreModule {
            init {
                // Only the avatar is a child-click target; clicks anywhere else on the row go to
                // the item click listener.
                addChildClickViewIds(R.id.sdv_header)
            }

            override fun convert(holder: BaseViewHolder, item: FamilyItemBean) {

                val tvJoin = holder.getView<View>(R.id.tv_join)
                val tvRedPacket = holder.getView<TextView>(R.id.tv_join_content)
                // The flag is compared as the exact string "True", so any other value, including
                // "true" or null, shows the normal enter-chat style.
                if (item.canReceiveRedPacket == "True") {
                    // 抢红包
                    tvRedPacket.text = "抢红包"
                    tvRedPacket.textColor = ChatUtils.parseColorSafe("#FF3B30")
                    tvJoin.backgroundResource = R.drawable.bg_family_list_red_packet
                    holder.setVisible(R.id.iv_red_packet, true)
                } else {
                    // 进入群聊
                    tvRedPacket.text = "进入群聊"
                    tvRedPacket.textColor = ChatUtils.parseColorSafe("#9636EF")
                    tvJoin.backgroundResource = R.drawable.bg_purple_stroke_white_solid_6
                    holder.setGone(R.id.iv_red_packet, true)
                }

                // The cover is loaded at a scaled 80 by 80 size rather than at full resolution.
                holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(
                    item.coverPic, 80F, 80F
                )

                val tvName = holder.getView<DraweeSpanTextView>(R.id.tv_name)

                val mList = ArrayList<TIBean>()
                val tName = TIBean().apply {
                    type = 0
                    // Names longer than 7 characters are cut to their first 7 and followed by an
                    // ellipsis; for example a 10-character name shows 7 characters plus the
                    // ellipsis.
                    text = if (item.familyName.length > 7) {
                        item.familyName.substring(0, 7) + "…"
                    } else {
                        item.familyName
                    }
                }
                mList.add(tName)

                // Appends one 15dp heat icon after the name per unit of heatIconNum, so a value of
                // 3 adds three icons and zero or a negative value adds none.
                if (item.heatIconNum > 0) {
                    for (i in 0 until item.heatIconNum) {
                        val tHeat = TIBean().apply {
                            type = 1
                            imgRes = com.jalvitra.shimi.comn.R.mipmap.icon_hot_value
                            height = DimenHelper.dp2px(15)
                            width = DimenHelper.dp2px(15)
                        }
                        mList.add(tHeat)
                    }
                }

                // The name and icons are only applied when buildTextBean returns a non-null span
                // bean.
                ImageLoader2.buildTextBean(mList)?.let {
                    tvName.setSpanText(it)
                }

                val tvNo = holder.getView<TextView>(R.id.tv_no)
                // Rank badges use the position inside the data list, so header rows are subtracted
                // first. With the banner header at adapter position 0, the first family sits at
                // position 1, which gives 0 and the No.1 badge. Every row from the fourth onward
                // hides the badge.
                when (holder.adapterPosition - headerLayoutCount) {
                    0 -> {
                        tvNo.setVisible()
                        tvNo.text = "No.1"
                        tvNo.backgroundResource = R.drawable.bg_family_no_01
                    }
                    1 -> {
                        tvNo.setVisible()
                        tvNo.text = "No.2"
                        tvNo.backgroundResource = R.drawable.bg_family_no_02
                    }
                    2 -> {
                        tvNo.setVisible()
                        tvNo.text = "No.3"
                        tvNo.backgroundResource = R.drawable.bg_family_no_03
                    }
                    else -> {
                        tvNo.setGone()
                    }
                }

                val mLinearLayout = holder.getView<LinearLayout>(R.id.ll_tags)
                // An empty tag list makes the row invisible rather than gone, so the row's height
                // stays the same whether or not there are tags.
                if (item.tagList.isEmpty()) {
                    mLinearLayout.setInvisible()
                } else {
                    // Clears tags left over from a recycled row before new ones are added.
                    mLinearLayout.removeAllViews()
                    mLinearLayout.setVisible()

                    // At most three tags are drawn; with five tags only the first three appear.
                    val mSize = if (item.tagList.size <= 3) item.tagList.size else 3
                    for (i in 0 until mSize) {
                        val tTags = item.tagList[i]
                        val tag = TextView(context)
                        tag.textColor = ChatUtils.getColorRes(R.color.white)
                        tag.setPadding(dp2px(5), 0, dp2px(5), 0)
                        tag.textSize = 10f
                        tag.text = tTags.text
                        tag.gravity = Gravity.CENTER
                        tag.backgroundDrawable = GradientDrawable().also {
                            it.cornerRadius = dpToPxFloat(4)
                            it.gradientType = GradientDrawable.LINEAR_GRADIENT
                            it.setColor(ChatUtils.parseColorSafe(tTags.color))
                        }
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        // Only the second and third tags get a 5dp start margin, so the first tag
                        // sits flush with the row.
                        if (i >= 1) {
                            params.marginStart = dp2px(5)
                        }
                        mLinearLayout.addView(tag, params)
                    }
                }

                holder.setText(
                    R.id.tv_description, item.familyDesc
                )

                val llObsAni = holder.getView<View>(R.id.ll_status)
                val mObsAniTv = holder.getView<TextView>(R.id.tv_status)
                val mObsAni = holder.getView<LottieAnimationView>(R.id.lta_ani)

                val action = item.action
                mObsAniTv.text = action.title

                // Voice and Music show a looping status animation with its own background and show
                // the shadow view. Any other action type hides the status area, the animation and
                // the shadow.
                when (action.actionType) {
                    "Voice" -> {
                        llObsAni.setVisible()
                        mObsAni.setVisible()
                        holder.setGone(R.id.view_shadow, false)
                        mObsAni.setAnimation("json/ani_family_voice.json")
                        llObsAni.backgroundResource = R.drawable.bg_family_voice_ing
                        mObsAni.playAnimation()
                    }
                    "Music" -> {
                        llObsAni.setVisible()
                        mObsAni.setVisible()
                        holder.setGone(R.id.view_shadow, false)
                        mObsAni.setAnimation("json/ani_family_music.json")
                        llObsAni.backgroundResource = R.drawable.bg_family_list_music_ing
                        mObsAni.playAnimation()
                    }
                    else -> {
                        llObsAni.setGone()
                        mObsAni.setGone()
                        holder.setGone(R.id.view_shadow, true)
                    }
                }
            }

        }
    }

    /**
     * banner adapter
     */
    private val bannerAdapter by lazy {
        // Binds each banner page: it rounds the corners to 10dp and, for picture ads only, loads
        // the image at a size matching the banner's shape. Pages of any other resType get rounded
        // corners but no image.
        BGABanner.Adapter<SimpleDraweeView, AdInfoBean> { banner, view, bean, i ->
            //设置圆角
            view.hierarchy.roundingParams =
                RoundingParams.fromCornersRadius(dpToPxFloat(10))

            if (bean?.resType == MediaTypeConstants.pic) {
                // The width is the screen width minus 10dp on each side, and the height keeps a
                // 365:60 ratio. For example, on a 1080px-wide screen where 10dp is 30px, the width
                // is 1020 and the height is 1020*60/365, which gives 167.
                val mWidth = ScreenUtils2.getScreenWidth().toInt() - (dp2px(10F) * 2)
                val mHeight =
                    (mWidth * 60F / 365F).toInt()
                ImageLoader2.loadSized(
                    view, bean?.resUrl, mWidth, mHeight
                )
            }
        }
    }

    /**
     * banner 点击事件
     */
    private val bannerItemClick by lazy {
        // A page click does nothing when touchType is null. Otherwise it navigates by that type,
        // passing an empty string when touchValue is null.
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, view, bean, i ->
            val type = bean?.touchType ?: return@Delegate
            NavigationHelper.handleTouchJump(type, bean?.touchValue.orEmpty(), this)
        }
    }

    /**
     * banner 头布局
     */
    private val mHeaderView: View by lazy {
        // The header layout is inflated once and reused; renderData adds it to the adapter only
        // the first time ads arrive.
        LayoutInflater.from(this).inflate(R.layout.view_family_head, null)
    }


    companion object {

        /**
         * Opens the list with no extras, because the screen loads everything it needs itself.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity, FamilyListActivity::class.java
                )
            )
        }
    }

    /**
     * Sets the title and turns the operation text into a small white button for creating a family.
     */
    override fun setHeader() {
        pagerHeader.initHeader(title = "家族群聊", operationText = "创建家族")
        pagerHeader.textOperation.textSize = 12f
        pagerHeader.textOperation.textColor = ChatUtils.getColorRes(R.color.white)
        pagerHeader.textOperation.backgroundResource = R.drawable.bg_solid_btn5
    }

    /**
     * Each network state only swaps the adapter's empty view, so the loading, empty and error
     * views appear only while the list has no rows. States not listed here leave the current empty
     * view unchanged.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                mAdapter.setEmptyView(ViewHelper.createLoadingView(this))
            }
            NetStateType.SUCCESS -> {
                mAdapter.setEmptyView(
                    ViewHelper.createEmptyView(this, "暂无数据~")
                )
            }
            NetStateType.NETWORK_ERROR -> {
                mAdapter.setEmptyView(
                    ViewHelper.createNetworkErrorView(
                        this, "网络错误",
                        onClick = ::onNetworkRetry
                    )
                )
            }
            // Server errors show the server's message and have their own retry callback, separate
            // from plain network failures.
            NetStateType.ERROR -> {
                mAdapter.setEmptyView(
                    ViewHelper.createNetworkErrorView(
                        this, state.message.orEmpty(),
                        onClick = ::onEmptyRetry
                    )
                )
            }
            else -> {
            }
        }
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack clickHandler {
            finish()
        }

        pagerHeader.textOperation clickHandler {
            // Creating a family is not done in the app; the button opens a contact dialog and
            // records a tracking event.
            showDialog()
            trackEvent("CreateFamily")
        }

        //列表点击事件监听
        mAdapter onItemClickListener { _, _, position ->
            logger.info("onAdapterClick:$position")
            // A position with no item, such as a stale click, is ignored.
            val familyItem = mAdapter.getItemOrNull(position) ?: return@onItemClickListener
            // Opens the group chat with the family id and name, tagged with the list as the source
            // screen.
            GroupConversationActivity.start(
                this, familyItem.familyId, familyItem.familyName, "FamilyList"
            )
        }

        mAdapter onItemChildClickListener { _, view, position ->
            val familyItem = mAdapter.getItemOrNull(position) ?: return@onItemChildClickListener
            when (view.id) {
                R.id.sdv_header -> {
                    logger.info("onAdapterChildClickNew:$position")
                    // Tapping the avatar opens the family page, passing the family id under the ID
                    // key.
                    startActivity<FamilyPagerActivity>(Pair(IntentParamKey.ID.name, familyItem.familyId))
                }
                else -> {}
            }
        }

        //加载更多监听
        mAdapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)

        //下拉刷新监听
        mRefreshView.setOnRefreshListener(::onRefresh)
    }

    /**
     * The observer is registered and the adapter attached before the first request is made, so the
     * first result has a list to render into.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // The swipe-refresh view is set up here; its listener is attached separately in
        // initEvents.
        ViewHelper.setupSwipeRefresh(mRefreshView)
        mViewModel.loadData(QueryType.INIT)
    }

    /**
     * Both retry callbacks reload from scratch with INIT, not REFRESH.
     */
    private fun onEmptyRetry(view: View) {
        mViewModel.loadData(QueryType.INIT)
    }

    private fun onNetworkRetry(view: View) {
        mViewModel.loadData(QueryType.INIT)
    }

    /**
     * 观察viewModel
     */
    private fun initViewModel() {
        mViewModel.familyListData.observe(this, ::onDataChanged)
    }

    /**
     * 刷新
     */
    private fun onRefresh() {
        mViewModel.loadData(QueryType.REFRESH)
    }

    /**
     * 数据加载
     */
    private fun onDataChanged(data: ReactiveData<FamilyListInfo<FamilyItemBean>>) {
        // On failure during load-more, the footer switches to its failed state so the user can
        // retry. A failed initial load or refresh changes nothing here; the empty view comes from
        // showLoadState instead.
        if (data.isSuccess) {
            renderData(data.requireT())
        } else if (mAdapter.loadMoreModule.isLoading) {
            mAdapter.loadMoreModule.loadMoreFail()
        }
        // The refresh spinner is stopped after every result, whether it succeeded or failed.
        mRefreshView.isRefreshing = false
    }

    /**
     * 加载更多
     */
    private fun onLoadMore() {
        logger.info("loadMoreModule 加载更多")
        mViewModel.loadData(QueryType.LOAD_MORE)
    }

    /**
     * 渲染数据
     */
    private fun renderData(info: FamilyListInfo<FamilyItemBean>) {

        //数据
        val page = info.page
        // isPull means the page replaces the whole list; otherwise the page is merged with the
        // current data and appended.
        if (page.isPull) {
            mAdapter.setList(page.list)

            if (info.adList != null && info.adList!!.isNotEmpty()) {
                // The banner header is added and filled only once. Later pulls that carry ads do
                // not add a second header or reload the banner.
                if (!mAdapter.hasHeaderLayout()) {
                    mAdapter.addHeaderView(mHeaderView)
                    loadAd(info.adList)
                }
            }
        } else {
            mAdapter.addData(DensityUtils.merge(page.list, mAdapter.data))
        }

        // When more pages remain, the footer is reset for the next load. When a pull returns
        // everything, loadMoreEnd(true) hides the footer entirely. When a load-more reaches the
        // end, the footer stays visible in its end state.
        if (page.hasMore) mAdapter.loadMoreModule.loadMoreComplete()
        else if (page.isPull) mAdapter.loadMoreModule.loadMoreEnd(true)
        else mAdapter.loadMoreModule.loadMoreEnd()

    }

    /**
     * 加载广告
     */
    private fun loadAd(adList: List<AdInfoBean>?) {

        //banner
        val banner = mHeaderView.findViewById<BGABanner>(R.id.banner) ?: return
        // A null list hides the banner. An empty list stops autoplay and swiping, clears the pages
        // and hides the banner, but only if it is currently visible.
        if (adList != null) {
            if (adList.isEmpty()) {
                if (banner.isVisible) {
                    banner.setAutoPlayAble(false)
                    banner.setAllowUserScrollable(false)
                    banner.setData(adList, null)
                    banner.setGone()
                }
            } else {
                banner.setVisible()
                banner.setAdapter(bannerAdapter)
                banner.setDelegate(bannerItemClick)
                banner.setData(adList, null)
                // Autoplay runs only with two or more ads, so a single ad stays still. The jump to
                // the first page is likewise done only for multi-page banners.
                banner.setAutoPlayAble(adList.size > 1)
                banner.viewPager?.pageMargin = dp2px(10)
                if (adList.size > 1) {
                    banner.setCurrentItem(0)
                }
            }
        } else {
            banner.setGone()
        }
    }

    /**
     * Builds a fresh dialog each time the button is tapped. The confirm action copies the contact
     * handle to the clipboard, shows a success message and records a tracking event.
     */
    private fun showDialog() {
        CommonDialogFragment.newInstance(
            commonDialogFragment = commonDialogFragment,
            title = "创建家族请联系客服",
            content = "客服微信号：service_wx01",
            confirmText = "复制微信号",
            cancelText = "取消",
            actions = CommonDialogFragment.DialogActionPair(
                onConfirm = {
                    //复制微信号
                    ChatUtils.copyToClipboard(
                        this@FamilyListActivity,
                        "service_wx01",
                        "复制成功"
                    )
                    trackEvent("CopyFamilyWechat")
                }
            )
        ).showDialog(this@FamilyListActivity, "CommonDialogFragment")
    }

    override fun getLayoutId() = R.layout.act_family_list

}
