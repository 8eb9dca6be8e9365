/*
 * Listener for the shaizi animation load. Whether the animation finishes or fails, it marks the
 * message read and replaces the animation with the static result face, so the row always ends on a
 * fixed image.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.interfaces.OnLoadListener
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ImageLoader2

import io.rong.imlib.model.Message

class ImageAnimationCallback(
    private val message: Message,
    private val view: SimpleDraweeView,
    private val shaiziImgPng: Int
) : OnLoadListener {
    override fun onStart() {

    }

    override fun onFinish() {
        ConversationConverter.markAsRead(message)
        ImageLoader2.loadResource(view, shaiziImgPng)
    }

    override fun onError() {
        ConversationConverter.markAsRead(message)
        ImageLoader2.loadResource(view, shaiziImgPng)
    }

}
