/*
 * Fills a user's profile detail page from the HomePageInfo published by an activity-scoped
 * HomePageViewModel. The page covers recent post photos, wealth and charm levels, the sign text,
 * verification marks, info chips, tags, seals, family and an achievement block of gifts, cars and
 * badges. initViews attaches layout managers and adapters once the view exists. onStart
 * re-registers the homePageInfo observer and bolds headings, and every non-null emission goes to
 * showViewByData, which calls helpers that look up views with requireView() and toggle them
 * between visible and gone. Taps open other screens through ARouter or direct activity starts,
 * some after writing showDynamicList or needRefresh on the shared view model.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.bean.beans.FamilyItemBean
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.SingleSeal
import com.jalvitra.shimi.comn.bean.beans.TIBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.RoundImageView
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicPhotosHorizontalAdapter
import com.jalvitra.shimi.core.adapter.MySealAdapter
import com.jalvitra.shimi.core.adapter.PersonalAdapter
import com.jalvitra.shimi.core.adapter.TagAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Holds no profile data of its own: what is shown always comes from the latest homePageInfo value,
 * so the page can be redrawn any number of times with the same info.
 */
class HomePageInformationFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so homePageInfo, userId, showDynamicList, needRefresh and
     * enableAction are the same instances other fragments of that activity see.
     */
    private val homePageViewModel: HomePageViewModel by activityViewModels()
    private val bannerAdapter by lazy {
        object : BGABanner.Adapter<SimpleDraweeView, String> {
            override fun fillBannerItem(banner: BGABanner?, itemView: SimpleDraweeView, url: String?, position: Int) {
                if (url == null) return
                if (url.isNotEmpty() && itemView.getTag(R.id.sdv_url) == url) return

                itemView.hierarchy.roundingParams =
                    RoundingParams.fromCornersRadius(dpToPxFloat(6))
                itemView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                ImageLoader2.loadSized(
                    itemView, url,
                    dp2px(24),
                    dp2px(24)
                )
                itemView.setTag(R.id.sdv_url, url)
            }
        }
    }

    /**
     * The adapters are created once with the fragment and reused across renders; each render swaps
     * their data with setList or setNewInstance rather than building new adapters.
     */
    private val sealAdapter: MySealAdapter = MySealAdapter(false)
    private val tagAdapter: TagAdapter = TagAdapter()
    private val personalAdapter: PersonalAdapter = PersonalAdapter()
    /**
     * residenceAdapter and basicInfoAdapter share PersonalAdapter with personalAdapter but are
     * bound to different RecyclerViews; only basicInfoAdapter gets the copy click listener, and
     * its items are always Strings.
     */
    private val residenceAdapter: PersonalAdapter = PersonalAdapter()
    private val basicInfoAdapter: PersonalAdapter = PersonalAdapter()
    private val dynamicPhotosAdapter = DynamicPhotosHorizontalAdapter()

    companion object {
        // Takes no arguments because everything the page shows is read from the shared view model.
        fun newInstance(): HomePageInformationFragment {
            return HomePageInformationFragment()
        }
    }

    private fun initViewModel() {
        // initViewModel runs on every onStart, so earlier observers owned by this fragment are
        // removed first; without this each stop and start cycle would add another observer and
        // showViewByData would run several times per emission.
        homePageViewModel.homePageInfo.removeObservers(this)
        // A LiveData observer that becomes active receives the current value again, so the whole
        // page is redrawn on each start; null values are skipped and leave the last render in
        // place.
        homePageViewModel.homePageInfo.observe(this) {info->
            info?.let {
                showViewByData(it)
            }
        }
    }

    /**
     * Chooses one of three states: a family bean shows the family card; no bean and no myFamilyId
     * hides the whole family section; no bean but a myFamilyId shows the invite row instead. For
     * example bean null with myFamilyId 42 reaches the else branch.
     */
    private fun renderFamilyUi(bean: FamilyItemBean?, myFamilyId: Long?) {
        val familyRoot = requireView().findViewById<ConstraintLayout>(R.id.family_layout)
        when {
            bean != null -> {
                familyRoot.setVisible()
                val familyLayout = requireView().findViewById<ConstraintLayout>(R.id.con_family_user)
                familyLayout.setVisible()
                requireView().findViewById<ConstraintLayout>(R.id.family_invite).setGone()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_family).loadScaledImage(
                    bean.coverPic,
                    80f,
                    80f
                )
                // Tapping the card area opens the group conversation with the familyId passed as
                // TargetUserId, while the cover image below opens the family page with the same id
                // under IntentParamKey.ID.
                familyRoot.clickHandler {
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", bean.familyId)
                    bundle.putString("GROUP_NAME", bean.familyName)
                    bundle.putString("source_type", "UserHome")
                    ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                        .with(bundle).navigation()
                }
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_family).clickHandler {
                        ARouter.getInstance()
                            .build("/message/activity/FamilyPagerActivity")
                            .withLong(IntentParamKey.ID.name, bean.familyId)
                            .navigation()
                    }
                requireView().findViewById<TextView>(R.id.tv_family_name).text = bean.familyName
            }

            // Reached only when bean is null, so a missing family with no family id of the
            // viewer's own leaves nothing to show.
            myFamilyId == null -> {
                familyRoot.setGone()
            }

            else -> {
                familyRoot.setVisible()
                requireView().findViewById<ConstraintLayout>(R.id.con_family_user).setGone()
                requireView().findViewById<ConstraintLayout>(R.id.family_invite).setVisible()
                requireView().findViewById<TextView>(R.id.tv_family_join).clickHandler {
                    // After sending the JoinFamily invite the button is disabled and restyled in
                    // place. Nothing in this branch restores it, so it stays disabled for the life
                    // of this view even if the page is rendered again.
                    ViewModelManager.banNiViewModel.sendInviteMessage(homePageViewModel.userId, "JoinFamily")
                    requireView().findViewById<TextView>(R.id.tv_family_join).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_family_join).text = "已邀请"
                    requireView().findViewById<TextView>(R.id.tv_family_join).textColor = ChatUtils.parseColorSafe("#C5C5C5")
                    requireView().findViewById<TextView>(R.id.tv_family_join)
                        .backgroundResource = R.drawable.bg_grey_stroke_8
                }
            }
        }
    }

    /**
     * Uses the paint's fake bold flag instead of a bold typeface; it is re-applied on each
     * onStart, which has no further effect once set.
     */
    private fun setTextBold() {
        requireView().findViewById<TextView>(R.id.tv_dynamic).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_info).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_certificate).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_friend_wish_title).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_level).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_tag_title).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_achievement).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_family).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_seal).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_family_name).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.f_text01).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_seal).paint.isFakeBoldText = true
    }

    /**
     * The empty branch hides the span text and shows sdv_medal; with items, only the first URL is
     * drawn as a 50 by 12 dp image span. The only caller passes a non-empty list, so from there
     * only the else branch runs.
     */
    private fun showBadge(list: List<String>) {
        if (list.isEmpty()) {
            requireView().findViewById<DraweeSpanTextView>(R.id.stv_medal).setGone()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_medal).setVisible()
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_medal).setGone()
            val iconList = arrayListOf<TIBean>()
            requireView().findViewById<DraweeSpanTextView>(R.id.stv_medal).setVisible()
            val tiBean1 = TIBean()
            tiBean1.type = 1
            tiBean1.url = UrlHelper.resolveUrl(list[0])
            tiBean1.height = dp2px(12)
            tiBean1.width = dp2px(50)
            iconList.add(tiBean1)
            // If no text bean can be built, the method returns with stv_medal already visible and
            // still holding whatever it showed before.
            val textBean = ImageLoader2.buildTextBean(iconList, "   ") ?: return
            requireView().findViewById<DraweeSpanTextView>(R.id.stv_medal).setSpanText(textBean) { }
        }
    }

    /**
     * Only taps on the iv_copy child do anything. The cast to String holds because this listener
     * is attached only to basicInfoAdapter, whose data is the userInfos String list, so tapping
     * copy on "ID:12345" copies that whole text including the prefix.
     */
    private fun copyTextOnClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_copy -> {
                ChatUtils.copyToClipboard(
                    requireContext(),
                    adapter.data[position] as String,
                    "复制成功"
                )
            }
        }
    }

    /**基本信息*/
    private fun showBasicInfos(info: HomePageInfo) {
        // Sex and age are always added: any sex other than exactly "Female", including empty,
        // shows 男. The other fields are added only when non-empty. For example Female, 28 and
        // incomeText "20-30万" give ["女", "28岁", "年收入：20-30万"].
        val basicInfos = info.run {
            arrayListOf<Any>().apply {
                if (info.sex == "Female") add("女") else add("男")
                add("${info.age}岁")
                ChatUtils.getMarriageStatusText(info.marriageStatus).let {
                    if (it.isNotEmpty()) add(it)
                }
                info.schoolInfo.education.let {
                    if (it.isNotEmpty()) add(it)
                }
                info.profession.professionName.let {
                    if (it.isNotEmpty()) add(it)
                }
                info.profession.incomeText.let {
                    if (it.isNotEmpty()) add("年收入：$it")
                }
            }
        }

        // The chip list and its leading icon are shown or hidden together so the icon never stands
        // beside an empty row.
        if (basicInfos.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).setVisible()
            requireView().findViewById<ImageView>(R.id.iv_personal).setVisible()
            personalAdapter.setNewInstance(basicInfos)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).setGone()
            requireView().findViewById<ImageView>(R.id.iv_personal).setGone()
        }


        // Every residence item is optional; currentCity "杭州" becomes "现居杭州", and when all five
        // values are empty the list and the location icon are hidden.
        val residencyInfos = info.run {
            arrayListOf<Any>().apply {
                currentCity.let {
                    if (it.isNotEmpty()) add("现居$it")
                }
                homeTown.homeTownCity.let {
                    if (it.isNotEmpty()) add("家乡：${it}")
                }
                liveInfo.statusDesc.let {
                    if (it.isNotEmpty()) add(it)
                }
                houseInfo.statusDesc.let {
                    if (it.isNotEmpty()) add(it)
                }
                carInfo.statusDesc.let {
                    if (it.isNotEmpty()) add(it)
                }
            }
        }
        if (residencyInfos.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).setVisible()
            requireView().findViewById<ImageView>(R.id.iv_location).setVisible()
            residenceAdapter.setNewInstance(residencyInfos)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).setGone()
            requireView().findViewById<ImageView>(R.id.iv_location).setGone()
        }


        // The ID entry is always added, so this list is never empty and its RecyclerView gets no
        // visibility toggle; status texts get a fixed suffix, so a statusDesc "接受" becomes "接受约会".
        val userInfos = info.run {
            arrayListOf<String>().apply {
                appointmentInfo.statusDesc.let {
                    if (it.isNotEmpty()) add(it + "约会")
                }
                liveTogetherInfo.statusDesc.let {
                    if (it.isNotEmpty()) add(it + "婚前同居")
                }
                add("ID:" + info.userId)
                ipLocation.let {
                    if (it.isNotEmpty()) add("IP属地:$it")
                }
            }
        }
        basicInfoAdapter.setNewInstance(userInfos)
    }

    /**认证信息*/
    private fun showCertification(info: HomePageInfo) {
        // headRealPeople is a String compared with "True" exactly, so any other value, lowercase
        // "true" included, shows the unverified icon and grey text; realName below is a plain
        // Boolean.
        if (info.headRealPeople == "True") {
            requireView().findViewById<RoundImageView>(R.id.iv_real_authentication).imageResource =
                R.mipmap.icon_real_authentication
            requireView().findViewById<TextView>(R.id.tv_real_authentication).text = "真人已认证"
            requireView().findViewById<TextView>(R.id.tv_real_authentication)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            requireView().findViewById<RoundImageView>(R.id.iv_real_authentication).imageResource =
                R.mipmap.icon_real_authentication_not
            requireView().findViewById<TextView>(R.id.tv_real_authentication).text = "真人未认证"
            requireView().findViewById<TextView>(R.id.tv_real_authentication)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }
        if (info.realName) {
            requireView().findViewById<RoundImageView>(R.id.iv_verified).imageResource = R.mipmap.icon_real_name
            requireView().findViewById<TextView>(R.id.tv_verified).text = "实名已认证"
            requireView().findViewById<TextView>(R.id.tv_verified)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            requireView().findViewById<RoundImageView>(R.id.iv_verified)
                .imageResource = R.mipmap.icon_real_name_not
            requireView().findViewById<TextView>(R.id.tv_verified).text = "实名未认证"
            requireView().findViewById<TextView>(R.id.tv_verified)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }
    }

    /**
     * Each section is handled on its own from the same info, so one section's data never changes
     * another's visibility, apart from con_three, which depends on both seals and family.
     */
    @SuppressLint("SetTextI18n")
    private fun showViewByData(info: HomePageInfo) {
        //动态
        if (!info.latestPostPic.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).setVisible()
            requireView().findViewById<TextView>(R.id.tv_dynamic)
                .setText("最新动态(" + info.postNum + ")")
            // 已追加过“加载更多”项时不再重复追加
            if (info.latestPostPic.size >= 8 && info.latestPostPic.last() != "loadMore") {
                info.latestPostPic.add("loadMore")
            }
            // The adapter gets the same list instance, sentinel included, as an ordinary item.
            dynamicPhotosAdapter.setNewInstance(info.latestPostPic)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).setGone()
        }

        //等级
        if (info.userLevel == null || info.charmLevel == null) {
            requireView().findViewById<ConstraintLayout>(R.id.con_level).setGone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_level).setVisible()
            requireView().findViewById<TextView>(R.id.tv_caifu_level).text =
                "Lv." + (info.userLevel ?: 0)
            requireView().findViewById<TextView>(R.id.tv_meili_level).text =
                "Lv." + (info.charmLevel ?: 0)
        }

        //好友愿望
        requireView().findViewById<TextView>(R.id.tv_friend_wish).text = info.mySign

        //认证
        showCertification(info)

        //基本信息
        showBasicInfos(info)

        //我的特色
        if (info.tagList.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.con_tag).setVisible()
            tagAdapter.setNewInstance(info.tagList)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_tag).setGone()
        }

        //印鉴
        info.sealList.let {
            if (it.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.con_seal).setGone()
            } else {
                val list = arrayListOf<SingleSeal>()
                // At most two seals are shown here, so 5 seals show the first 2; the seal click in
                // initEvents passes the full list on.
                for (singleSeal in info.sealList.take(2)) {
                    list.add(singleSeal)
                }
                sealAdapter.setList(list)
                requireView().findViewById<ConstraintLayout>(R.id.con_seal).setVisible()
            }
        }

        //家族
        renderFamilyUi(info.familyInfo, info.myFamilyId)

        //印鉴、家族都为空时隐藏，否则显示
        val hideThreeLayout = (info.sealList.isEmpty()
                && info.familyInfo == null
                && info.myFamilyId == null)
        // Matches renderFamilyUi's hide case: with no seals but a myFamilyId, the invite row is
        // shown and con_three stays visible.
        if (hideThreeLayout) {
            requireView().findViewById<ConstraintLayout>(R.id.con_three).setGone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_three).setVisible()
        }

        //成就
        //有礼物、座驾、徽章三项或者其中一项不为空则显示成就，为空则隐藏成就
        if (info.giftWall == null && info.userBadge.count <= 0 && info.userCar.count <= 0) {
            // The whole achievement block hides only when giftWall is null and both counts are
            // zero or less; otherwise each of gift, car and badge decides its own visibility
            // below.
            requireView().findViewById<ConstraintLayout>(R.id.con_achievement).setGone()
        } else {
            //礼物
            if (info.giftWall == null) {
                requireView().findViewById<ConstraintLayout>(R.id.con_gift).setGone()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.con_gift).setVisible()
                // The label joins count and totalCount, for example "已点亮 12/50"; only the first
                // picture is loaded, and with an empty picList the previous image stays.
                info.giftWall?.let { giftWall ->
                    requireView().findViewById<TextView>(R.id.tv_gift_count).text =
                        "已点亮" + " " + giftWall.count + "/" + giftWall.totalCount
                    if (giftWall.picList.isNotEmpty()) {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift)
                            .loadScaledImage(
                                giftWall.picList[0]
                            )
                    }
                }
            }

            //座驾
            requireView().findViewById<TextView>(R.id.tv_car_count).text =
                "累计获得" + " " + info.userCar.count
            // Card visibility follows picList, not count, so a count of 3 with no pictures sets
            // the count text but hides con_car.
            if (info.userCar.picList.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.con_car).setVisible()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_car).loadScaledImage(
                    info.userCar.picList[0]
                )
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.con_car).setGone()
            }

            //徽章
            requireView().findViewById<TextView>(R.id.tv_badge_count).text =
                "累计获得" + " " + info.userBadge.count
            if (info.userBadge.picList.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.con_badge).setVisible()
                // picList is non-empty here, so showBadge always takes its image span branch from
                // this call.
                showBadge(info.userBadge.picList)
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.con_badge).setGone()
            }
        }
    }

    /**
     * The chip lists use Flexbox so items wrap onto new lines from the start edge. Nested
     * scrolling is turned off on these lists, and change animations are disabled so replacing data
     * with setNewInstance does not cross-fade items.
     */
    private fun initRecyclerView() {
        // Seals are listed vertically with a plain LinearLayoutManager, with no nested scrolling
        // or animator changes.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_seal).layoutManager =
            LinearLayoutManager(
                requireContext()
            )
        requireView().findViewById<RecyclerView>(R.id.recycler_view_seal).adapter = sealAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).layoutManager =
            FlexboxLayoutManager(requireContext()).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).isNestedScrollingEnabled =
            false
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tag).adapter = tagAdapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).layoutManager =
            FlexboxLayoutManager(requireContext()).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).isNestedScrollingEnabled =
            false
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false

        requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).layoutManager =
            FlexboxLayoutManager(requireContext()).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            };
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).isNestedScrollingEnabled =
            false

        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).layoutManager =
            FlexboxLayoutManager(requireContext()).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            };
        (requireView().findViewById<RecyclerView>(R.id.recycler_view_info).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).isNestedScrollingEnabled =
            false
        // The three PersonalAdapter instances are attached only after their layout managers are
        // set, each to its own list.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personal).adapter =
            personalAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_residence).adapter =
            residenceAdapter
        // The child click listener is set before the adapter is attached to recycler_view_info, so
        // copy works from the first bind.
        basicInfoAdapter.setOnItemChildClickListener { adapter, view, position ->
            copyTextOnClick(adapter, view, position)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_info).adapter = basicInfoAdapter

        //动态
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Any photo tap, the "loadMore" entry included, only sets showDynamicList to true, the
        // same effect as tapping con_dynamic in initEvents.
        dynamicPhotosAdapter.setOnItemClickListener { adapter, view, position ->
            homePageViewModel.showDynamicList.value = true
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).adapter =
            dynamicPhotosAdapter
        (requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_dynamic).isNestedScrollingEnabled =
            false
    }

    /**
     * Only wires lists and adapters; data arrives later through the observer registered in
     * onStart.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_home_page_information
    }

    /**
     * Listeners read the view model when tapped rather than capturing values here, so they always
     * use the current homePageInfo and userId.
     */
    override fun initEvents(rootView: View) {
        //查看动态列表
        requireView().findViewById<ConstraintLayout>(R.id.con_dynamic).clickHandler {
            homePageViewModel.showDynamicList.value = true
        }

        //印鉴
        requireView().findViewById<ConstraintLayout>(R.id.con_seal).clickHandler {
            // The full seal list, not the two shown, is written to the shared sealListData before
            // SealListActivity opens; if homePageInfo holds no value, null is written.
            ViewModelManager.getShareDataViewModel().sealListData
                .setValue(homePageViewModel.homePageInfo.getValue()?.sealList)
            ARouter.getInstance().build("/app/activity/SealListActivity")
                .withBoolean("EnableAction", homePageViewModel.enableAction).navigation()
        }

        //徽章
        requireView().findViewById<ConstraintLayout>(R.id.con_badge).clickHandler {
            // The badge card opens DressActivity with the extra true argument and, unlike the car
            // card, does not set needRefresh.
            DressActivity.start(requireActivity(), homePageViewModel.userId, true)
        }

        //座驾
        requireView().findViewById<ConstraintLayout>(R.id.con_car).clickHandler {
            // needRefresh is set on the shared view model before leaving for the car screen; the
            // gift wall click does the same.
            homePageViewModel.needRefresh = true
            DressActivity.start(requireActivity(), homePageViewModel.userId)
        }

        //礼物墙
        requireView().findViewById<ConstraintLayout>(R.id.con_gift).clickHandler {
            homePageViewModel.needRefresh = true
            requireActivity().startActivity<GiftWallActivity>(
                IntentParamKey.USER_ID.name to homePageViewModel.userId
            )
        }

        // The wealth and charm views open the same level center, differing only in TAB_TYPE:
        // "User" here, "Charm" below.
        requireView().findViewById<View>(R.id.view_caifu).clickHandler {
            ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                .withString(IntentParamKey.TAB_TYPE.name, "User").navigation(
                    activity
                )
        }

        requireView().findViewById<View>(R.id.view_meili).clickHandler {
            ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                .withString(IntentParamKey.TAB_TYPE.name, "Charm").navigation(
                    activity
                )
        }
    }

    /**
     * Observing here rather than in initViews means each start removes and re-adds the observer
     * and redraws from the current value; setTextBold also runs again on each start.
     */
    override fun onStart() {
        super.onStart()
        initViewModel()
        setTextBold()
    }
}
