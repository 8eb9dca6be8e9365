/*
 * Gives app dialogs a shared base that sizes, styles, animates, shows and dismisses them, and can
 * reuse one inflated root view across view recreation. Subclasses supply a layout id and the
 * configDialog and initViews hooks. onCreate picks a frame style from the screen orientation, and
 * onStart runs configDialog before choosing an animation from the gravity it set. show and both
 * dismiss methods keep isShowing in step so repeated calls are ignored. Dialogs with a positive
 * order() either report to a BaseActivity through showPositive or, when created otherwise, fetch
 * an activity-scoped OrderViewModel that is signalled when they are destroyed.
 */
package com.jalvitra.shimi.comn.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.commonviewmodel.OrderViewModel
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.LogUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatDialogFragment
import org.greenrobot.eventbus.EventBus

abstract class BaseDialogFragment : RxAppCompatDialogFragment() {
    /**
     * Set to true just before super.show, and cleared by both dismiss methods and onDestroy, so a
     * second show call made before the fragment is added is still ignored.
     */
    var isShowing = false

    //控制临界点的控制器的生命周期情况
    var currentLife = ""

    //是否注册eventBus
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    //在弹窗显示之前 设置弹窗的大小 风格 高度
    abstract fun configDialog()

    //associated layout resId
    abstract fun getLayoutId(): Int

    //初始化dialog 如何设置大小 风格等
    open fun refreshDialog() {}

    //ui初始化
    abstract fun initViews()

    //自定义风格
    open fun setCustomStyle() {}

    //是否存在进入动画 默认存在底部进入底部退出动画
    open fun needEnterAnimation(): Boolean {
        return true
    }

    //是否全屏展开
    open fun needFullScreen(): Boolean {
        return true
    }

    /**
     * 获取优先级序号
     * 如果<=0 则不使用这个优先级功能
     */
    open fun order(): Int {
        // The default of -1 turns ordering off, so a subclass opts in only by returning a positive
        // number.
        return -1
    }

    //rootView是否已经创建过
    private var rootViewHasCreated = false

    //是否通过showPositive显示
    private var positiveShow = false
    val TAG = javaClass.name

    protected var logger = LogUtils.getLogger(javaClass.name)

    //复用已创建的rootView时回调
    open fun reCoverView() {}


    //缓存的根布局
    private var rootContainer: View? = null

    /**
     * The same isRegisterEventBus() result must hold at unregister time, because both register and
     * unregister check it.
     */
    private fun registerSelfAsEventHandler() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterSelfAsEventHandler() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * size
     */
    fun setDialogSize(gravity: Int = Gravity.BOTTOM, marginWidth: Int, height: Int = -2) {
        // Returns without effect while no dialog or window exists yet, so call this from
        // configDialog or later.
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        layoutParams.gravity = gravity
        val windowWidth = window.windowManager.defaultDisplay.width
        // The margin is taken off both sides; if dp2px(16) returned 48, a 1080-pixel display would
        // give a width of 1080 - 96 = 984.
        layoutParams.width = windowWidth - DimenHelper.dp2px(marginWidth) * 2
        // A positive height counts as dp and -1 or -2 pass through as MATCH_PARENT or
        // WRAP_CONTENT. Zero and any other negative value leave the height as it was.
        if (height > 0) layoutParams.height = DimenHelper.dp2px(height) else if (WindowManager.LayoutParams.WRAP_CONTENT == height || WindowManager.LayoutParams.MATCH_PARENT == height) layoutParams.height = height
        window.attributes = layoutParams
    }

    /**
     * 设置边距
     */
    fun setDialogSize(gravity: Int = Gravity.BOTTOM,
                      width: Int = -1,
                      height: Int = -2,
                      padding: Int = 0) {
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        // The same padding goes on all four sides of the decor view, inside the window bounds.
        val paddingPx = DimenHelper.dp2px(padding)
        window.decorView.setPadding(paddingPx,
                paddingPx,
                paddingPx,
                paddingPx)
        layoutParams.gravity = gravity
        layoutParams.width = when {
            width > 0 -> DimenHelper.dp2px(width)
            WindowManager.LayoutParams.WRAP_CONTENT == width || WindowManager.LayoutParams.MATCH_PARENT == width -> width
            else -> layoutParams.width
        }
        layoutParams.height = when {
            height > 0 -> DimenHelper.dp2px(height)
            WindowManager.LayoutParams.WRAP_CONTENT == height || WindowManager.LayoutParams.MATCH_PARENT == height -> height
            else -> layoutParams.height
        }
        window.attributes = layoutParams
    }

    /** A window [width] dp wide (or -1/-2) at [gravity], as the AI dialogs ask for. */
    fun setDialogSizeWithPadding(gravity: Int, width: Int, height: Int = -2) {
        // Passes all four arguments so the padding overload is chosen, which makes width a dp size
        // or -1/-2 rather than a margin.
        setDialogSize(gravity, width, height, 0)
    }

    /** A full-width window at [gravity]. */
    fun setupWindow(gravity: Int) {
        // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
        setDialogSize(gravity, -1, -2, 0)
    }

    /**
     * 设置窗口动画
     *
     */
    open fun setWindowAnimations() {
        val window = dialog?.window ?: return
        // Reads the gravity that configDialog stored, so it must run after configDialog, as
        // onStart does.
        when (window.attributes.gravity) {
            Gravity.TOP -> window.setWindowAnimations(R.style.dialog_top_top_style)
            Gravity.BOTTOM -> window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            Gravity.CENTER -> window.setWindowAnimations(R.style.dialog_center_open_ani)
            else -> {
                window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            }
        }
    }

    fun showPositive(manager: FragmentManager,
                     tag: String?) {
        val activity = this.activity
        if (order() > 0 && activity is BaseActivity) {
            activity.checkOrderDialog(this)
        }
        // Set before show so that onCreate skips fetching the OrderViewModel for this dialog.
        positiveShow = true
        show(manager, tag)
    }

    /**
     * 弹出指定的dialogFragment
     */
    override fun show(manager: FragmentManager,
                      tag: String?) {
        try {
            // An already added or pending dialog is only logged, so it is never added twice.
            if (isAdded || isShowing) {
                logger.info("当前的已经添加 不再处理")
            } else {
                // Skipped once the manager has saved its state, since committing then would throw;
                // isShowing stays false, so a later call can try again.
                if (!manager.isStateSaved) {
                    isShowing = true
                    super.show(manager, tag)
                }
            }
        } catch (e: Exception) {
            // Any failure while showing is logged and swallowed, not rethrown to the caller.
            e.printStackTrace()
            LogUtils.error("显示所有的dialogFragment的时候报错 ", e)
        }
    }

    override fun dismiss() {
        // Both dismiss paths use super.dismissAllowingStateLoss, so dismissing after state is
        // saved does not throw. isShowing is reset even when the fragment was never added.
        if (isAdded)
            super.dismissAllowingStateLoss()
        isShowing = false
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded)
            super.dismissAllowingStateLoss()
        isShowing = false
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSelfAsEventHandler()
        //判断当前是否横竖屏幕
        val activity = this.activity
        if (order() > 0 && !positiveShow && activity is BaseActivity) {
            orderViewModel = ViewModelProvider(activity).get(OrderViewModel::class.java)
        }
        val orientation = activity?.resources?.configuration?.orientation
        logger.info("当前横竖屏情况：${orientation}")
        // Full-screen style is used only when the screen is not portrait and needFullScreen() is
        // true. It must be set here, before the dialog is created.
        if (orientation != Configuration.ORIENTATION_PORTRAIT ) {
            if (needFullScreen()) {
                setStyle(STYLE_NO_FRAME, R.style.dialog_fullScreen)
            } else {
                setStyle(STYLE_NO_FRAME, R.style.BottomDialogTransparentNew)
            }
        } else {
            setStyle(STYLE_NO_FRAME, R.style.BottomDialogTransparentNew)
        }
        refreshDialog()
    }

    /**
     * get the layoutId
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val layoutId = getLayoutId()
        // A zero or negative id fails fast with NotImplementedError instead of failing during
        // inflation.
        if (layoutId <= 0) {
            throw NotImplementedError("设置的layoutId 必须是真实存在的")
        }
        return getRootView(inflater, container, layoutId)
    }

    override fun onDestroy() {
        unregisterSelfAsEventHandler()
        super.onDestroy()
        isShowing = false
        currentLife = "onDestroy"
        logger.info("BaseDialog onDestroy")
        // Reports the end of an ordered dialog to activity-scoped observers; orderViewModel is
        // non-null only when onCreate fetched it.
        orderViewModel?.dismissLiveData()?.value = true
        MessageProcessor.unregister(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentLife = "onDestroyView"
    }

    override fun onDetach() {
        super.onDetach()
        currentLife = "onDetach"
    }

    override fun onResume() {
        currentLife = "onResume"
        super.onResume()
    }

    override fun onStart() {
        // Sizing and animation are applied before super.onStart shows the dialog window.
        configDialog()
        if (needEnterAnimation()) {
            setWindowAnimations()
        }
        super.onStart()
        currentLife = "onStart"
    }

    override fun onStop() {
        super.onStop()
        currentLife = "onStop"
    }

    //rootView复用时不再重复初始化
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootViewHasCreated is set by getRootView, which runs first in onCreateView, so a reused
        // root calls reCoverView instead of initViews.
        if (!rootViewHasCreated) {
            initViews()
        } else {
            reCoverView()
        }
    }

    open fun getRootView(inflater: LayoutInflater?, container: ViewGroup?, layoutId: Int): View {
        if (rootContainer == null) {
            rootViewHasCreated = false
            logger.info("getRootView 开始初始化")
            rootContainer = inflater!!.inflate(layoutId, container)
        } else {
            logger.info("getRootView 已经初始化过了")
            // A cached view that still has its old parent cannot be returned for a new one, so it
            // is removed from that parent first.
            if (rootContainer!!.parent != null) {
                val parent = rootContainer!!.parent
                (parent as ViewGroup).removeView(rootContainer)
            }
            rootViewHasCreated = true
        }
        return rootContainer!!
    }

    private var orderViewModel: OrderViewModel? = null
}
