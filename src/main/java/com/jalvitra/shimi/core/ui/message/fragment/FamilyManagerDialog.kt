/*
 * Shows a dialog where the current user manages one family member, for example by kicking them out
 * or muting them. The family and user ids travel in the fragment arguments and are read back once
 * the view exists. After that, the view model is observed and asked for the list of allowed
 * operations, and that list fills the adapter. Tapping a row does one of three things: asks for
 * confirmation, calls the view model directly, or opens a bottom sheet of durations. For the
 * bottom sheet, the tapped row is kept in currentOperaBean so the sheet's callback knows which
 * operation to save. A successful save or unmute shows a toast and closes the dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.FamilyOperateBean
import com.jalvitra.shimi.comn.bean.beans.FamilyOperationTime
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyManagerViewModel
import org.jetbrains.anko.setBackgroundColorResource

/**
 * 家族成员管理弹窗（踢出家族、禁言、解除禁言等）
 */
class FamilyManagerDialog : BaseVMDialogFragment<FamilyManagerViewModel>() {
    
    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated. Swapping them would
         * send the user id as the family id.
         */
        fun newInstance(familyId: Long, userId: Long): FamilyManagerDialog {
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            bundle.putLong(IntentParamKey.ID.name, familyId)
            val dialog = FamilyManagerDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
    
    /**
     * Both ids stay 0 until onViewCreated reads the arguments, so they must be read before any
     * request uses them.
     */
    private var userId: Long = 0
    private var familyId: Long = 0
    /**
     * Set just before a duration sheet opens and read in that sheet's callback. It is never
     * cleared, so it holds the last row that opened a sheet.
     */
    private var currentOperaBean: FamilyOperateBean? = null
    /**
     * Kept so a sheet that is still open is dismissed before a new one is created, leaving at most
     * one on screen.
     */
    private var bottomDialog: BottomActionDialog? = null
    
    /**
     * A single lazy instance is shared by initViews, which attaches it and handles clicks, and
     * renderFamilyList, which fills it.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<FamilyOperateBean, BaseViewHolder>(R.layout.item_family_manager_action) {
            override fun convert(holder: BaseViewHolder, item: FamilyOperateBean) {
                // 设置操作名称，如果已操作则添加解除前缀
                var actionType = item.operationName
                // An operated row gets the undo prefix; for example, operationName "禁言" with
                // operated = true shows "解除禁言".
                actionType = if (item.operated) "解除$actionType" else actionType
                holder.setText(R.id.tv_action, actionType)
                
                // 设置剩余时间显示
                if (item.seconds > 0) {
                    // Shown only while time remains. Each branch sets visibility explicitly, so a
                    // recycled row never keeps a stale countdown from another item.
                    holder.setGone(R.id.tv_title_01, false)
                        .setText(R.id.tv_title_01, "剩余${item.operationName}时间：${TimeFormatter.formatDuration(item.seconds)}")
                } else {
                    holder.setGone(R.id.tv_title_01, true)
                }
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle falls back to 0 rather than throwing.
        userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L
        familyId = arguments?.getLong(IntentParamKey.ID.name) ?: 0L
        // Must run after both ids are assigned, because it immediately requests data using them.
        initViewModel()
    }
    
    override fun initViews() {
        requireView().findViewById<StatePageView>(R.id.state_pager_view).setBackgroundColorResource(R.color.white)
        
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.action_list).apply {
            this.layoutManager = layoutManager
            
            // 添加分割线
            if (this.itemDecorationCount <= 0) {
                // The count check stops a second divider being stacked if initViews runs again on
                // the same RecyclerView.
                addItemDecoration(VerticalItemDecoration(1))
            }
            
            adapter = this@FamilyManagerDialog.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        
        // 设置列表项点击事件
        adapter.onItemClickListener { _, _, position ->
            val bean = adapter.getItemOrNull(position) ?: return@onItemClickListener
            
            // Rows are dispatched by their operationType string. Kicking asks for confirmation.
            // Unmuting runs at once with no prompt. Muting, "Remove" and any unknown type need a
            // non-empty operationTime list; with an empty list the tap does nothing.
            when (bean.operationType) {
                "Kick" -> {
                    // 踢出家族
                    val dialog = MessageAlertDialog(requireActivity())
                    // A confirmed kick saves with no duration code, unlike the other operations,
                    // which pass the code chosen in the bottom sheet.
                    dialog.showOkCancel("确定将该用户踢出家族吗？踢出后2小时内不能申请加入本家族？", MessageAlertDialog.ActionCallbacks(onRight = {
                        mViewModel.familySaveOperation(familyId, userId, bean.operationType, operateName = bean.operationName)
                    }), "踢出家族成员", "确定")
                }
                "Shutup" -> {
                    // 禁言或解除禁言
                    if (bean.operated) {
                        // 解除禁言
                        mViewModel.familyRelieveShutUp(familyId, mutableListOf(userId))
                    } else {
                        // 执行禁言
                        if (bean.operationTime.isNotEmpty()) {
                            // Stored before the sheet opens, because the sheet's callback reads
                            // this field instead of the local bean.
                            currentOperaBean = bean
                            showBottomDialog(bean.operationTime)
                        }
                    }
                }
                "Remove" -> {
                    // 选择操作时长
                    if (bean.operationTime.isNotEmpty()) {
                        currentOperaBean = bean
                        showBottomDialog(bean.operationTime)
                    }
                }
                "Cancel" -> {
                    // 取消
                    dismiss()
                }
                else -> {
                    // 其它操作：选择操作时长
                    if (bean.operationTime.isNotEmpty()) {
                        currentOperaBean = bean
                        showBottomDialog(bean.operationTime)
                    }
                }
            }
        }
    }
    
    override fun configDialog() {
        setDialogSizeWithPadding(80, -1)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.dialog_family_manager
    }
    
    fun initViewModel() {
        mViewModel.run {
            // 观察操作列表数据
            operateList.observe(this@FamilyManagerDialog) {
                // Failed results are ignored here, so the list keeps whatever it showed before.
                if (it.isSuccess) {
                    renderFamilyList(it.requireT())
                }
            }
            
            // 观察保存操作结果
            familySaveOperationResult.observe(this@FamilyManagerDialog) {
                if (it.isSuccess) {
                    // The toast is the returned string followed by "成功"; for example, a result of
                    // "禁言" shows "禁言成功".
                    ToastUtils.show(it.requireT() + "成功")
                    dismiss()
                }
            }
            
            // 观察解除禁言结果
            familyRelieveShutUpResult.observe(this@FamilyManagerDialog) {
                if (it.isSuccess) {
                    ToastUtils.show("解除禁言成功")
                    dismiss()
                }
            }
            
            // 请求数据
            requestInfo(QueryType.INIT, familyId, userId)
        }
    }
    
    private fun renderFamilyList(list: MutableList<FamilyOperateBean>) {
        // A list of zero or one rows counts as lacking permission and shows the message instead of
        // the list.
        if (list.size > 1) {
            // 显示操作列表
            adapter.setNewInstance(list)
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()
        } else {
            // 权限不足提示
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(message = "您只能对低于自己管理权限的用户进行操作")
        }
    }
    
    private fun showBottomDialog(list: List<FamilyOperationTime>) {
        // 构建底部对话框数据
        val actionList = mutableListOf<BottomAction>()
        for (time in list) {
            // Each duration becomes one action, using its timeCode as the code and its timeText as
            // the label.
            actionList += BottomAction(time.timeCode, time.timeText)
        }
        // Cancel is always added last, and the callback skips any action whose code is "cancel".
        actionList += BottomAction("cancel", "取消")
        
        bottomDialog?.dismiss()
        // The callback reads currentOperaBean when the user taps, not when the sheet is built.
        bottomDialog = BottomActionDialog.newInstance(bottomDialog, actionList, object : BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                currentOperaBean?.let { operationBean ->
                    if (action.code != "cancel") {
                        // 执行选中的操作
                        mViewModel.familySaveOperation(familyId, userId, operationBean.operationType, action.code, operationBean.operationName)
                    }
                }
            }
        })
        // Shown through childFragmentManager, so the sheet belongs to this dialog rather than to
        // the activity.
        bottomDialog?.show(childFragmentManager, "BottomActionDialog")
    }
    
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }
            NetStateType.ERROR -> {
                // An ERROR state shows the same permission message as a list that is too short.
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(message = "您只能对低于自己管理权限的用户进行操作")
            }
            // Retrying repeats the initial request with the same ids. States not listed here leave
            // the page as it is.
            NetStateType.NETWORK_ERROR -> {
                // 点击重试重新请求数据
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(showRetry = true, onRetry = {
                    mViewModel.requestInfo(QueryType.INIT, familyId, userId)
                }, clickable = true)
            }
            else -> {}
        }
    }
}
