/*
 * Shows one page of a playlet's episode picker as a six-column grid, highlighting the episode now
 * playing and giving each episode a lock or unlock badge. initViews reads the page index and
 * Playlet from the arguments that newInstance writes, then initRecyclerView fills the adapter from
 * the activity-scoped PlayletPlayViewModel's page map and scrolls to the current episode. Both
 * view models are shared with the hosting activity, so the current episode index and the chosen
 * episode pass between this page and the player through them. Tapping a cell hands its bean to
 * PlayletViewModel.chooseDrama.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.PlayletPlayViewModel
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.PlayletViewModel
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.resetTextStyle
import com.noober.background.view.BLView
import kotlinx.android.synthetic.main.fragment_playlet_episode.*
import kotlin.jvm.JvmStatic

class PlayletEpisodeFragment : BaseFragment() {

    /**
     * Zero-based page number; it keys the episode map and offsets the scroll position by 30
     * episodes per page.
     */
    private var index = 0
    private var playlet: Playlet? = null
    private var unlockEpisode = 0

    private val viewModel: PlayletViewModel by activityViewModels()
    private val playletPlayViewModel: PlayletPlayViewModel by activityViewModels()

    /**
     * Binds each cell in two passes: first the playing highlight, then a badge chosen by tier. The
     * second pass runs after the first and sets ivBlock again, so its result wins.
     */
    private val episodeAdapter = object :
        BaseQuickAdapter<PlayletEpispdeBean, BaseViewHolder>(R.layout.recycler_item_playlet_episode) {
        override fun convert(holder: BaseViewHolder, item: PlayletEpispdeBean) {
            val tvName = holder.getView<TextView>(R.id.tv_name)
            val vMask = holder.getView<BLView>(R.id.v_mask)
            val ivPlaying = holder.getView<SimpleDraweeView>(R.id.iv_playing)
            val ivBlock = holder.getView<ImageView>(R.id.iv_block)
            val ivUnBlock = holder.getView<ImageView>(R.id.iv_un_block)
            val ivLockVip = holder.getView<ImageView>(R.id.iv_lock_vip)
            val ivLockMini = holder.getView<ImageView>(R.id.iv_lock_mini)
            tvName.text = item.index.toString()
            tvName.resetTextStyle()
            ivPlaying.loadResImage(R.mipmap.ic_playing)
            val currEpisode = item.playlet
            // The thresholds freeEpisode, miniProgramEpisode and vipEpisode below resolve against
            // this receiver. When item.playlet is null, only the number and playing icon are
            // bound, and the badges keep whatever the recycled view last showed.
            currEpisode?.run {
                // Item indexes are compared directly with currentEpisodeIndex, so both are 1-based
                // episode numbers here.
                if (item.index == playletPlayViewModel.currentEpisodeIndex()) {
                    // 正在观看当前剧
                    // 集选择控制面板item样式
                    vMask.visibility = View.VISIBLE
                    tvName.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.primary_color
                        )
                    )
                    ivPlaying.visibility = View.VISIBLE
                    ivBlock.visibility = View.GONE
                } else {
                    if (item.block == true) {
                        // 集选择控制面板item样式
                        tvName.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.black_333
                            )
                        )
                        ivBlock.visibility = View.VISIBLE
                    } else {
                        ivBlock.visibility = View.GONE
                    }
                    ivPlaying.visibility = View.GONE
                    vMask.visibility = View.GONE
                }

                // Tiers are checked in order: free, unlocked, mini-program, VIP, locked. For
                // example, with freeEpisode 10, episode 5 shows no badge even if it is blocked,
                // and episode 12 with block false shows the unlock icon.
                if (item.index <= freeEpisode) {
                    // 免费剧集
                    ivBlock.visibility = View.GONE
                    ivUnBlock.visibility = View.GONE
                    ivLockVip.visibility = View.GONE
                    ivLockMini.visibility = View.GONE
                } else if (item.block == false) {
                    // 解锁的剧集
                    ivUnBlock.visibility = View.VISIBLE
                    ivBlock.visibility = View.GONE
                    ivLockVip.visibility = View.GONE
                    ivLockMini.visibility = View.GONE
                } else if (miniProgramEpisode != null && item.index >= (miniProgramEpisode ?: 0)) {
                    // 打开小程序可以免费观看剧集
                    ivLockVip.visibility = View.GONE
                    ivUnBlock.visibility = View.GONE
                    ivBlock.visibility = View.GONE
                    ivLockMini.visibility = View.VISIBLE
                } else {
                    ivLockMini.visibility = View.GONE
                    // A vipEpisode of zero or less turns off the VIP tier, so those blocked
                    // episodes fall through to the plain lock.
                    if (vipEpisode > 0 && item.index >= vipEpisode) {
                        // vip可免费观看剧集
                        ivLockVip.visibility = View.VISIBLE
                        ivUnBlock.visibility = View.GONE
                        ivBlock.visibility = View.GONE
                    } else {
                        // 未解锁的剧集
                        ivLockVip.visibility = View.GONE
                        ivUnBlock.visibility = View.GONE
                        ivBlock.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initViewModel() {

    }


    private fun initRecyclerView() {
        // The scroll call below casts this manager to GridLayoutManager, so it has to remain a
        // GridLayoutManager.
        val layoutManager = NoScrollLayoutManager(this@PlayletEpisodeFragment.context, 6)
        layoutManager.canScrollVertically()
        layoutManager.setAutoMeasureEnabled(false)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = episodeAdapter
        //点击某一集剧
        episodeAdapter.setOnItemClickListener { _, _, position ->
            episodeAdapter.getItemOrNull(position)?.run {
                viewModel.chooseDrama(this)
            }
        }

        // Reads the current LiveData value once, with no observer. If the map or this page's entry
        // is missing, the grid stays empty.
        val map = playletPlayViewModel.episodeListMap().value
        val playByVideoUrlList = map?.get(index)

        playByVideoUrlList?.run {
            // setNewInstance takes the list itself as the adapter's data, which requires a
            // MutableList.
            this@PlayletEpisodeFragment.episodeAdapter.setNewInstance(this as MutableList<PlayletEpispdeBean>)
            // Converts the 1-based current episode into a cell on this page of 30. For current
            // episode 45 on page 1, 45 - 1 - 30 gives cell 14.
            val position = playletPlayViewModel.currentEpisodeIndex() - 1 - this@PlayletEpisodeFragment.index * 30
            (recycler_view?.layoutManager as GridLayoutManager)
                .scrollToPositionWithOffset(position, 0)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // These keys must match the ones written in newInstance. A missing bundle gives page 0 and
        // a null playlet.
        this.index = arguments?.getInt("Index") ?: 0
        this.playlet = arguments?.getParcelable("Playlet")
        this.unlockEpisode = playlet?.unlockEpisode ?: 0

        initViewModel()
        initRecyclerView()
    }

    override fun getLayoutId() = R.layout.fragment_playlet_episode

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * 创建实例
         */
        @JvmStatic
        fun newInstance(index: Int, playet: Playlet): PlayletEpisodeFragment {
            // Fragments are recreated from their arguments, so the page index and playlet go into
            // the Bundle rather than into constructor fields.
            val arguments = Bundle()
            arguments.putInt("Index", index)
            arguments.putParcelable("Playlet", playet)
            return PlayletEpisodeFragment().apply { setArguments(arguments) }
        }
    }
}
