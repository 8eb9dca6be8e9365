/*
 * Binds AIBean items to hall list rows with load-more support: convert hands each row to bindItem,
 * which fills text, avatar, sex icon and a tag list, then plays or stops a Lottie greeting by row
 * position.
 */
package com.jalvitra.shimi.ui.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.UrlHelper

/**
 * 自定义Adapter
 */
class AIHallAdapter :
    BaseQuickAdapter<AIBean, BaseViewHolder>(R.layout.item_ai_hall),
    LoadMoreModule {

    init {
        // Taps on these two views go to the adapter's child-click listener rather than the row
        // click.
        addChildClickViewIds(R.id.tv_to_im, R.id.iv_hello)
    }

    private fun bindItem(holder: BaseViewHolder, bean: AIBean) {
        holder.setText(R.id.tv_name, bean.nickName)

        val tvIntro = holder.getView<TextView>(R.id.tv_content)
        tvIntro.text = bean.intro
        tvIntro.visibility = if (bean.intro.isNotEmpty()) View.VISIBLE else View.GONE

        val tvChatCount = holder.getView<TextView>(R.id.tv_hot)
        tvChatCount.text = UrlHelper.formatCount(bean.chatCount)
        // A count of zero or less hides the view; only positive counts show the formatted text.
        tvChatCount.visibility = if (bean.chatCount > 0) View.VISIBLE else View.GONE

        holder.getView<SimpleDraweeView>(R.id.iv_head).loadScaledImage(bean.headPic, 95f, 115f)

        // This is an exact match on "Male", so any other value, including other casing, leaves the
        // icon unselected.
        holder.getView<ImageView>(R.id.iv_sex).isSelected = bean.sex == "Male"

        //标签
        val rvTagList = holder.getView<RecyclerView>(R.id.rv_tag)
        rvTagList.isEnabled = false
        // This is set up on every bind and its models are replaced with this bean's tags, so
        // recycled rows keep no old tags.
        rvTagList.linear(RecyclerView.HORIZONTAL).setup {
            addType<String>(R.layout.item_hall_ai_tag)
            onBind {
                val content = getModel<String>()
                findView<TextView>(R.id.tv_content).text = content
            }
        }.models = bean.tags
        with(holder.getView<LottieAnimationView>(R.id.lav_hello)) {
            setAnimation("json/ani_eld_hello_click_03.json")
            // Rows 0, 3, 6 and so on loop the greeting and all others cancel it, since a recycled
            // view may still be playing.
            if (holder.adapterPosition % 3 == 0) {
                postDelayed({
                    playHelloAnimation(this)
                }, 5)
            } else postDelayed({ stopHelloAnimation(this) }, 5)
        }
    }

    private fun playHelloAnimation(aniHello: LottieAnimationView) {
        aniHello.playAnimation()
        aniHello.loop(true)
    }

    private fun stopHelloAnimation(aniHello: LottieAnimationView) {
        if (aniHello.isAnimating) {
            aniHello.cancelAnimation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: AIBean) {
        bindItem(holder, item)
    }
}
