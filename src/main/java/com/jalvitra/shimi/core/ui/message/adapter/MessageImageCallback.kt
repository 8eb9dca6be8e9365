/*
 * Load callback for an image in a chat message. Whether loading finishes or fails, the message is
 * marked as read and the view is passed to ImageLoader2.loadResource with the stored position; the
 * start event does nothing.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.interfaces.OnLoadListener
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ImageLoader2
import io.rong.imlib.model.Message

class MessageImageCallback(private val message: Message, private val view: SimpleDraweeView, val position: Int) :
        OnLoadListener {
    override fun onStart() {

    }

    override fun onFinish() {
        ConversationConverter.markAsRead(message)
        ImageLoader2.loadResource(view,position)
    }

    override fun onError() {
        ConversationConverter.markAsRead(message)
        ImageLoader2.loadResource(view,position)
    }
}
