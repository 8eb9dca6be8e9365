/*
 * Shows a family's members in one of several modes and, in the picking modes, returns the chosen
 * member to the launching activity as a result. onCreate copies the launch extras into fields.
 * bindViewModel hands them to FamilyMembersViewModel, and initViews issues the first query. The
 * view model's LiveData then feeds each page to renderUiData, which replaces or appends the
 * adapter data and drives the load-more footer. curMode is read in three places (the header, click
 * handling and row binding), so a new mode needs a branch in each. Refresh, load-more and error
 * retries all go back through queryData with a different QueryType.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.FamilyManagerDialog
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyMembersViewModel
import kotlinx.android.synthetic.main.act_family_members.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * @Name：家族成员，全部成员、@成员、赠送成员
 */
class FamilyMembersActivity : BaseVMActivity<FamilyMembersViewModel>() {

    /**
     * start only puts the id, mode, count and mention flag extras. The role name and role type
     * extras are never set here, so screens opened this way read both as empty strings.
     */
    companion object Launcher {
        fun start(
            activity: Activity,
            id: Long? = null,//家族ID
            mode: Int = 0,//打开方式，0：家族全部成员，1，@成员
            userCount: Int = 0,//成员数
            canMentionAll: Boolean = false,// @所有人
        ) {
            val intent = Intent(activity, FamilyMembersActivity::class.java)
            // A null id is stored as a null extra, which getLongExtra in onCreate turns into 0.
            intent.putExtra(IntentParamKey.ID.name, id)
            intent.putExtra(IntentParamKey.MODE.name, mode)
            intent.putExtra(IntentParamKey.USER_COUNT.name, userCount)
            intent.putExtra(IntentParamKey.BOOLEAN_TYPE.name, canMentionAll)
            // The picked members come back under the request code the group chat reads for @.
            activity.startActivityForResult(intent, 4098)
        }
    }

    private var familyId: Long = 0L //家族ID

    private var curMode: Int = 0 //0：家族成员，1，@成员，2选择送礼对象 3：成员管理 4：族长、副族长 变更

    private var totalCount: Int = 0//总数

    private var canMentionAll: Boolean = false// @所有人

    private var familyRole: String = ""//成员角色

    private var familyRoleType: String = ""//成员角色类型

    /**
     * Holds the members sent back in Result_List. Each picking path adds the tapped item and then
     * finishes, so the result normally carries a single member.
     */
    private var curSelectList = arrayListOf<FamilyMember>()

    override fun getLayoutId(): Int {
        return R.layout.act_family_members
    }

    /**
     * Extras are read before super.onCreate, so the fields already hold their launch values if the
     * base class's onCreate calls back into initViews or setHeader. Missing extras fall back to 0,
     * false or an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        curMode = intent.getIntExtra(IntentParamKey.MODE.name, curMode)
        totalCount = intent.getIntExtra(IntentParamKey.USER_COUNT.name, 0)
        canMentionAll = intent.getBooleanExtra(IntentParamKey.BOOLEAN_TYPE.name, false)
        familyRole = intent.getStringExtra(IntentParamKey.NICK_NAME.name).orEmpty()
        familyRoleType = intent.getStringExtra(IntentParamKey.TYPE.name).orEmpty()
        super.onCreate(savedInstanceState)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // This runs before the INIT query, so the view model already has the id, mode and role
        // type, and the observer exists, when the first page is requested.
        bindViewModel()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = memberAdapter
        ViewHelper.setupSwipeRefresh(mRefreshView)
        mViewModel.queryData(QueryType.INIT)
    }

    private fun bindViewModel() {
        mViewModel.currentId = familyId
        mViewModel.currentMode = curMode
        mViewModel.currentRoleType = familyRoleType
        // Every response passes through here. A success is rendered. A failure only marks a
        // pending load-more as failed and leaves the existing rows in place. The refresh spinner
        // is cleared in both cases.
        mViewModel.familyMemberList.observe(this) { resp ->
            if (resp.isSuccess) {
                renderUiData(resp.requireT())
            } else if (memberAdapter.loadMoreModule.isLoading) {
                memberAdapter.loadMoreModule.loadMoreFail()
            }
            mRefreshView.isRefreshing = false
        }
    }

    /**
     * Pages flagged isPull replace the list; other pages are appended. With hasMore, a non-empty
     * page completes loading so the next scroll asks again, while an empty page ends loading with
     * the end view shown. Without hasMore, a pulled page ends loading with the footer hidden, and
     * an appended last page shows the end view. Example: a pull of 20 rows with hasMore true gives
     * setList of 20 rows followed by loadMoreComplete.
     */
    private fun renderUiData(data: RootListData<FamilyMember>) {
        if (data.isPull) {
            memberAdapter.setList(data.list)
        } else {
            memberAdapter.addData(data.list)
        }
        if (data.hasMore) {
            if (data.list.isEmpty()) {
                memberAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                memberAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            if (data.isPull) {
                memberAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                memberAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /**
     * Modes 0 and 3 show the member count passed at launch, not the number of rows loaded. Mode 4
     * builds its title from the role name extra. Only mode 1 touches textOperation, and only when
     * canMentionAll is set.
     */
    override fun setHeader() {
        when (curMode) {
            0 -> {
                pagerHeader.textTitle.text = "家族成员 $totalCount"
            }
            1 -> {
                pagerHeader.textTitle.text = "选择要提醒的人"
                if (canMentionAll) {
                    pagerHeader.textOperation.visible()
                    pagerHeader.textOperation.textColor = ChatUtils.getColorRes(R.color.white)
                    pagerHeader.textOperation.backgroundResource = R.drawable.bg_solid_btn5
                    pagerHeader.textOperation.text = "@所有人"
                    // Picking everyone returns SELECT_RESULT "All" without a Result_List extra, so
                    // the caller has to check this flag before reading the list.
                    pagerHeader.textOperation.clickHandler {
                        val intent = Intent()
                        intent.putExtra("SELECT_RESULT", "All")
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else {
                    pagerHeader.textOperation.gone()
                }
            }
            2 -> {
                pagerHeader.textTitle.text = "选择送礼对象"
            }
            3 -> {
                pagerHeader.textTitle.text = "成员管理 $totalCount"
            }
            4 -> {
                pagerHeader.textTitle.text = "新增${familyRole}"
            }
        }
    }

    /**
     * Each state swaps the adapter's empty view, which the adapter shows only while it has no
     * rows. Both error views retry with an INIT query rather than a refresh.
     */
    override fun showLoadState(netState: NetState) {
        when (netState.state) {
            NetStateType.SUCCESS -> {
                memberAdapter.setEmptyView(
                    ViewHelper.createEmptyView(this, "暂无数据~")
                )
            }
            NetStateType.LOADING -> {
                memberAdapter.setEmptyView(
                    ViewHelper.createLoadingView(this)
                )
            }
            NetStateType.ERROR -> {
                memberAdapter.setEmptyView(
                    ViewHelper.createNetworkErrorView(this, netState.message.orEmpty(), onClick = {
                        mViewModel.queryData(QueryType.INIT)
                    })
                )
            }
            NetStateType.NETWORK_ERROR -> {
                memberAdapter.setEmptyView(
                    ViewHelper.createNetworkErrorView(this, "网络错误", onClick = {
                        mViewModel.queryData(QueryType.INIT)
                    })
                )
            }
            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.clickHandler {
            finish()
        }
        memberAdapter.onItemClickListener { _, _, position ->
            val item = memberAdapter.getItemOrNull(position) ?: return@onItemClickListener
            when (curMode) {
                // Modes 1 and 2 return the tapped member at once, with SELECT_RESULT "PART" and
                // the member in Result_List.
                1 -> {
                    curSelectList.add(item)
                    val intent = Intent()
                    intent.putExtra("SELECT_RESULT", "PART")
                    intent.putParcelableArrayListExtra("Result_List", curSelectList)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                2 -> {
                    curSelectList.add(item)
                    val intent = Intent()
                    intent.putExtra("SELECT_RESULT", "PART")
                    intent.putParcelableArrayListExtra("Result_List", curSelectList)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                3 -> {
                    // The current user's own row is ignored, so the management dialog never opens
                    // on oneself.
                    if (item.userId != UserSession.getUserId()) {
                        FamilyManagerDialog.newInstance(familyId, item.userId).showDialog(this, "FamilyManagerDialog")
                    }
                }
                //任命族长、副族长
                4 -> {
                    // Appointment returns a result only after the user confirms in the dialog.
                    // Cancelling leaves the screen open and curSelectList unchanged. The current
                    // user cannot appoint themselves.
                    if (item.userId != UserSession.getUserId()) {
                        MessageAlertDialog(this).showOkCancel(message = "确定将 ${item.nickname} 任命为${familyRole}吗？",
                            callbacks = MessageAlertDialog.ActionCallbacks(
                                onRight = {
                                    curSelectList.add(item)
                                    val intent = Intent()
                                    intent.putExtra("SELECT_RESULT", "PART")
                                    intent.putParcelableArrayListExtra("Result_List", curSelectList)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            ),
                            title = "任命$familyRole"
                        )
                    }
                }
                else -> {
                    // Mode 0, and any mode without its own branch, opens the tapped member's home
                    // page, except on the current user's row.
                    if (item.userId != UserSession.getUserId()) {
                        NavigationHelper.handleTouchJump(
                            "OtherHomePage", item.userId.toString()
                        )
                    }
                }
            }
        }
        // Load-more and pull-to-refresh both go through the view model. Whether the returned page
        // is appended or replaces the list is decided by isPull in the response, not here.
        memberAdapter.loadMoreModule.setOnLoadMoreListener {
            logger.info("loadMoreModule 加载更多")
            mViewModel.queryData(QueryType.LOAD_MORE)
        }
        mRefreshView.setOnRefreshListener {
            mViewModel.queryData(QueryType.REFRESH)
        }
    }

    /**
     * Built lazily on first use in initViews. Implementing LoadMoreModule is what gives this
     * adapter the loadMoreModule used for paging.
     */
    private val memberAdapter by lazy {
        object : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: FamilyMember) {
                // All three branches hide the check mark, so no mode currently shows a selection
                // indicator.
                when (curMode) {
                    1 -> {
                        holder.setGone(R.id.iv_check, true)
                    }
                    2 -> {
                        holder.setGone(R.id.iv_check, true)
                    }
                    else -> {
                        holder.setGone(R.id.iv_check, true)
                    }
                }
                holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.headPic)
                // Nicknames longer than six characters are cut to six plus an ellipsis. For
                // example, "abcdefghi" becomes "abcdef…", while a name of exactly six characters
                // is kept whole.
                val name =
                    if (item.nickname.length > 6) {
                        "${item.nickname.substring(0, 6)}…"
                    } else {
                        item.nickname
                    }
                holder.setText(R.id.tv_nickname, name)
                holder.getView<TextView>(R.id.tv_sex_age).also { view ->
                    view.text = item.age.toString()
                    // Any sex value other than "Female", including an empty one, gets the male
                    // icon, text color and background.
                    if (item.sex == "Female") {
                        //drawableLeft
                        val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_female)
                        if (drawable != null) {
                            // setCompoundDrawables draws the drawable with its own bounds, so the
                            // bounds are first set to its minimum size; otherwise the icon would
                            // have zero size and not appear.
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            view.setCompoundDrawables(drawable, null, null, null)
                        }

                        view.textColor = Color.parseColor("#FF9BC5")
                        view.backgroundResource = R.drawable.bg_shape_mkf_sex_female
                    } else {
                        //drawableLeft
                        val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_male)
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            view.setCompoundDrawables(drawable, null, null, null)
                        }

                        view.textColor = Color.parseColor("#58CEFF")
                        view.backgroundResource = R.drawable.bg_shape_mkf_sex_male
                    }
                }
                holder.getView<TextView>(R.id.tv_status).also { view ->
                    view.text = item.onlineStatusText
                    // Each branch sets visibility explicitly because rows are recycled. A row
                    // hidden for an empty status must be shown again when it is bound to a member
                    // who has one.
                    if (item.onlineStatus == "Online") {
                        view.visible()
                        val drawable = ContextCompat.getDrawable(context, R.drawable.shape_online_status_dot)
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            view.setCompoundDrawables(drawable, null, null, null)
                        }
                    } else if (item.onlineStatus.isEmpty()) {
                        view.gone()
                    } else {
                        view.visible()
                        val drawable = ContextCompat.getDrawable(context, R.drawable.shape_online_status_dot_no)
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            view.setCompoundDrawables(drawable, null, null, null)
                        }
                    }
                }
                holder.getView<SimpleDraweeView>(R.id.sdv_role).also { view ->
                    if (item.familyRolePic.isNotEmpty()) {
                        view.visible()
                        ImageLoader2.loadImage(view, item.familyRolePic, imageSize = dp2px(16))
                    } else {
                        view.gone()
                    }
                }
            }
        }
    }

}
