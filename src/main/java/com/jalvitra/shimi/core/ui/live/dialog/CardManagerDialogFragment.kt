/*
 * Shows management options for one target user in a dialog, taking them either from options passed
 * as arguments or from a list the CardManagerViewModel loads. Tapping an option that has
 * sub-options opens another instance of this dialog as a child with that subtree. Tapping an item
 * without sub-options asks for confirmation, then calls saveManage. The view model's loadState
 * drives the progress bar, and any non-null auditResult dismisses every open instance, since all
 * of them observe the same activity-scoped view model.
 */
package com.jalvitra.shimi.core.ui.live.dialog

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.live.adapter.CardManagerAdapter
import com.jalvitra.shimi.core.viewmodel.CardManagerViewModel
import kotlinx.android.synthetic.main.dialog_card_manager.*

class CardManagerDialogFragment : BaseDialogFragment() {

    private var viewModel: CardManagerViewModel? = null
    private var confirmDialog: MessageAlertDialog? = null
    // When non-null, the dialog lists its manageOptions and ignores listResult. Its type fields
    // are also copied onto tapped ManagerInfo items.
    private var dataResult: ManagerOptionInfo? = null
    private var programId: Long = 0
    private var targetId: Long = 0
    private val adapter by lazy { CardManagerAdapter() }
    private var nickname = ""

    companion object {
        /**
         * A null info is not stored, so the dialog fetches its list itself. Nested levels pass
         * their subtree here. targetId travels under the USER_ID key.
         */
        fun newInstance(
            info: ManagerOptionInfo? = null, programId: Long = 0, targetId: Long = 0,
            nickname: String = ""
        ): CardManagerDialogFragment {
            val fragment = CardManagerDialogFragment()
            val bundle = Bundle()
            if (info != null) {
                bundle.putSerializable(IntentParamKey.BEAN.name, info)
            }
            bundle.putLong(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putLong(IntentParamKey.USER_ID.name, targetId)
            bundle.putString(IntentParamKey.NICK_NAME.name, nickname)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** 监听ViewModel */
    private fun observeViewModel() {
        // The view model is shared through the activity, so the host and nested dialogs see the
        // same LiveData. If the fragment is detached, nothing is observed.
        viewModel = ViewModelProvider(activity ?: return).get(CardManagerViewModel::class.java)
        viewModel?.loadState?.observe(this) { onNetStateChanged(it) }
        viewModel?.listResult?.observe(this) { onListChanged(it) }
        viewModel?.auditResult?.observe(this) { onCloseChanged(it) }
    }

    /** 网络状态变更 */
    private fun onNetStateChanged(state: NetState?) {
        if (state == null) {
            return
        }

        when (state.state) {
            NetStateType.LOADING -> pbProgress.setVisible()

            // IDLE leaves the progress bar as it is. Every other state type hides it.
            NetStateType.IDLE -> {}

            else -> pbProgress.setGone()
        }
    }

    /** 列表变更 */
    private fun onListChanged(list: ArrayList<ManagerOptionInfo>?) {
        if (list == null) {
            return
        }

        // 存在传值时，不刷新列表
        if (dataResult != null) {
            return
        }

        adapter.setList(list)
    }

    /** 关闭变更 */
    private fun onCloseChanged(b: Boolean?) {
        // Any non-null value, true or false, closes the dialog.
        if (b == null) {
            return
        }

        dismiss()
    }

    /** 确认操作弹窗 */
    private fun showAlertDialog(info: ManagerInfo) {
        if (confirmDialog == null) {
            confirmDialog = MessageAlertDialog(activity ?: return)
        }

        // The nickname and item name are joined directly. For example, nickname "A" and itemName
        // "X" give "确认将AX吗?".
        val contentText = "确认将${nickname}${info.itemName}吗?"
        confirmDialog?.showConfirm(
            contentText, MessageAlertDialog.ActionCallbacks(
                {}, { viewModel?.saveManage(info, programId, targetId) }
            ), okText = "确定", noText = "取消"
        )
    }

    override fun configDialog() {

        val window = dialog?.window ?: return
        val params = window.attributes
        // A low dim amount only slightly darkens the screen behind the dialog.
        params?.dimAmount = 0.1f
        window.attributes = params
        setDialogSize(80, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_card_manager
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData replays its last value to new observers. Clearing both results stops a dialog
        // opened later from closing at once or showing a stale list.
        viewModel?.auditResult?.value = null
        viewModel?.listResult?.value = null
    }

    override fun initViews() {
        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = adapter
        observeViewModel()
        dataResult = arguments?.getSerializable(IntentParamKey.BEAN.name) as? ManagerOptionInfo
        programId = arguments?.getLong(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        targetId = arguments?.getLong(IntentParamKey.USER_ID.name, 0) ?: 0
        nickname = arguments?.getString(IntentParamKey.NICK_NAME.name) ?: ""
        // Only a dialog without passed-in options fetches. The result arrives through listResult
        // and onListChanged.
        if (dataResult == null) {
            viewModel?.getManage(programId, targetId)
        } else {
            adapter.setList(dataResult?.manageOptions ?: arrayListOf())
        }
        adapter.onItemClickListener { _, _, position ->
            val obj = adapter.getItem(position)
            if (obj is ManagerInfo) {
                // The tapped item is changed in place and takes the type of the option that opened
                // this level. In a dialog without passed-in options, both fields become empty
                // strings.
                obj.mangeType = dataResult?.mangeType ?: ""
                obj.mangeTypeDesc = dataResult?.mangeTypeDesc ?: ""
                showAlertDialog(obj)
            } else if (obj is ManagerOptionInfo) {
                // An option without sub-options is wrapped as a single ManagerInfo whose item name
                // is its own description. The confirmation then reads naturally.
                if (obj.manageOptions.isNotEmpty()) {
                    val dialog = newInstance(obj, programId, targetId, nickname)
                    dialog.show(childFragmentManager, "CardManagerDialogFragment")
                } else {
                    val item = ManagerInfo().apply {
                        itemName = obj.mangeTypeDesc
                        mangeType = obj.mangeType
                        mangeTypeDesc = obj.mangeTypeDesc
                    }
                    showAlertDialog(item)
                }
            }
        }

        // Cancelling only closes this dialog. It leaves the view model's results untouched.
        tvCancel.clickHandler { dismiss() }
    }

    /** 清除缓存 */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
