/*
 * Lists chat messages as selectable report rows and picks a layout from each message's
 * content_type. The type delegate maps that string through hashType: Text, Expression_Animation
 * and Gift share type 1 and the text layout, Pic is 2, Audio is 3, any other string is 1, and an
 * out-of-range index is 0. For every type except 0, convert first binds the selection mark,
 * avatar, name and formatted time, then fills in the content for that type.
 */
package com.jalvitra.shimi.adapter

import android.text.SpannableString
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ChatContent
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser

class ChatReportAdapter :
    BaseDelegateMultiAdapter<ChatContent, BaseViewHolder>(), UpFetchModule {
    private val hashType: HashMap<String, Int> by lazy {
        hashMapOf(
            "Text" to 1,
            "Expression_Animation" to 1,
            "Pic" to 2,
            "Audio" to 3,
            "Gift" to 1
        )
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<ChatContent>() {
            override fun getItemType(data: List<ChatContent>, index: Int): Int {
                // An unlisted content_type such as "Video" gets type 1 and renders with the text
                // layout.
                val chatContent = data.getOrNull(index) ?: return 0
                return hashType[chatContent.content_type] ?: 1
            }
        })
        // The !! lookups require Text, Pic and Audio to stay as keys in hashType.
        getMultiTypeDelegate()
            ?.addItemType(hashType["Text"]!!, R.layout.item_chat_report_text)
            ?.addItemType(hashType["Pic"]!!, R.layout.item_chat_report_image)
            ?.addItemType(hashType["Audio"]!!, R.layout.item_chat_report_voice)
            ?.addItemType(0, R.layout.item_chat_report_else)
    }

    override fun convert(holder: BaseViewHolder, item: ChatContent) {
        if (holder.itemViewType != 0) {
            holder.getView<ImageView>(R.id.iv_agreement_check).isSelected = item.selected
            holder.getView<SimpleDraweeView>(R.id.sdv_head).loadImage(item.headPic)
            holder.setText(R.id.tv_user_name, item.nickName)
                .setText(R.id.tv_time, TimeFormatter.formatTime(item.sentTime))
        }
        when (holder.itemViewType) {
            hashType["Text"] -> {
                // Type 1 also receives Expression_Animation, Gift and unlisted types; only Text
                // goes through emotion parsing, and the rest show their content unchanged.
                if (item.content_type == "Text") {
                    //显示表情
                    val parseResult = item.content
                    val hasEmotion = EmotionParser.isEmojiOnly(context, parseResult)
                    val spannable = EmotionParser.parse(context, parseResult, hasEmotion)
                    // If parse returns anything other than a SpannableString, the safe cast passes
                    // null to setText.
                    holder.setText(R.id.tv_content, spannable as? SpannableString)
                } else {
                    holder.setText(R.id.tv_content, item.content)
                }
            }
            hashType["Pic"] -> {
                ImageLoader2.loadScaled(
                    holder.getView(R.id.sdv_image),
                    item.content,
                    150f, 150f
                )
            }
            hashType["Audio"] -> {
                // The duration is shown with a trailing ″ mark, e.g. duration 5 shows as 5″.
                holder.setText(R.id.tv_voice_time, "${item.duration}″")
            }
            hashType["Gift"] -> {
                holder.setText(R.id.tv_content, item.content)
            }
        }
    }

}
