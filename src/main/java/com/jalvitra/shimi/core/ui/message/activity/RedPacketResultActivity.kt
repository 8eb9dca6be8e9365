/*
 * Shows the outcome of one red packet, identified by an int id passed as the "RED_ID" extra.
 * initViews sets up the observer and the list, then asks RedPacketResultViewModel for the detail,
 * and only when the id is positive. Each value posted to redPacketDetailInfoBean is drawn by
 * showRedPacketInfo. For the "NotView" result type only a not-viewed label is shown. Otherwise it
 * shows the title, the received count, the receiver list in RedPacketUserAdapter and, for the
 * sender, a give-back hint.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.RedPacketDetailInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.RedPacketUserAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.RedPacketResultViewModel

class RedPacketResultActivity : BaseActivity() {

    private val mRedPacketResultViewModel: RedPacketResultViewModel by viewModels()

    companion object {

        // The extra is added and the activity launched only when IntentUtils.isSafe accepts the
        // intent; otherwise the call does nothing.
        fun start(activity: Activity, redId: Int) {
            val intent = Intent(activity, RedPacketResultActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra("RED_ID", redId)
                activity.startActivity(intent)
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        findViewById<ImageView>(R.id.iv_close).clickHandler {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.act_red_packet_result

    /**
     * One adapter instance lives for the whole activity; each detail result replaces its data
     * through setNewInstance.
     */
    private val mAdapter = RedPacketUserAdapter()
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        StatusBarUtils.setTransparent(this)

        // The observer is registered and the adapter attached before getDetail runs, so the first
        // result finds the list ready to fill.
        initViewModel()
        initRecyclerView()

        // A missing extra leaves redId at 0, and the request is skipped for 0 or any negative id,
        // so the screen keeps its layout defaults.
        var redId = 0
        intent?.let {
            redId = it.getIntExtra("RED_ID",0)
        }

        if (redId > 0){
            mRedPacketResultViewModel.getDetail(redId)
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun initViewModel() {

        mRedPacketResultViewModel.redPacketDetailInfoBean.observe(this){

            showRedPacketInfo(it)
        }
    }

    private fun showRedPacketInfo(info: RedPacketDetailInfo?) {
        // A null detail is ignored and the views stay as they were.
        info?.let {
            findViewById<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(it.headPic,60F,60F)
            findViewById<TextView>(R.id.tv_nickname).text = "${it.nickname}的红包"
            // For "NotView", only the label is made visible; title, count, list and hint are not
            // touched.
            if (it.resultType == "NotView"){
                findViewById<TextView>(R.id.tv_not_view).setVisible()
            }else{
                findViewById<TextView>(R.id.tv_not_view).setGone()
                findViewById<TextView>(R.id.tv_content).text = it.title

                // For example, 3 received out of 5 packets reads "已领取 3/5".
                findViewById<TextView>(R.id.tv_receive_count).text = "已领取 ${it.receivedRedCnt}/${it.redCnt}"
                mAdapter.setNewInstance(it.detailList)
                // The hint is visible only when the packet's userId equals the logged-in user from
                // UserSession.
                if (it.userId == UserSession.getUserId()){
                    findViewById<TextView>(R.id.tv_give_back_hint).setVisible()
                }else{
                    findViewById<TextView>(R.id.tv_give_back_hint).setGone()
                }
            }
        }
    }
}
