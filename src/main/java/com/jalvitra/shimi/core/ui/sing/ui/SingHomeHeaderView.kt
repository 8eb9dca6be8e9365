/*
 * Inflates the home sing header layout into this frame and forwards taps on its two image buttons
 * to a listener.
 */
package com.jalvitra.shimi.core.ui.sing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.sing.listener.SingHomeHeaderListener
import kotlin.jvm.JvmOverloads

class SingHomeHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Read inside each click lambda rather than captured at setup, so it can be assigned after
     * construction; while null, taps are ignored.
     */
    var mListener: SingHomeHeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_home_sing_header,this)
        val mySingIv = findViewById<ImageView>(R.id.iv_my_sing)
        mySingIv.clickHandler {
            mListener?.onMySingClick()
        }
        val makeSingIv = findViewById<ImageView>(R.id.iv_make_sing)
        makeSingIv.clickHandler {
            mListener?.onMakeSingClick()
        }
    }
}
