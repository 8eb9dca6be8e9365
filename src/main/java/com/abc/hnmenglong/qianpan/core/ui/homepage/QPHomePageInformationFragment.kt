/*
 * Shows the basic-information tab of a user's home page, drawing every value from the HomePageInfo
 * held in a view model shared with the host activity. initViews attaches layout managers and
 * adapters to the RecyclerViews, and onStart subscribes to homePageInfo so that each emitted info
 * runs showViewByData. showViewByData toggles sections, fills the certification labels and hands
 * freshly built lists to the four adapters through showBasicInfos. Clicks are not handled here:
 * photo and dynamic-area taps set dynamicClickEvent on the shared view model, and the level areas
 * open the level center through ARouter.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.abc.hnmenglong.qianpan.core.adapter.PersonalAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.PersonalBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicPhotosHorizontalAdapter
import com.jalvitra.shimi.core.adapter.TagAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel

/**
 * 主页面-基本信息
 */
class QPHomePageInformationFragment : BaseFragment() {
    /**
     * Comes from activityViewModels, so this fragment reads the same homePageInfo and writes the
     * same dynamicClickEvent as the host activity and any other fragment scoped to it.
     */
    private val mHomePageViewModel: HomePageViewModel by activityViewModels()

    /**
     * The adapters belong to the fragment instance, not to its view, and initRecyclerView attaches
     * them to whichever view currently exists; showBasicInfos and showViewByData only replace
     * their data.
     */
    private val personalAdapter = PersonalAdapter()// 个人信息
    private val infoAdapter = PersonalAdapter()// 实况信息
    private val tagAdapter = TagAdapter()//用户标签
    private val dynamicPhotosAdapter = DynamicPhotosHorizontalAdapter()// 水平照片的列表

    companion object {
        // Takes no arguments because everything shown comes from the shared view model.
        fun newInstance() = QPHomePageInformationFragment()
    }


    //region 填SetText 数据
    @SuppressLint("SetTextI18n")
    private fun showBasicInfos(info: HomePageInfo) {
        // Personal cells keep a fixed order: ID, gender and age are always added, and marriage,
        // education and profession follow only when their text is non-empty. The list therefore
        // has 3 to 6 cells, which fill one or two rows of the three-column grid.
        val personals = ArrayList<PersonalBean>()
        personals.add(PersonalBean("ID", info.userId.toString()))
        // Any value other than exactly "Female", including an empty one, is shown as 男.
        if (info.sex == "Female") {//传过来的字参会为"Female"
            personals.add(PersonalBean("性别", "女"))
        } else {
            personals.add(PersonalBean("性别", "男"))
        }
        personals.add(PersonalBean("年龄", "${info.age}岁"))

        val marriageStatusText = ChatUtils.getMarriageStatusText(info.marriageStatus)
        if (marriageStatusText.isNotEmpty()) {
            personals.add(PersonalBean("婚姻", marriageStatusText))
        }
        val educationText = info.schoolInfo.education
        if (educationText.isNotEmpty()) {
            personals.add(PersonalBean("学历", educationText))
        }
        val professionName = info.profession.professionName
        if (professionName.isNotEmpty()) {
            personals.add(PersonalBean("职业", professionName))
        }
        personalAdapter.setNewInstance(personals)

        // Each entry here is optional. When every field is empty the adapter gets an empty list,
        // but recycler_view_info itself stays visible.
        val infos = ArrayList<PersonalBean>()
        val annualIncomeText = info.profession.incomeText
        if (annualIncomeText.isNotEmpty()) {
            infos.add(PersonalBean("年收入", annualIncomeText))
        }
        val currentCity = info.currentCity
        if (currentCity.isNotEmpty()) {
            infos.add(PersonalBean("现居", currentCity))
        }

        val hometownText = info.homeTown.homeTownCity
        if (hometownText.isNotEmpty()) {
            infos.add(PersonalBean("家乡", hometownText))
        }

        val liveStatusText = info.liveInfo.statusDesc
        if (liveStatusText.isNotEmpty()) {
            infos.add(PersonalBean("居住", liveStatusText))
        }

        val houseStatusText = info.houseInfo.statusDesc
        if (houseStatusText.isNotEmpty()) {
            infos.add(PersonalBean("购房", houseStatusText))
        }

        val carStatusText = info.carInfo.statusDesc
        if (carStatusText.isNotEmpty()) {
            infos.add(PersonalBean("购车", carStatusText))
        }

        val appointmentStatusText = info.appointmentInfo.statusDesc
        if (appointmentStatusText.isNotEmpty()) {
            infos.add(PersonalBean("约会", appointmentStatusText))
        }

        val liveTogetherStatusText = info.liveTogetherInfo.statusDesc
        if (liveTogetherStatusText.isNotEmpty()) {
            infos.add(PersonalBean("婚前同居", liveTogetherStatusText))
        }
        val ipLocation = info.ipLocation
        if (ipLocation.isNotEmpty()) {
            infos.add(PersonalBean("IP属地", ipLocation))
        }

        // setNewInstance replaces the adapter's whole list, so repeated emissions never add
        // duplicate cells.
        infoAdapter.setNewInstance(infos)
    }

    //真人已认证/实名已认证
    private fun showCertification(info: HomePageInfo) {
        // headRealPeople is compared with the string "True", while realName is already a Boolean.
        // Each branch sets both the label text and the icon's enabled state, so an earlier state
        // never carries over.
        if (info.headRealPeople == "True") {
            requireView().findViewById<TextView>(R.id.tv_real_head).text = "真人已认证"
            requireView().findViewById<ImageView>(R.id.iv_real_head).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.tv_real_head).text = "真人未认证"
            requireView().findViewById<ImageView>(R.id.iv_real_head).isEnabled = false
        }
        if (info.realName) {
            requireView().findViewById<TextView>(R.id.tv_real_name).text = "实名已认证"
            requireView().findViewById<ImageView>(R.id.iv_real_name).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.tv_real_name).text = "实名未认证"
            requireView().findViewById<ImageView>(R.id.iv_real_name).isEnabled = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showViewByData(info: HomePageInfo) {
        //资料提示
        requireView().findViewById<TextView>(R.id.tv_info_tip).isVisible = !ChatUtils.isUserIdValid(info.userId)
        // 用户动态列表
        val mPostList = info.latestPostPic
        // isNullOrEmpty also treats a null picture list as "no posts", so the whole dynamic block
        // is hidden.
        if (mPostList.isNullOrEmpty()) {//没有动态图片 隐藏控件
            requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).setGone()
        } else {//显示控件
            requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).setVisible()
            // postNum is shown as given and can be larger than the number of preview pictures, for
            // example "最新动态(12)" above 8 thumbnails plus the more entry.
            requireView().findViewById<TextView>(R.id.tv_dynamic).text = "最新动态(${info.postNum})"//更新动态的数量
            // Eight or more preview pictures get an extra "loadMore" entry appended, so the
            // adapter gets size + 1 items; for example, 8 pictures become 9 entries with
            // "loadMore" last. The entry is added to a copy, not to the list held by info itself.
            val postPics = info.latestPostPic.toMutableList()
            if (postPics.size >= 8) postPics.add("loadMore")  //添加一个更多的占位
            dynamicPhotosAdapter.setNewInstance(postPics)//添加到适配器里面
        }
        // 认证状态
        showCertification(info)
        //填showText 数据
        showBasicInfos(info)
        // The tag section is hidden rather than left empty when the user has no tags.
        if (info.tagList.isNotEmpty()) {//用户标签
            requireView().findViewById<LinearLayout>(R.id.ll_tag).setVisible()
            tagAdapter.setNewInstance(info.tagList)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_tag).setGone()
        }

        // When the declaration is empty, tv_friend_wish keeps whatever text it had before, but its
        // container is gone.
        if (info.mySign.isEmpty()) {//征婚宣言的内容为空
            requireView().findViewById<LinearLayout>(R.id.ll_friend_wish).setGone()
        } else {//显示征婚宣言
            requireView().findViewById<LinearLayout>(R.id.ll_friend_wish).setVisible()
            requireView().findViewById<TextView>(R.id.tv_friend_wish).text = info.mySign
        }

        // Both levels must be non-null. For example, userLevel 3 with charmLevel null hides the
        // whole honor block.
        if (info.userLevel != null && info.charmLevel != null) {//两个等级都有数据才显示 荣誉
            requireView().findViewById<ConstraintLayout>(R.id.con_honor).setVisible()
            requireView().findViewById<TextView>(R.id.tv_caifu_level).text = "Lv.${info.userLevel ?: 0}"
            requireView().findViewById<TextView>(R.id.tv_meili_level).text = "Lv.${info.charmLevel ?: 0}"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_honor).setGone()
        }

        // This check runs last, so for an AI robot user it overrides the visibility set above:
        // con_honor is hidden even when both levels exist. For other users nothing is re-shown
        // here, because every toggled section is set explicitly earlier.
        if (info.userType == "AIRobot") {//AI机器人用户 隐藏个人资料
            requireView().findViewById<TextView>(R.id.iv_info).setGone()//个人数据 标签
            requireView().findViewById<RecyclerView>(R.id.recycler_view_info).setGone()//个人数据 列表
            requireView().findViewById<ConstraintLayout>(R.id.con_certificate_info).setGone()//实名认证
            requireView().findViewById<ConstraintLayout>(R.id.con_honor).setGone()  //荣耀等级
        }
    }
    //endregion


    //region 初始化
    private fun initRecyclerView() {

        // Three columns: six personal cells make two full rows, and four make one full row plus
        // one cell.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).layoutManager = GridLayoutManager(requireContext(), 3)//个人资料列表
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).addItemDecoration(GridLayoutSpaceItemDecoration3(dp2px(5), dp2px(10)))
        // Nested scrolling is turned off so these fixed-size grids do not take scroll gestures on
        // their own.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).layoutManager = GridLayoutManager(requireContext(), 3)//实况资料列表
        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).addItemDecoration(GridLayoutSpaceItemDecoration3(dp2px(5), dp2px(10)))
        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).adapter = personalAdapter// 个人信息列表适配器
        // Child clicks only do something when the clicked child is item_root and the cell's title
        // is "ID". The copied value comes from the view model's current info, not from the cell
        // text.
        personalAdapter.setOnItemChildClickListener { adapter, view, position -> // 设置子项点击监听器
            val item = adapter.data[position] as PersonalBean
            if (view.id == R.id.item_root && item.title == "ID") {
                ChatUtils.copyToClipboard(requireContext(), "${mHomePageViewModel.homePageInfo.value?.userId}", "复制成功")// 复制用户的ID
            }

        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).adapter = infoAdapter//实况资料列表适配器

        // FlexboxLayoutManager wraps tags onto new lines and aligns them to the start, so tags of
        // different widths pack into rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).layoutManager = FlexboxLayoutManager(requireContext()).apply {//标签列表布局
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).isNestedScrollingEnabled = false
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false// 关闭变更动画
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).adapter = tagAdapter// 用户的个人标签

        //横向的 最新的图片
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Every photo position, including the appended "loadMore" entry, only raises
        // dynamicClickEvent; what happens next is left to observers of the shared view model.
        dynamicPhotosAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {//click 监听开启
                mHomePageViewModel.dynamicClickEvent.value = true
            }
        })

        // Change animations are turned off for the tag and photo lists so that replacing their
        // data does not play the default change animation.
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).adapter = dynamicPhotosAdapter// 用户个人动态 最新的图片的 列表内容
        (requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false// 关闭变更动画
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).isNestedScrollingEnabled = false
    }

    /**
     * onStart calls this every time the fragment becomes visible again. Removing this fragment's
     * earlier observers first keeps exactly one subscription, so showViewByData is not called
     * several times for one emission.
     */
    private fun initViewModel() {
        mHomePageViewModel.homePageInfo.removeObservers(this)
        // Null emissions are skipped, so the views keep whatever the last non-null info filled in.
        mHomePageViewModel.homePageInfo.observe(this) { info ->// 观察主页数据
            info?.let {
                showViewByData(it)
            }
        }
    }

    /**
     * Only styles headers and reads no data, so calling it again on every onStart just reapplies
     * the same bold style.
     */
    private fun setTextBold() {
        requireView().findViewById<TextView>(R.id.tv_dynamic).boldText()//最新动态
        requireView().findViewById<TextView>(R.id.tv_label).boldText()  //标签
        requireView().findViewById<TextView>(R.id.tv_user_auth_title).boldText()//用户认证
        requireView().findViewById<TextView>(R.id.tv_honor).boldText()  //等级荣耀
    }
    //endregion

    //region 事件监听
    override fun initEvents(rootView: View) {
        //用户动态列表 点击监听
        requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).clickHandler {//开启click监听 Observe 监听
            mHomePageViewModel.dynamicClickEvent.value = true
        }
        requireView().findViewById<View>(R.id.view_caifu).clickHandler {//用户的财富等级
            // Both level areas open the same route and differ only in the TAB_TYPE value, "User"
            // for wealth and "Charm" for charm.
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").withString(IntentParamKey.TAB_TYPE.name, "User").navigation(activity)
        }
        requireView().findViewById<View>(R.id.view_meili).clickHandler {//用户的魅力等级
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").withString(IntentParamKey.TAB_TYPE.name, "Charm").navigation(activity)
        }
    }
    //endregion

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run before any data arrives, because showViewByData only feeds the adapters that
        // are attached here.
        initRecyclerView()//初始化 RecyclerView
    }

    override fun getLayoutId(): Int = R.layout.frag_home_page_information_qp

    override fun onStart() {
        super.onStart()
        // The subscription is made in onStart, after initViews, so the views and adapters already
        // exist when the current info is delivered and rendered.
        initViewModel()//(触发 showBasicInfos )
        setTextBold()//初始化 字体
    }

}
