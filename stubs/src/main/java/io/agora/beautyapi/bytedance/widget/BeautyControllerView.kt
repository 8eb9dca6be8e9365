package io.agora.beautyapi.bytedance.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

// Stand-in for the beauty panel view of Agora's beauty API widgets (not served by any registry
// here), built from plain views: an on/off button and a slider on top, a row of page tabs, and a row
// of the selected page's items. Subclasses give the pages with setPageList; the panel calls an
// item's onSelected when it is tapped and onValueChanged when the user moves the slider for it.

/** The beauty panel: pages of items, each with an optional 0–1 value. */
open class BeautyControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** One control; hasSlider false for pick-only items such as a filter or a style. */
    class ItemInfo(
        val name: String,
        var value: Float = 0f,
        val hasSlider: Boolean = true,
        var isSelected: Boolean = false,
        val onSelected: ((ItemInfo) -> Unit)? = null,
        val onValueChanged: ((ItemInfo) -> Unit)? = null
    )

    /** A tab of items; in a singleChoice page one item at a time is selected. */
    class PageInfo(val name: String, val items: List<ItemInfo>, val singleChoice: Boolean = false)

    private var openClickListener: (() -> Unit)? = null
    private var pages: List<PageInfo> = emptyList()
    private var pageIndex = 0
    private var currentItem: ItemInfo? = null

    private val openButton = TextView(context)
    private val seekBar = SeekBar(context)
    private val tabRow = LinearLayout(context)
    private val itemRow = LinearLayout(context)

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#CC000000"))
            setPadding(dp(12), dp(8), dp(12), dp(12))
        }
        val top = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        openButton.apply {
            text = "美颜开关"
            setTextColor(Color.WHITE)
            setPadding(0, dp(8), dp(12), dp(8))
            setOnClickListener { openClickListener?.invoke() }
        }
        seekBar.apply {
            max = 100
            visibility = View.INVISIBLE
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (!fromUser) return
                    val item = currentItem ?: return
                    item.value = progress / 100f
                    item.onValueChanged?.invoke(item)
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {}

                override fun onStopTrackingTouch(bar: SeekBar?) {}
            })
        }
        top.addView(openButton, LinearLayout.LayoutParams(WRAP, WRAP))
        top.addView(seekBar, LinearLayout.LayoutParams(0, WRAP, 1f))
        root.addView(top, LinearLayout.LayoutParams(MATCH, WRAP))
        root.addView(scroller(tabRow), LinearLayout.LayoutParams(MATCH, WRAP))
        root.addView(scroller(itemRow), LinearLayout.LayoutParams(MATCH, WRAP))
        addView(root, LayoutParams(MATCH, WRAP))
    }

    fun setBeautyOpenClickListener(listener: () -> Unit) {
        openClickListener = listener
    }

    fun setPageList(pages: List<PageInfo>) {
        this.pages = pages
        tabRow.removeAllViews()
        pages.forEachIndexed { index, page ->
            tabRow.addView(label(page.name) { selectPage(index) })
        }
        selectPage(0)
    }

    fun getPageList(): List<PageInfo> = pages

    fun selectPage(index: Int) {
        if (index !in pages.indices) {
            itemRow.removeAllViews()
            showSlider(null)
            return
        }
        pageIndex = index
        for (i in 0 until tabRow.childCount) {
            (tabRow.getChildAt(i) as TextView).setTextColor(if (i == index) SELECTED else NORMAL)
        }
        val page = pages[index]
        showSlider(page.items.firstOrNull { it.isSelected && it.hasSlider })
        refreshItems()
    }

    fun selectItem(item: ItemInfo) {
        val page = pages.getOrNull(pageIndex) ?: return
        if (page.singleChoice) {
            page.items.forEach { it.isSelected = it === item }
        } else {
            item.isSelected = true
        }
        item.onSelected?.invoke(item)
        showSlider(if (item.hasSlider) item else null)
        refreshItems()
    }

    private fun refreshItems() {
        itemRow.removeAllViews()
        val page = pages.getOrNull(pageIndex) ?: return
        page.items.forEach { item ->
            val highlighted = item === currentItem || (page.singleChoice && item.isSelected)
            itemRow.addView(label(item.name) { selectItem(item) }.apply {
                setTextColor(if (highlighted) SELECTED else NORMAL)
            })
        }
    }

    private fun showSlider(item: ItemInfo?) {
        currentItem = item
        if (item == null) {
            seekBar.visibility = View.INVISIBLE
        } else {
            seekBar.progress = (item.value * 100).toInt().coerceIn(0, 100)
            seekBar.visibility = View.VISIBLE
        }
    }

    private fun label(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(NORMAL)
        setPadding(dp(10), dp(8), dp(10), dp(8))
        setOnClickListener { onClick() }
    }

    private fun scroller(row: LinearLayout) = HorizontalScrollView(context).apply {
        isHorizontalScrollBarEnabled = false
        row.orientation = LinearLayout.HORIZONTAL
        addView(row, ViewGroup.LayoutParams(WRAP, WRAP))
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density + 0.5f).toInt()

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        val SELECTED = Color.parseColor("#FF5AD6")
        val NORMAL = Color.WHITE
    }
}
