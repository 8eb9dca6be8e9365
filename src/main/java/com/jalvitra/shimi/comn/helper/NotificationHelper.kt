/*
 * Posts a chat notification when an IM message arrives. The sender is resolved from the message,
 * their avatar is loaded as a bitmap, and a custom RemoteViews layout is filled with the avatar,
 * the name and a fixed text. Tapping the notification opens the welcome activity with a JSON
 * appData extra that names the private chat and its sender. showChatNotification builds the view
 * and the intent, then passes both to configureNotification through NotificationUtils, which
 * supplies the builder.
 */
package com.jalvitra.shimi.comn.helper

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.NotificationUtils
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.message.PushAppData
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.JsonUtils

import io.rong.imlib.model.Message

import kotlin.random.Random

object NotificationHelper {

    /**
     * 收到消息时显示通知
     */
    fun showChatNotification(context: Context, message: Message) {
        //在应用不在前台运行的情况下,收到的消息通知
        val user = ChatUtils.getChatUserFromMessage(message) ?: return
        // Everything below runs in the image loader's callback, so the notification is posted only
        // once the avatar load reports back. A null bitmap is passed to the avatar view unchanged.
        ImageLoader2.loadBitmap(user.headPic, { bitmap: Bitmap? ->
            val contentView = RemoteViews(context.packageName, R.layout.dialog_top_message_out)
            //设置头像
            contentView.setBitmap(R.id.iv_notify_head, "setImageBitmap", bitmap)
            contentView.setTextViewText(R.id.tv_notify_title, user.nickname ?: context.getString(R.string.app_name))
            contentView.setTextViewText(R.id.tv_notify_content, "你有一条新消息")
            // The target activity is looked up by its full name at runtime. If that class is
            // absent, Class.forName throws and no notification is posted.
            val clazz = Class.forName("com.jalvitra.shimi.ui.welcome.WelcomeActivity")
            val intent = Intent(context, clazz)
            //对应1v1会话
            val appData = PushAppData("PrivateChat", message.senderUserId)
            intent.putExtra("appData", JsonUtils.toJson(appData))
            // Each message gets a fresh random id, so notifications normally stack rather than
            // replace one another.
            val notifyId = Random.nextInt() + 1001
            val channel = NotificationUtils.ChannelConfig(context.packageName, "消息提醒", NotificationManager.IMPORTANCE_HIGH)
            channel.setDescription("用于app切换到后台的消息提醒")
            NotificationUtils.notify(notifyId, channel) { builder ->
                configureNotification(contentView, context, intent, builder)
            }
        }, maxSize = 120)
    }

    /**
     * The request code follows the intent's appData, so each sender keeps its own PendingIntent,
     * whose extras FLAG_UPDATE_CURRENT refreshes.
     */
    private fun configureNotification(remoteViews: RemoteViews, context: Context, intent: Intent, builder: NotificationCompat.Builder) {
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(PendingIntent.getActivity(context, intent.getStringExtra("appData").hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }
}
