/*
 * Base ViewPager adapter that inflates one view per position, caches it in a SparseArray and lets
 * subclasses fill it through renderItem. Pages are never torn down because destroyItem is empty,
 * so cached views stay keyed by position and are re-rendered with whatever data sits at that
 * position later.
 */
package com.jalvitra.shimi.comn.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class SimplePagerAdapter<DATA, VIEW : View>(
    private val itemLayoutId: Int
) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null

    private val datas = ArrayList<DATA>()

    private val views = SparseArray<VIEW>()

    /**
     * Items are appended to list first, so a passed list is changed: list [x] plus item y leaves
     * the list as [x, y] and adds both to the adapter.
     */
    fun addAndNotify(list: MutableCollection<DATA> = ArrayList(), vararg items: DATA) {
        for (item in items) {
            list.add(item)
        }
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: DATA, notify: Boolean = false) {
        datas.add(item)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    fun clear(notify: Boolean = false) {
        datas.clear()
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the live list, so changes made through it need a manual notify.
     */
    fun getData(): ArrayList<DATA> {
        return datas
    }

    override fun getCount(): Int {
        return datas.size
    }

    fun getItemAt(position: Int): DATA {
        return datas[position]
    }

    fun getViewAt(position: Int): VIEW? {
        return views.get(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = views.get(position)
        if (view == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(container.context)
            }
            view = layoutInflater!!.inflate(itemLayoutId, null) as VIEW
            views.put(position, view)
        } else {
            // A cached view that is still attached must be detached first, because addView rejects
            // a child that already has a parent.
            if (container == view.parent) {
                container.removeView(view)
            }
        }
        renderItem(view, getItemAt(position))
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, childItem: Any) {
    }

    protected abstract fun renderItem(view: VIEW, itemAt: DATA)

}
