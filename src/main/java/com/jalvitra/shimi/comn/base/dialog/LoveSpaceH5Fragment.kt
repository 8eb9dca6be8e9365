/*
 * A bottom-sheet fragment that shows one web page in a transparent, non-scrolling WebView, 527dp
 * tall and without the dimmed backdrop. newInstance stores the URL under "web_url"; onCreate
 * copies it into url, and every onResume loads it. The dim flag is cleared in both onCreate and
 * onStart. On view teardown the WebView is reloaded, emptied of child views and destroyed.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import kotlinx.android.synthetic.main.fragment_love_space_h5.*

class LoveSpaceH5Fragment : BaseBottomSheetFragment() {
    // Stays empty unless arguments carry "web_url", which in practice means the fragment was built
    // through newInstance.
    private var url = ""

    override fun getLayoutId() = R.layout.fragment_love_space_h5

    override fun getHeight() = dp2px(527)


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The default value and the elvis operator mean url is never null; a missing argument
        // leaves it empty.
        url = arguments?.getString("web_url", "") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView.reload()
        webView.removeAllViews()
        webView.destroy()
    }

    private fun loadUrl2(url: String) {
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page is loaded again each time the sheet returns to the
        // foreground, not only the first time.
        loadUrl2(url)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    override fun initViews() {
        webView.setBackgroundColor(0) // 设置背景色
        webView.background?.alpha = 0 // 设置填充透明度 范围：0-255
        webView.isScrollContainer = false // 不作为滚动容器
        webView.isVerticalScrollBarEnabled = false // 设置垂直滚动条不显示
        webView.isHorizontalScrollBarEnabled = false // 设置水平滚动条不显示

        iv_close.clickHandler {
            dismiss()
        }
    }

    companion object {
        fun newInstance(url: String): LoveSpaceH5Fragment {
            val f = LoveSpaceH5Fragment()
            val args = Bundle()
            args.putString("web_url", url)
            f.arguments = args
            return f
        }
    }
}
