/*
 * Shows a bottom panel with a horizontal carousel of share posters and a grid of share channels,
 * then shares an image captured from the selected poster. initViews reads the module type and key
 * id from the intent, sets up both RecyclerViews, subscribes to the view model and asks it for
 * poster info and share types. The observers fill the two adapters. currentSelect drives the check
 * mark drawn by the poster adapter, and currentSelectView is the view captured to a bitmap. Both
 * are set in a posted runnable after posters arrive, and again on each poster click; a channel
 * click then routes the bitmap to the share service or to the gallery.
 */
package com.jalvitra.shimi.core.ui.share

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.bean.beans.SharePoster
import com.jalvitra.shimi.comn.bean.beans.SharePosterInfo
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.bean.forms.ShareForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.manager.statistics.StatisticManager
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.widgets.layoutmanager.AutoCenterLayoutManager
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration
import com.jalvitra.shimi.core.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/**
 * 邀请好友、活动与现金挑战的海报分享页面
 */
@Route(path = "/core/activity/InviteShareActivity")
class InviteShareActivity : BaseVMActivity<InviteShareViewModel>() {

    /**
     * Module name taken from the intent TYPE extra; it stays empty when the extra is missing, and
     * then no poster info is requested.
     */
    private var applyModule: String = ""
    /**
     * Set in initViews from applyModule and copied into every ShareObject as shareKeyType; it
     * stays empty for any module outside the three handled ones.
     */
    private var mShareKeyType: String = ""
    /**
     * Intent ID extra, or empty; it is sent to loadPosterInfo, used as the key into
     * SessionStore.counts and copied into every ShareObject as shareKeyId.
     */
    private var mShareKeyId: String = ""


    /**
     * Resolved through ARouter on first use; the as? cast yields null when navigation returns
     * nothing or another type, so every share branch then does nothing.
     */
    private val wxService by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    /**
     * 当前选中的海报
     */
    private var currentSelect: SharePoster? = null
    /**
     * Root view captured for sharing: ct_container for item type 1, fl_content for type 2. It
     * stays null until a poster is selected, and while it is null sharing is refused.
     */
    private var currentSelectView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_share
    }


    /**
     * Passing 0, 0 removes the exit transition, matching the same call made at the start of
     * initViews.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initEvents(rootView: View) {
        // Cancel closes the page directly with no slide-out animation.
        findViewById<TextView>(R.id.tv_cancel_share).clickHandler {
            finish()
        }

        sharePosterAdapter.setOnItemClickListener { adapter, view, position ->
            onPosterItemClick(adapter, view, position)
        }

        // The channel's type string goes to dispatchShare, which handles only "WeChat",
        // "FriendCircle", "Sina" and "Photo"; any other value does nothing.
        shareAdapter.onItemClickListener { _, _, position ->
            val item = shareAdapter.getItemOrNull(position) ?: return@onItemClickListener
            shareWithTypeInternal(item.type)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // No window enter transition, so playInAnimator alone provides the visual entry.
        overridePendingTransition(0, 0)

        //设置沉浸式
        StatusBarUtils.setTransparent(this)
        //获取页面类型: Invite, Activity, CashChallenge
        applyModule = intent.getStringExtra(IntentParamKey.TYPE.name) ?: applyModule

        mShareKeyId = intent.getStringExtra(IntentParamKey.ID.name) ?: ""

        // This layout manager type is required because onPosterItemClick casts to
        // AutoCenterLayoutManager to call centerItem.
        findViewById<RecyclerView>(R.id.rv_share_contents).layoutManager =
            AutoCenterLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rv_share_contents).adapter = sharePosterAdapter


        findViewById<RecyclerView>(R.id.rv_share_contents).addItemDecoration(
            HorizontalItemDecoration(
                dp2px(15)
            )
        )

        //分享菜单
        findViewById<RecyclerView>(R.id.rv_share_types).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_share_types).adapter = shareAdapter

        // Observers are attached before any load call below is started.
        observeViewModel()


        // Only these three module values trigger a poster load. For any other value the carousel
        // stays empty, currentSelectView never gets set, and every channel click shows the "not
        // selected" toast.
        when (applyModule) {
            "Invite" -> {
                mShareKeyType = "InviteFriend"
                mViewModel.loadPosterInfo(applyModule, mShareKeyId)
            }

            "Activity" -> {
                mShareKeyType = "Activity"
                mViewModel.loadPosterInfo(applyModule, mShareKeyId)
            }

            "CashChallenge" -> {
                mShareKeyType = "CashChallenge"
                mViewModel.loadPosterInfo(applyModule, mShareKeyId)
            }
        }

        // Share channels are requested for every module, including an empty or unknown one.
        mViewModel.loadShareTypes(applyModule)

        playInAnimator()
    }

    /**
     * Non-null result data is forwarded to the share service whatever the request or result code,
     * and the page closes in every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            wxService?.handleActivityResult(data)
        }
        finish()
    }

    /**
     * Left empty, so no loading or error state is shown for either request.
     */
    override fun showLoadState(state: NetState) {}

    private fun observeViewModel() {
        mViewModel.posterInfoData().observe(this) { onPosterInfoChanged(it) }
        mViewModel.shareTypesData().observe(this) { onShareTypesChanged(it) }

    }

    private fun onPosterInfoChanged(data: ReactiveData<SharePosterInfo>) {
        // Only a successful result is rendered; a failure leaves the carousel as it was.
        if (data.isSuccess) renderViewData(data.requireT())
    }

    private fun onShareTypesChanged(data: ReactiveData<List<ShareType>>) {
        // The list is copied into a mutable list before it is handed to the adapter.
        if (data.isSuccess) shareAdapter.setNewInstance(data.requireT().toMutableList())
    }


    /**
     * One Animation instance is started on both views so they slide in together; the 300 ms set
     * here replaces the duration from the resource.
     */
    private fun playInAnimator() {
        // 加载动画资源并设置持续时间为300毫秒
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom).apply {
            duration = 300
        }
        // 分别启动两个View的动画
        findViewById<RecyclerView>(R.id.rv_share_contents).startAnimation(animation)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(animation)
    }

    /**
     * Slides both views out over 200 ms and closes the page from the listener once the animation
     * ends.
     */
    private fun playOutAnimator() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom)
        animation.duration = 200
        findViewById<RecyclerView>(R.id.rv_share_contents).startAnimation(animation)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(animation)
        // 注册动画监听器
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // 动画结束时关闭页面
                finish()
            }
        })

    }

    /**
     * 不管是InviteFriend还是CashChallenge,都会走到这里
     * 但是根据applyModule,会有不同的页面样式
     */
    private fun renderViewData(info: SharePosterInfo) {
        // Replaces the whole poster list, which also invalidates the old selection view.
        sharePosterAdapter.setNewInstance(info.posterList)
        currentCode = info.inviteCode

        //选中第一个
        if (applyModule == "Invite") {
            // Posting waits until the RecyclerView has laid out the new items. getViewByPosition
            // finds nothing for a position without a bound holder, so calling it earlier would
            // leave currentSelectView null.
            findViewById<RecyclerView>(R.id.rv_share_contents).post {
                selectFirstPosterInvite()
            }
        } else if (applyModule == "CashChallenge" || applyModule == "Activity") {
            findViewById<RecyclerView>(R.id.rv_share_contents).post {
                selectFirstPosterCash()
            }
        }
    }

    /**
     * Selects item 0 and captures it from ct_container; when the list is empty, both fields end up
     * null. notifyDataSetChanged rebinds the items so item 0 shows its check mark.
     */
    private fun selectFirstPosterInvite() {
        currentSelect = sharePosterAdapter.getItemOrNull(0)
        currentSelectView = sharePosterAdapter.getViewByPosition(0, R.id.ct_container)
        sharePosterAdapter.notifyDataSetChanged()
    }

    /**
     * Same as the invite case, but the capture root is fl_content, which matches the type-2 poster
     * layout.
     */
    private fun selectFirstPosterCash() {
        currentSelect = sharePosterAdapter.getItemOrNull(0)
        currentSelectView = sharePosterAdapter.getViewByPosition(0, R.id.fl_content)
        sharePosterAdapter.notifyDataSetChanged()
    }


    //海报适配器
    private var currentCode: String = "" //当前的code
    /**
     * Two view types keyed by SharePoster.itemType: 1 uses the invite layout and 2 uses the
     * cash-challenge layout. Both the Activity and CashChallenge modules select through
     * fl_content.
     */
    private val sharePosterAdapter by lazy {
        object :
            BaseMultiItemQuickAdapter<SharePoster, BaseViewHolder>() {

            init {
                addItemType(1, R.layout.item_invite_share)
                addItemType(2, R.layout.item_cash_challenge_share)
            }

            /**
             * Item width is fixed once per holder from the screen width. For example, a 1080 px
             * screen at density 3 gives 1080 - 189 = 891 px for type 1, and 1080 - 225 = 855 px
             * for type 2. The cast requires each container's parent to be a ConstraintLayout.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val adapter = this
                return super.onCreateViewHolder(parent, viewType).apply {
                    when (viewType) {
                        1 -> {
                            val containerLayoutParams =
                                getView<ConstraintLayout>(R.id.ct_container).layoutParams as ConstraintLayout.LayoutParams
                            containerLayoutParams.width =
                                (ScreenUtils2.getScreenWidth() - adapter.dp2px(63))
                        }

                        2 -> {
                            val containerLayoutParams =
                                getView<FrameLayout>(R.id.fl_content).layoutParams as ConstraintLayout.LayoutParams
                            containerLayoutParams.width =
                                (ScreenUtils2.getScreenWidth() - adapter.dp2px(75))
                        }
                    }
                }
            }

            override fun convert(holder: BaseViewHolder, item: SharePoster) {
                when (holder.itemViewType) {
                    1 -> {
                        val sdvSharePic = holder.getView<SimpleDraweeView>(R.id.sdv_share_pic)
                        val sdvQrCode = holder.getView<SimpleDraweeView>(R.id.sdv_qr_code)
                        // Loads the poster scaled to a 312 by 450 target; the QR code comes as a
                        // ready bitmap on the item rather than from a URL.
                        sdvSharePic.loadScaledImage(item.posterPic, 312f, 450f)
                        sdvQrCode.setImageBitmap(item.qrBitmap)
                        // The invite-code label is shown with a fixed prefix only when a code
                        // exists; otherwise it is removed from the layout.
                        if (item.inviteCode.isNotEmpty()) {
                            holder.setGone(R.id.tv_invite_code, false)
                                .setText(R.id.tv_invite_code, "邀请码" + item.inviteCode)
                        } else {
                            holder.setGone(R.id.tv_invite_code, true)
                        }
                        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
                        // Selection is matched by posterId, so the check mark survives a rebind
                        // that creates a new item object with the same id.
                        ivCheck.isSelected = currentSelect?.posterId == item.posterId
                    }

                    2 -> {
                        val sdvPoster = holder.getView<SimpleDraweeView>(R.id.sdv_share_pic)
                        sdvPoster.loadScaledImage(item.posterPic, 300f, 465f)
                        val ivCheck = holder.getView<ImageView>(R.id.iv_check)//带对钩的 选过来咯
                        ivCheck.isSelected = currentSelect?.posterId == item.posterId
                        // The check mark is shown only when the adapter holds more than one
                        // poster; with a single poster there is nothing to choose between.
                        if (data.size > 1) ivCheck.setVisible() else ivCheck.setGone()
                    }
                }
            }
        }
    }

    /**
     * The action runs only when permission is granted. A rationale case only shows a toast. A
     * permanent denial shows a toast plus a dialog whose confirm button opens the app settings
     * page. The action is not run again after the user returns from settings.
     */
    private fun requestRWPermission(action: () -> Unit) {
        PermissionRequester.request(
            activity = this,
            permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        ) { result ->
            if (result.granted) {
                ToastUtils.show("获取权限成功")
                action()
            } else if (result.shouldShowRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                ToastUtils.show("获取权限被永久拒绝")
                val dialogContent =
                    ("存储权限被禁用，请到设置中授予"
                            + getString(R.string.app_name) + "存储权限")
                //弹出设置页面 --跳转到系统设置去修改
                MessageAlertDialog(this).showOkCancel(
                    dialogContent,
                    MessageAlertDialog.ActionCallbacks(onRight = { ActivityLauncher.openAppSettings(this) }),
                    title = "设置提醒",
                    okText = "去设置",
                    noText = "取消"
                )
            }
        }


    }


    /**
     * 处理点击业务
     */
    private fun shareWithTypeInternal(type: String) {
        // Sharing needs a captured view; no bitmap can be taken before a poster is selected.
        if (currentSelectView == null) {
            ToastUtils.show("你还没有选择要分享的目标")
            return
        }
        // Posting to the view's queue lets pending rebinding and layout, such as a just-changed
        // check mark, finish before the capture.
        currentSelectView?.post {
            dispatchShare(type)
        }
    }

    private fun dispatchShare(type: String) {
        // The capture happens before the channel check, so it also runs on paths that later return
        // early.
        val bitmap = BitmapUtils.captureView(currentSelectView!!)
        when (type) {
            "WeChat" -> {
                // Returns without closing the page when the service is missing or WeChat is not
                // installed.
                if (wxService?.isWxInstalled(this) != true) return
                // Seeds the counter with 1 only when no entry exists for this key; nothing here
                // increments it.
                SessionStore.counts[mShareKeyId] = SessionStore.counts[mShareKeyId] ?: 1
                wxService?.let { service ->
                    service.shareToWx(
                        this,
                        shareObject = ShareObject().apply {
                            this.shareType = "WXImage"
                            this.shareWay = "WXSceneSession"
                            this.shareImage = bitmap
                            this.platForm = "WeChat"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        }
                            .apply {
                                // Reporting happens only when the stored count is already 3 or
                                // more. In that case the count is reset to -1, a share log is
                                // sent, and hasReport is marked on the object before it is passed
                                // to shareToWx.
                                if ((SessionStore.counts[mShareKeyId] ?: 0) >= 3) {
                                    SessionStore.counts[mShareKeyId] = -1
                                    StatisticManager.shareLog(
                                    ShareForm(this)
                                    )
                                    this.hasReport = true
                                }
                            }
                    )
                }
                // The page closes right after the share is handed off; onActivityResult would also
                // close it.
                finish()
            }

            "FriendCircle" -> {
                if (wxService?.isWxInstalled(this) != true) return
                SessionStore.counts[mShareKeyId] = SessionStore.counts[mShareKeyId] ?: 1
                wxService?.let { service ->
                    service.shareToWx(
                        this,
                        shareObject = ShareObject().apply {
                            this.shareType = "WXImage"
                            this.shareWay = "WXSceneTimeline"
                            this.shareImage = bitmap
                            this.platForm = "FriendCircle"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        }.apply {
                            if ((SessionStore.counts[mShareKeyId] ?: 0) >= 3) {
                                // Unlike the WeChat branch, the counter is reset to 0 here instead
                                // of -1.
                                SessionStore.counts[mShareKeyId] = 0
                                StatisticManager.shareLog(ShareForm(this))
                                this.hasReport = true
                            }
                        }
                    )
                }
                finish()
            }

            "Sina" -> {
                // There is no install check for this channel. A share log is sent on every attempt
                // before sharing, and the page is not closed here.
                wxService?.let { service ->
                    service.shareToWeibo(
                        this,
                        shareObject = ShareObject().apply {
                            this.shareType = "WbImage"
                            this.shareImage = bitmap
                            this.platForm = "Sina"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        }
                            .apply {
                                StatisticManager.shareLog(
                                    ShareForm(
                                        this
                                    )
                                )
                                this.hasReport = true
                            }
                    )
                }
            }

            "Photo" -> {
                // The gallery save runs on the io scheduler under a random UUID name. A toast
                // appears only when the save returns true; a false result shows nothing.
                requestRWPermission {
                    Observable.just(bitmap)
                        .observeOn(Schedulers.io())
                        .map {
                            FileCacheUtils.saveBitmapToGallery(
                                it,
                                UUID.randomUUID().toString()
                            )
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (it == true) {
                                ToastUtils.show("保存成功")
                            }
                        }
                }
            }

        }
    }


    private fun onPosterItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The clicked poster is always centered, using the 68f offset; the selection changes only
        // when the clicked item differs from the current one.
        val item = sharePosterAdapter.getItemOrNull(position) ?: return

        val layoutManager =
            findViewById<RecyclerView>(R.id.rv_share_contents).layoutManager as AutoCenterLayoutManager
        val recyclerView = findViewById<RecyclerView>(R.id.rv_share_contents)
        layoutManager.centerItem(recyclerView, position, 68f)
        // Item types other than 1 and 2 are only centered and never become selected.
        when (item.itemType) {
            1 -> {
                if (currentSelect != item) {
                    currentSelect = item
                    // Rebinding comes before getViewByPosition; the clicked item is on screen, so
                    // its holder is bound and the lookup finds its container.
                    sharePosterAdapter.notifyDataSetChanged()
                    currentSelectView =
                        sharePosterAdapter.getViewByPosition(position, R.id.ct_container)
                }
            }

            2 -> {
                if (currentSelect != item) {
                    currentSelect = item
                    sharePosterAdapter.notifyDataSetChanged()
                    currentSelectView =
                        sharePosterAdapter.getViewByPosition(position, R.id.fl_content)
                }
            }
        }
    }

    //分享方式适配器
    private val shareAdapter: BaseQuickAdapter<ShareType, BaseViewHolder> by lazy {
        // A remote url takes priority over the local resource. When the url is empty and res is
        // -1, no image is loaded for the holder.
        object : BaseQuickAdapter<ShareType, BaseViewHolder>(R.layout.item_share) {
            override fun convert(holder: BaseViewHolder, item: ShareType) {
                val image = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                if (item.url.isNotEmpty()) {
                    image.loadScaledImage(item.url, 45f, 45f)
                } else if (item.res != -1) {
                    image.loadResImage(item.res)
                }
                holder.setText(R.id.tv_title, item.title)
            }
        }
    }


}
