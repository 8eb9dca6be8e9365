package com.jalvitra.shimi.comn.widgets.statepage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.dp2px

/**
 * 页面状态：加载中、空数据、出错、内容。
 *
 * Children written inside it in XML are the content. The loading, empty and error pages are built
 * here and lie on top of the content. Loading leaves the content visible underneath (a spinner over
 * it); empty and error hide the content until showContent. Every state shows this view; showContent
 * hides it when it has no content of its own (it was only an overlay).
 */
class StatePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val loadingView: View
    val emptyView: View
    val errorView: View

    private val loadingText: TextView
    private val emptyIcon: ImageView
    private val emptyText: TextView
    private val emptyButton: TextView
    private val errorIcon: ImageView
    private val errorText: TextView
    private val errorButton: TextView

    // Content children hidden by an empty or error page, shown again by showContent.
    private val hiddenContent = mutableListOf<View>()

    init {
        loadingText = text(14f, "#999999").apply { id = R.id.loading_text }
        loadingView = page().apply {
            addView(ProgressBar(context), LinearLayout.LayoutParams(dp2px(36), dp2px(36)))
            addView(loadingText, wrap(top = 8))
        }

        emptyIcon = ImageView(context)
        emptyText = text(14f, "#999999").apply { id = R.id.emptyText }
        emptyButton = button()
        emptyView = page().apply {
            addView(emptyIcon, LinearLayout.LayoutParams(dp2px(120), dp2px(120)))
            addView(emptyText, wrap(top = 8))
            addView(emptyButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(36)).apply {
                topMargin = dp2px(16)
            })
        }

        errorIcon = ImageView(context)
        errorText = text(14f, "#999999")
        errorButton = button()
        errorView = page().apply {
            addView(errorIcon, LinearLayout.LayoutParams(dp2px(120), dp2px(120)))
            addView(errorText, wrap(top = 8))
            addView(errorButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(36)).apply {
                topMargin = dp2px(16)
            })
        }

        for (page in listOf(loadingView, emptyView, errorView)) {
            page.visibility = View.GONE
            addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // XML children were added after the state pages; keep the pages on top.
        loadingView.bringToFront()
        emptyView.bringToFront()
        errorView.bringToFront()
    }

    fun showLoading(message: String? = null) {
        loadingText.text = message ?: "加载中..."
        showPage(loadingView)
    }

    fun showContent() {
        showPage(null)
        hiddenContent.forEach { it.visibility = View.VISIBLE }
        hiddenContent.clear()
        visibility = if (childCount > STATE_PAGES) View.VISIBLE else View.GONE
    }

    /**
     * The button shows only when a listener is given.
     */
    fun showEmpty(
        iconRes: Int = R.mipmap.icon_no_data_01,
        message: String? = null,
        btnText: String? = null,
        listener: View.OnClickListener? = null
    ) {
        emptyIcon.setImageResource(iconRes)
        emptyText.text = message ?: "暂无数据"
        bindButton(emptyButton, btnText ?: "刷新", listener)
        hideContent()
        showPage(emptyView)
    }

    /**
     * A network error gets its own default text. The retry button shows when showRetry is set
     * and onRetry is given; with clickable the whole page retries as well.
     */
    fun showError(
        iconRes: Int = R.mipmap.icon_net_error,
        message: String? = null,
        btnText: String? = null,
        showRetry: Boolean = true,
        isNetworkError: Boolean = false,
        clickable: Boolean = false,
        onRetry: View.OnClickListener? = null
    ) {
        errorIcon.setImageResource(iconRes)
        errorText.text = message ?: if (isNetworkError) "网络异常，请检查网络设置" else "加载失败，请稍后重试"
        bindButton(errorButton, btnText ?: "重新加载", if (showRetry) onRetry else null)
        // The page stays clickable either way, so taps never reach the content below.
        errorView.setOnClickListener(if (clickable && showRetry) onRetry else null)
        hideContent()
        showPage(errorView)
    }

    /**
     * A status page with its own icon, title and button: the error page when isError, otherwise
     * the empty page (title above the message).
     */
    fun showStatus(
        iconRes: Int = 0,
        message: String? = null,
        title: String? = null,
        buttonText: String? = null,
        isError: Boolean = false,
        onClick: (() -> Unit)? = null
    ) {
        val listener = onClick?.let { View.OnClickListener { _ -> it() } }
        val text = if (title.isNullOrEmpty()) message else if (message.isNullOrEmpty()) title else "$title\n$message"
        if (isError) {
            showError(if (iconRes != 0) iconRes else R.mipmap.icon_net_error, text, buttonText, onRetry = listener)
        } else {
            showEmpty(if (iconRes != 0) iconRes else R.mipmap.icon_no_data_01, text, buttonText, listener)
        }
    }

    private fun showPage(page: View?) {
        for (view in listOf(loadingView, emptyView, errorView)) {
            view.visibility = if (view == page) View.VISIBLE else View.GONE
        }
        if (page != null) visibility = View.VISIBLE
    }

    private fun hideContent() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == loadingView || child == emptyView || child == errorView) continue
            if (child.visibility == View.VISIBLE) {
                child.visibility = View.GONE
                hiddenContent.add(child)
            }
        }
    }

    private fun bindButton(button: TextView, text: String, listener: View.OnClickListener?) {
        button.text = text
        button.setOnClickListener(listener)
        button.visibility = if (listener == null) View.GONE else View.VISIBLE
    }

    private fun page() = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setPadding(dp2px(24), dp2px(48), dp2px(24), dp2px(48))
        isClickable = true
    }

    private fun text(sizeSp: Float, color: String) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(Color.parseColor(color))
        gravity = Gravity.CENTER
    }

    private fun button() = text(14f, "#FFFFFF").apply {
        id = R.id.tv_button
        setPadding(dp2px(20), 0, dp2px(20), 0)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF5C8D"))
            cornerRadius = dp2px(18).toFloat()
        }
    }

    private fun wrap(top: Int) =
        LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp2px(top)
        }

    companion object {
        // loadingView, emptyView and errorView
        private const val STATE_PAGES = 3
    }
}
