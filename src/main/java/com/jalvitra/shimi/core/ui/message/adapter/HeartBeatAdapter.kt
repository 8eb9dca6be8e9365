/*
 * Binds each heartbeat list row: a cover image shown sharp when unlocked or blurred otherwise, a
 * distance or place label, and icons for vehicle, match and lock state. Flags arrive as strings,
 * and only the exact value "True" counts as set. Load-more support comes from the LoadMoreModule
 * mix-in.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleHeartBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import java.math.RoundingMode
import java.text.DecimalFormat

class HeartBeatAdapter : BaseQuickAdapter<SingleHeartBean, BaseViewHolder>(R.layout.recycler_item_header_beat),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SingleHeartBean) {
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv)
        // Only the exact string "True" unlocks the cover; any other value, such as "true", takes
        // the blurred path.
        if (item.unLock == "True") {
            sdv.loadScaledImage(item.coverPic)
        } else {
            // Requests a blurred variant of the cover by appending an image-processing query to
            // its URL.
            val dd = item.coverPic + "?x-oss-process=image/blur,r_50,s_50"
            sdv.loadScaledImage(dd)
        }
        val tvDistance = holder.getView<TextView>(R.id.tv_distance)
        val distance = item.distance
        // A zero distance shows a random planet name instead of a real distance, and the same zero
        // also shows the vehicle icon further down.
        if (distance == 0) {
            val message = listOf(
                "金星",
                "木星",
                "水星",
                "火星",
                "土星"
            )
            tvDistance.text = message.random()
        } else {
            // Only same-city rows show a numeric distance; other rows show just the area.
            if (item.sameCity == "True") {
                if (distance == 0) {
                    val message = listOf(
                        "金星",
                        "木星",
                        "水星",
                        "火星",
                        "土星"
                    )
                    tvDistance.text = message.random()
                } else {
                    // From 1000 m up the value is shown in kilometres, truncated to one decimal:
                    // 1530 becomes 1.53, which formats down to "1.5km" followed by the area. Below
                    // that, 999 shows as "999m".
                    if (distance >= 1000) {
                        val df = DecimalFormat("#.0") // 保留一位小数
                        df.roundingMode = RoundingMode.DOWN
                        tvDistance.text = "${df.format(distance / 1000.0)}km ${item.area}"
                    } else {
                        tvDistance.text = "${distance}m ${item.area} "
                    }
                }
            } else {
                tvDistance.text = item.area
            }
        }

        val tvVehicle = holder.getView<ImageView>(R.id.iv_vehicle)
        if (distance == 0) {
            tvVehicle.setVisible()
        } else {
            tvVehicle.setGone()
        }

        // The heart shows only on a "True" match, and the lock shows exactly when the cover is
        // blurred.
        holder.setVisible(R.id.iv_heart, item.matched == "True")
            .setText(R.id.tv_status, item.interactTips)
            .setVisible(R.id.iv_lock, item.unLock != "True")
    }

}
