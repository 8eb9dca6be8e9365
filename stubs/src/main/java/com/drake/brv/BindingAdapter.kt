// Replacement of BRV's called members (com.drake.brv is served by no registry here).
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Modifier

/**
 * A RecyclerView adapter over a list of models: each model class is mapped to a layout with
 * addType, rows are filled in onBind, and clicks on child views by id go to onClick blocks.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Model class to layout; the layout id is also the view type. */
    val typePool = mutableMapOf<Class<*>, Any.(Int) -> Int>()

    /** Same as typePool, for interfaces, matched by assignability. */
    val interfacePool = mutableMapOf<Class<*>, Any.(Int) -> Int>()

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    var rv: RecyclerView? = null
        private set

    /** The shown models. The list is kept, not copied, so in-place changes show after a notify. */
    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val modelCount: Int get() = models?.size ?: 0

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        val type = M::class.java
        if (Modifier.isInterface(type.modifiers)) {
            interfacePool[type] = { layout }
        } else {
            typePool[type] = { layout }
        }
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    override fun getItemCount(): Int = modelCount

    override fun getItemViewType(position: Int): Int {
        val model = models!![position] ?: throw NullPointerException("model at $position is null")
        val type = model.javaClass
        val layout = typePool[type]
            ?: interfacePool.entries.firstOrNull { it.key.isAssignableFrom(type) }?.value
            ?: throw IllegalStateException("please add item model type : addType<${type.name}>(R.layout.item)")
        return layout(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(models!![position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter
        private var model: Any? = null

        /** The row's index in models. */
        val modelPosition: Int get() = layoutPosition

        init {
            for ((id, block) in clickListeners) {
                itemView.findViewById<View>(id)?.setOnClickListener { block(this, id) }
            }
        }

        internal fun bind(model: Any?) {
            this.model = model
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The row's view with this id; like the library, a missing id gives null unchecked. */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById<View>(id) as V
    }
}
