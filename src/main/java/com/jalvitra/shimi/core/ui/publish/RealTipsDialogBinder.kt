/*
 * Fills the real-person tips dialog. It builds a sentence whose trailing # is given an inline
 * icon, loads an illustration from a relative path, and closes the dialog when the OK text is
 * tapped. The activity supplies the context for dp conversion and the span image.
 */
package com.jalvitra.shimi.core.ui.publish

import android.view.View
import android.widget.TextView
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.insertImageInSpanWithText
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.core.R

/**
 * 对话框数据绑定器
 */
class RealTipsDialogBinder(private val activity: PublishStateActivity) {
    
    fun setupDialogView(dialog: BaseDialogFragment, rootView: View) {
        // 设置内容
        val text = "开启标记真人后，照片与你真人认证的照片为同一人时，会显示 #"
        val builder = DraweeSpanStringBuilder(text)
        // The # is the last character, so index equals text.length - 1, and that one position is
        // passed as both start and end.
        val index = text.lastIndexOf("#")
        builder.insertImageInSpanWithText(
            activity, R.mipmap.icon_real_people_02, index, index,
            activity.dp2px(34),
            activity.dp2px(18)
        )
        // The builder must be complete before it is handed to the text view.
        rootView.findViewById<DraweeSpanTextView>(R.id.tv_guard_tips)
            .setDraweeSpanStringBuilder(builder)
        
        // 加载图片
        val sdv: SimpleDraweeView = rootView.findViewById(R.id.sdv_pic)
        sdv.loadImage("/config/app/image_publish_real_tips.png")
        
        // 设置点击事件
        rootView.findViewById<TextView>(R.id.okText).clickHandler {
            // Dismissing through the fragment passed in closes this dialog only.
            dialog.dismiss()
        }
    }
}
