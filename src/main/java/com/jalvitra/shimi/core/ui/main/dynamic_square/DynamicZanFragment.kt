/*
 * Shows, for one post, a ranked list of the users who liked it or who sent it gifts, chosen by the
 * tab type in the arguments ("zan" or "reward"), with paging, empty and error states and one
 * bottom button. initViews reads the tab type, then prepareViewModel creates a fragment-scoped
 * DynamicZanViewModel, copies the post id into it from the activity-scoped one, and observes the
 * result for that tab. loadData starts a query, and the observer sends each page to refreshData or
 * loadDataFail. The activity-scoped model supplies postId and isMySelf and receives the count
 * strings and dismissStatus. The button either likes the post through BanNiViewModel, which leads
 * to a reload, or opens a private chat with the gift panel.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.DynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicZanItemBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.ViewOperators
import com.jalvitra.shimi.comn.ext.appendItems
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.corner
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.ImageRecyclerView
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R

/**
 * 动态点赞or打赏记录
 */
class DynamicZanFragment: BaseFragment() {

    /**
     * 标签类型（zan 或 reward）
     */
    private var tabType = ""

    /**
     * Fragment-scoped model that runs the queries and holds their results; it is null until
     * prepareViewModel runs, so the safe calls skip any query made before then.
     */
    private var zanViewModel : DynamicZanViewModel? = null
    /**
     * Shared model that performs the like and publishes like changes through dynamicChangeData,
     * which prepareViewModel observes in the zan tab.
     */
    private var banNiViewModel : BanNiViewModel = ViewModelManager.banNiViewModel
    /**
     * Activity-scoped instance shared with the host; it carries postId, isMySelf, the count
     * strings and dismissStatus.
     */
    private val viewModelLazy by activityViewModels<DynamicZanViewModel>()
    private val viewModel get() = viewModelLazy

    companion object {
        /**
         * @param type 标签类型（zan 或 reward）
         */
        fun newInstance(type: String) = DynamicZanFragment().apply {
            // Read back in initViews; a missing value becomes "", which matches neither tab, so
            // loadData then sends no query.
            arguments = Bundle().apply {
                putString(IntentParamKey.TAB_TYPE.name, type)
            }
        }
    }

    /**
     * 填充数据适配器
     */
    private val adapter = object : BaseQuickAdapter<DynamicZanItemBean, BaseViewHolder>(
        R.layout.item_dynamic_zan_list
    ), LoadMoreModule {
        override fun convert(holder: BaseViewHolder,item: DynamicZanItemBean) {
            // The first adapter row is rank one and gets a tag icon that depends on the tab. In
            // the zan tab its description is hidden. Each branch sets both visibilities because
            // holders are recycled.
            if (holder.adapterPosition == 0) {//榜 第一名
                holder.setVisible(R.id.iv_tag,true)
                    .setImageResource(R.id.iv_tag,if (tabType == "zan") R.mipmap.icon_dynamic_zan_first else R.mipmap.icon_dynamic_zan_no1)
                if (tabType == "zan"){
                    holder.setGone(R.id.tv_desc,true)
                }else{
                    holder.setVisible(R.id.tv_desc,true)
                }
            }else{//榜 其他
                holder.setGone(R.id.iv_tag,true)
                    .setVisible(R.id.tv_desc,true)
            }

            holder.getView<PhotoHeadView>(R.id.sdv_header).loadHead(//头像控件
                item.headPic, //用户头像链接
                item.headFrame,//头像框
                60,80
            )
            holder.setText(R.id.tv_nick_name,item.nickname)

            val tvSex = holder.getView<TextView>(R.id.tv_sex)
            tvSex.text = item.age.toString()
            //性别年龄设置
            if(item.sex=="Female"){
                // Any sex value other than exactly "Female", including an empty one, takes the
                // male branch and shows the user level instead of the charm level.
                val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_female)
                drawable?.let{
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the icon would not show.
                    it.setBounds(0, 0,it.minimumWidth, it.minimumHeight)
                    tvSex.setCompoundDrawables(it, null, null, null)
                }
                tvSex.setTextColor(ChatUtils.parseColorSafe("#FF9BC5"))
                tvSex.corner("#FFFFF4F7", 4, ViewOperators.NONE)
                // 显示魅力等级
                holder.setImageResource(R.id.iv_user_level, IntimateLevelHelper.getCharmLevelIcon(item.charmLevel))
            }else{
                //1、设置性别年龄背景
                val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_male)
                drawable?.let{
                    it.setBounds(0, 0,it.minimumWidth, it.minimumHeight)
                    tvSex.setCompoundDrawables(it, null, null, null)
                }
                tvSex.setTextColor(ChatUtils.parseColorSafe("#63A9FF"))
                tvSex.corner("#F3FBFF", 4, ViewOperators.NONE)
                // 显示用户等级
                holder.setImageResource(R.id.iv_user_level, IntimateLevelHelper.getUserLevelIcon(item.userLevel))
            }

            // 显示操作时间
            if (tabType == "zan"){
                // Zan rows show the formatted like time; reward rows show the gift count, e.g.
                // score 3 gives "送出3个礼物".
                holder.setText(R.id.tv_desc, TimeFormatter.formatTime(item.praiseTime))
            }else{
                holder.setText(R.id.tv_desc,"送出" + item.score + "个礼物")
            }

            //展示用户勋章
            val ll_badge_list = holder.getView<LinearLayout>(R.id.ll_badge_list)
            // Both branches set visibility so a recycled row does not keep the previous user's
            // badges.
            if (item.badgesPic.isNotEmpty()){
                ll_badge_list.setVisible()
                NavigationHelper.showBadges(ll_badge_list, item.badgesPic)
            }else{
                ll_badge_list.setGone()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_zan
    }

    override fun initEvents(rootView: View) {
        //上拉加载事件回调
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the next page (isPull false); the same tab observer receives it, and
            // refreshData appends it.
            loadData(false)
        }
        // 赞/打赏 事件
        requireView().findViewById<TextView>(R.id.btn_center).clickHandler {
             //赞帖子
            if (tabType == "zan"){
                // tabType is read at click time. The like result comes back through
                // dynamicChangeData, which reloads the list.
                banNiViewModel.praisePost(viewModel.postId)
            }else{//打赏跳私聊页面

                // The post details come from the last zanResult, which only the reward tab
                // observes; if it holds no post yet, the click does nothing.
                val item: DynamicItemBean? = zanViewModel?.zanResult?.value?.t?.post
                item?.let {//帖子详情不为空
                    // A non-empty video url quotes the video cover; otherwise the first picture is
                    // used, or "" when the post has none.
                    val entity = if (it.videoUrl.isNotEmpty() ){//视频
                        Pair(it.videoCover,"Video")
                    }else{//图片
                        Pair(it.picList.firstOrNull()?.pic?:"","Pic")
                    }

                    var quoteInfo = ChatQuoteInfo("Post",it.postId,entity.second,it.content,entity.first,it.userId)

                    // 传递参数到私聊页面
                    val bundle = Bundle().apply {
                        putLong("TargetUserId", it.userId)
                        putString("NICKNAME", it.nickname)
                        putString("HeaderPic", it.headPic)
                        putParcelable("QUOTE_INFO",quoteInfo)
                        putString("OPERATION","OPEN_GIFT")
                    }

                    // 跳转聊天页面
                    ARouter.getInstance()
                        .build("/message/activity/PrivateConversationActivity")
                        .with(bundle)
                        .navigation(requireActivity())
                        // After starting the chat screen, this tells the activity-scoped model
                        // through dismissStatus.
                        viewModel.dismissStatus.value=true
                }

            }

        }

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must be set before prepareViewModel and loadData, since both branch on it.
        tabType = arguments?.getString(IntentParamKey.TAB_TYPE.name) ?: ""
        //初始化ViewModel
        prepareViewModel()
        requireView().findViewById<ImageRecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<ImageRecyclerView>(R.id.mRecyclerView).adapter = adapter

        // 赞/打赏按钮背景
        requireView().findViewById<TextView>(R.id.btn_center).corner("#AD61FE", 8, ViewOperators.NONE)
        if(tabType=="zan"){
            requireView().findViewById<TextView>(R.id.btn_center).setText("赞")
        }else{
            requireView().findViewById<TextView>(R.id.btn_center).setText("打赏")
            // In the reward tab the button is shown only when the viewer is not the post's owner;
            // in the zan tab refreshData decides its visibility.
            if(!viewModel.isMySelf){
                requireView().findViewById<TextView>(R.id.btn_center).setVisible()
            }

        }

        //首次加载请求
        loadData(true)
    }

    /**
     * 初始化ViewModel并注册观察者
     */
    private fun prepareViewModel(){
        // ViewModelProvider(this) gives this fragment its own instance, so each tab keeps its own
        // list while postId comes from the shared model.
        zanViewModel = ViewModelProvider(this)[DynamicZanViewModel::class.java]
        zanViewModel?.postId = viewModel.postId//帖子id
        if (tabType == "zan"){
            // The zan tab listens to rewardResult and writes praiseNum as text into rewardNumber,
            // e.g. 12 becomes "12" and 0 becomes "".
            zanViewModel?.rewardResult?.observe(this) {
                if (it == null) return@observe
                if (it.isSuccess) {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()
                    refreshData(it.requireT())
                    viewModel.rewardNumber.value = if (it.requireT().praiseNum > 0) "${it.requireT().praiseNum}" else ""
                }else if (it.state == NetStateType.ERROR){//刷新失败
                    loadDataFail(it.isRefresh)
                }
            }

            //点赞结果
            banNiViewModel.dynamicChangeData.observe(this){ changeResult: DynamicChangeResult? ->
                if (changeResult == null)return@observe
                // 点赞成功刷新数据，点取消赞不处理
                if (changeResult.praise == true && changeResult.postId == viewModel.postId && (zanViewModel?.rewardResult?.value?.isSuccess == true)) {
                    // Reloads the first page only after a like of this same post, not an unlike,
                    // and only when the last list result succeeded.
                    loadData(true)
                }
            }

        }else if (tabType == "reward"){
            // The reward tab listens to zanResult and writes rewardNum as text into zanNumber; 0
            // gives "".
            zanViewModel?.zanResult?.observe(this) {
                if (it == null) return@observe
                if (it.isSuccess) {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()
                    refreshData(it.requireT())
                    viewModel.zanNumber.value = if (it.requireT().rewardNum > 0) "${it.requireT().rewardNum}" else ""
                }else if (it.state == NetStateType.ERROR){//刷新失败
                    loadDataFail(it.isRefresh)
                }
            }

        }

        // Only a network error and loading change the state page here. Retry shows loading and
        // requests the first page again; other states are left to the tab observers.
        zanViewModel?.loadState?.observe(this) {
            if (it == null) return@observe
            when (it.state) {
                NetStateType.NETWORK_ERROR -> {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(onRetry = View.OnClickListener {
                        requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                        //刷新数据
                        loadData(true)
                    })
                }
                NetStateType.LOADING -> {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                }

                else -> {

                }
            }
        }
    }

    /**
     * 加载列表数据
     * @param isPull 是否下拉刷新
     */
    private fun loadData(isPull: Boolean) {
        // A tab type other than these two sends no query.
        if (tabType == "zan"){
            zanViewModel?.queryPraiseList(isPull)
        }else if (tabType == "reward"){
            zanViewModel?.queryRewardList(isPull)
        }
    }

    /**
     * 根据动态list信息刷新列表数据
     */
    private fun refreshData(info:DynamicListInfo<DynamicZanItemBean>){
        //分页数据为空且刷新页面
        if (info.list.isEmpty() && info.isPull) {
            // An empty first page shows the empty state, or a toast if rows are still shown, and
            // hides the bottom button.
            loadDataFail(info.isPull)

            requireView().findViewById<TextView>(R.id.btn_center).setGone()
            return
        }

        if (info.isPull) {
            //点赞判断
            if (tabType == "zan") {
                // In the zan tab the button stays visible only while the viewer has not yet liked
                // the post.
                if (!info.hasPraised) {
                    requireView().findViewById<TextView>(R.id.btn_center).setVisible()
                }else{
                    requireView().findViewById<TextView>(R.id.btn_center).setGone()
                }
            }
            //刷新
            adapter.setList(info.list)
        } else {
            //添加数据
            adapter.appendItems(info.list)
        }
        // loadMoreComplete keeps paging open; loadMoreEnd stops further load-more calls for this
        // list.
        if (info.hasMore) {
            //更新列表
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    /**
     * 列表数据加载失败
     * @param isPull   是否为下拉刷新
     */
    private fun loadDataFail(isPull: Boolean) {
        // A failed refresh shows the empty page only when no rows exist yet; a failed next page
        // marks the load-more footer as failed so paging can be retried.
        if (isPull) {
            //当前页面无内容时加载失败页面
            if (adapter.data.isEmpty()) {
                // Texts are per tab. The empty-page button clicks the bottom button, so it likes
                // the post or opens the gift chat like that button does.
                val btnText = if (tabType == "zan") "抢首赞" else if (tabType == "reward") "抢榜一" else ""
                val desc = if (tabType == "zan") "还没收到赞，快来抢首赞吧" else if (tabType == "reward") "还没收到打赏，快来抢榜一吧" else  ""
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(message= desc, btnText = btnText, listener = {
                    
                    requireView().findViewById<TextView>(R.id.btn_center).performClick()
                })
            } else {
                // Existing rows are kept, and only a toast reports the failed refresh.
                ToastUtils.show("刷新失败")
            }
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

}
