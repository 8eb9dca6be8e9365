/*
 * Manages the voice-room background music playlist: it lists imported tracks, imports audio
 * through a picker, removes tracks and drives playback through a shared view model. initViews
 * binds the view model's LiveData observers, then sets up the list adapter with an empty view and
 * a footer. The observers push the list, current track, play state, duration and position into the
 * views. currentPlayUrl holds the playing track's path, and the adapter compares each row against
 * it to highlight that row. User actions call into the view model and mostly rely on its observers
 * to refresh the screen. Imported tracks arrive in onActivityResult under request code 1002.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.glideOverride
import kotlinx.android.synthetic.main.act_select_music.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class SelectMusicActivity : BaseActivity() {

    /**
     * Kept between clicks and passed back into newInstance, so the factory gets the previous
     * dialog instance each time the menu opens.
     */
    private var bottomDialog: BottomActionDialog? = null
    private var commonDialogFragment: CommonDialogFragment? = null

    /**
     * Length of the current track in milliseconds, as last reported by the view model. It converts
     * between playback time and the 0–100 progress value in both directions.
     */
    private var totalDuration = 0
    /**
     * Read from the launch intent in onCreate, defaulting to 0 when the extra is absent.
     */
    private var familyId = 0L
    /**
     * Obtained from ViewModelManager rather than created per activity, so playback state is
     * whatever that shared instance already holds.
     */
    private val mFamilyVoiceRoomViewModel: FamilyVoiceRoomViewModel = ViewModelManager.getFamilyVoiceRoomViewModel()
    /**
     * Path of the track currently playing, or empty when there is none. Row highlighting and the
     * guards against replaying or removing the current track all compare item paths against it.
     */
    private var currentPlayUrl = ""

    /**
     * Inflated lazily with no parent. initViews fills in its tip text and import button before it
     * is attached as the adapter's empty view.
     */
    private val emptyViewDelegate: View by lazy { LayoutInflater.from(this).inflate(R.layout.view_empty_music, null) }
    private val mAdapterDelegate: BaseQuickAdapter<LocalMusic, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<LocalMusic, BaseViewHolder>(R.layout.item_select_music) {
            init {
                // Registers the per-row action icon so that taps on it reach
                // onItemChildClickListener rather than the row click.
                addChildClickViewIds(R.id.iv_action)
            }

            override fun convert(holder: BaseViewHolder, item: LocalMusic) {
                // A row matching currentPlayUrl gets the accent title colour and a visible status
                // icon; every other row gets the dark title and a hidden icon. Both must be reset
                // on each bind because holders are recycled.
                if (currentPlayUrl == item.path) {
                    holder.setTextColorRes(R.id.tv_title, R.color.colorAccent_lib)
                } else {
                    holder.setTextColorRes(R.id.tv_title, R.color.black_333)
                }
                holder.setText(R.id.tv_title, item.title)
                holder.setGone(R.id.iv_status, item.path != currentPlayUrl)
            }

        }
    }


    /**
     * Opens the gallery limited to audio in multi-select mode, allowing 1 to 99 files. The result
     * returns to onActivityResult under request code 1002, which must match the value used there.
     */
    private fun openMusicPicker() {
        // 重点注意这里，单独指定图片，音频，视频
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAudio())
            .theme(com.jalvitra.shimi.comn.R.style.picture_me_style_multi)
            .maxSelectNum(99)
            .minSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewVideo(true)
            .isCamera(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(150, 150)
            .previewEggs(true)
            .minimumCompressSize(100)
            .videoMinSecond(60)
            .forResult(1002)
    }


    /**
     * Each observer is tied to this activity's lifecycle, so updates stop when the screen is
     * destroyed. Each handler ignores or specially treats null values.
     */
    private fun bindViewModel() {
        mFamilyVoiceRoomViewModel.getMusicList().observe(this, this::onMusicListChanged)
        mFamilyVoiceRoomViewModel.getCurrentMusic().observe(this, this::onCurrentMusicChanged)
        mFamilyVoiceRoomViewModel.getPlayingState().observe(this, this::onPlayStateChanged)
        mFamilyVoiceRoomViewModel.getTotalDuration().observe(this, this::onTotalDurationChanged)
        mFamilyVoiceRoomViewModel.getCurrentPosition().observe(this, this::onCurrentTimeChanged)
    }

    /**
     * A null list is ignored. A non-null one is copied into a mutable list and fully re-rendered.
     */
    private fun onMusicListChanged(list: List<LocalMusic>?) {
        list?.let {
            renderUiData(it.toMutableList())
        }
    }

    private fun onCurrentMusicChanged(music: LocalMusic?) {
        music?.let {
            // The adapter is refreshed only when the path actually changes, because the highlight
            // depends on it. The title label is updated on every non-null emission.
            if (currentPlayUrl != it.path) {
                currentPlayUrl = it.path
                mAdapterDelegate.notifyDataSetChanged()
            }
            tv_music_title.text = it.title
        }
    }

    /**
     * True shows the pause icon (playing) and false shows the play icon. Null leaves the icon as
     * it is.
     */
    private fun onPlayStateChanged(b: Boolean?) {
        b?.let {
            if (b) {
                iv_play_state.setImageResource(R.mipmap.icon_music_pause)
            } else {
                iv_play_state.setImageResource(R.mipmap.icon_music_play)
            }
        }
    }

    private fun onTotalDurationChanged(duration: Int?) {
        duration?.let {
            // Stored in milliseconds and shown in seconds. For example, 215000 ms is formatted
            // from 215.
            totalDuration = it
            tv_totalTime.text = TimeFormatter.formatDuration((totalDuration / 1000).toLong())
        } ?: kotlin.run {
            // With no duration known, both clock labels show a placeholder instead of a formatted
            // time.
            tv_totalTime.text = "-- --"
        }
    }

    private fun onCurrentTimeChanged(time: Int?) {
        time?.let {
            tv_currentTime.text = TimeFormatter.formatDuration((it / 1000).toLong())
            // Turns elapsed milliseconds into a percentage of totalDuration. For example, 60000 of
            // 240000 ms gives 25.
            val progress = (it.toFloat() / totalDuration * 100).toInt()
            mProgressBar.progress = progress
        } ?: kotlin.run {
            tv_currentTime.text = "-- --"
            mProgressBar.progress = 0
        }
    }

    /**
     * 0 selects the list-loop icon, 1 the single-loop icon and 2 the random icon. Any other value
     * leaves the current icon unchanged.
     */
    private fun renderPlayMode(mode: Int) {
        when (mode) {
            0 -> {
                iv_play_mode.setImageResource(R.mipmap.icon_music_play_loop_list)
            }
            2 -> {
                iv_play_mode.setImageResource(R.mipmap.icon_music_play_random)
            }
            1 -> {
                iv_play_mode.setImageResource(R.mipmap.icon_music_play_loop_one)
            }
        }

    }


    private fun renderUiData(list: MutableList<LocalMusic>) {
        logger.info("当前的音乐数目：=" + list.size)
        // The playing path is re-read from the view model, so the highlight is correct even if
        // this list arrives before a current-music update.
        val currentMusic = mFamilyVoiceRoomViewModel.getCurrentMusic().value
        currentPlayUrl = currentMusic?.path ?: ""
        mAdapterDelegate.setList(list)
        val mode = mFamilyVoiceRoomViewModel.getPlayMode()
        renderPlayMode(mode)
        progressBar_volume.progress = mFamilyVoiceRoomViewModel.getVolume()
        // The playback panel is hidden while the playlist is empty; the adapter's empty view is
        // then what the user sees.
        if (list.isEmpty()) ll_bottom_panel.setGone() else ll_bottom_panel.setVisible()
        tv_music_publish_mode.isSelected = mFamilyVoiceRoomViewModel.isPureMusicMode()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_select_music
    }

    /**
     * Sets up the page header: back finishes the screen, and the operation button is styled as a
     * small filled button that opens the music picker.
     */
    override fun setHeader() {
        pagerHeader.imageViewBack.clickHandler {
            finish()
        }
        pagerHeader.textTitle.text = "语音房背景音乐"
        pagerHeader.textOperation.setVisible()
        pagerHeader.textOperation.text = "导入歌曲"
        pagerHeader.textOperation.backgroundResource = R.drawable.bg_solid_btn5
        pagerHeader.textOperation.textSize = 12f
        pagerHeader.textOperation.textColor = ChatUtils.getColorRes(R.color.white)
        pagerHeader.textOperation.clickHandler {
            openMusicPicker()
        }
    }

    override fun initEvents(rootView: View) {
        iv_play_state.clickHandler {
            mFamilyVoiceRoomViewModel.togglePlay()
        }
        // Toggles the volume panel's visibility on each tap.
        iv_volume.clickHandler {
            if (ll_volume.isVisible) ll_volume.setGone()
            else ll_volume.setVisible()
        }
        // Previous and next both pass false as the first argument and differ only in the second,
        // which selects the direction.
        iv_previous.clickHandler { mFamilyVoiceRoomViewModel.switchMusic(false, false) }
        iv_play_next.clickHandler { mFamilyVoiceRoomViewModel.switchMusic(false, true) }
        // switchPlayMode returns the new mode, which is rendered at once rather than waiting for
        // an observer.
        iv_play_mode.clickHandler {
            val mode = mFamilyVoiceRoomViewModel.switchPlayMode()
            renderPlayMode(mode)
        }
        tv_guide_action.clickHandler {
            WebActivity.start(this, WebUrls.playMusicGuideUrl)
        }

        // 拦截点击，避免穿透到下层
        ll_volume.clickHandler { }
        tv_music_publish_mode.clickHandler {
            // The toggle returns the new state. Turning the mode on shows an explanatory dialog,
            // and turning it off shows only a toast.
            val isChecked = mFamilyVoiceRoomViewModel.togglePureMusicMode()
            tv_music_publish_mode.isSelected = isChecked
            if (isChecked) {
                CommonDialogFragment.newInstance(
                    commonDialogFragment, "纯音乐模式已开启",
                    "纯音乐模式开启后将只播放音乐，不必担心说话声音被其他用户听到。",
                    confirmText = "我知道了"
                ).showDialog(this, "CommonDialogFragment")
            } else ToastUtils.show("纯音乐模式已关闭")
        }

        mAdapterDelegate.onItemClickListener { _, _, position ->
            val item = mAdapterDelegate.getItemOrNull(position) ?: return@onItemClickListener
            if (currentPlayUrl != item.path) {
                mFamilyVoiceRoomViewModel.playMusic(item)
            }

        }
        mAdapterDelegate.onItemChildClickListener { _, view, position ->
            val item = mAdapterDelegate.getItemOrNull(position) ?: return@onItemChildClickListener
            when (view.id) {
                R.id.iv_action -> {  //更多操作
                    // The menu has two actions, delete and cancel. Only the delete code is acted
                    // on, so cancel simply lets the dialog close.
                    val _dividers = ArrayList<BottomAction>()
                    _dividers.add(BottomAction("delete", "移除歌曲"))
                    _dividers.add(BottomAction("cancel", "取消"))
                    bottomDialog = BottomActionDialog.newInstance(bottomDialog, _dividers, object : BottomActionDialog.ActionListener {
                        override fun onAction(action: BottomAction) {
                            if (action.code == "delete") {
                                // The playing track cannot be removed: the user gets a toast
                                // instead, and the view model's removeMusic is only called for
                                // other tracks.
                                if (item.path == currentPlayUrl) {
                                    ToastUtils.show("正在播放的歌曲无法移除，请切歌后再试")
                                } else {
                                    mFamilyVoiceRoomViewModel.removeMusic(item)
                                }
                            }
                        }
                    })
                    bottomDialog?.showDialog(this, "BottomActionDialog")
                }
            }
        }

        // The seek bar only reports the position when the drag ends. onProgressChanged is a no-op,
        // so dragging does not move playback until release.
        mProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                logger.info("onStartTrackingTouch=" + seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                logger.info("onStopTrackingTouch=" + seekBar.progress)
                // Converts the percentage back to milliseconds. For example, 50 of a 200000 ms
                // track seeks to 100000 and shows time 100 s.
                val seekTime = (seekBar.progress.toFloat() / 100 * totalDuration).toInt()
                logger.info("滑动位置=" + seekTime)
                tv_currentTime?.text = TimeFormatter.formatDuration((seekTime / 1000).toLong())
                mFamilyVoiceRoomViewModel.seekTo(seekTime)
            }

            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {}
        })
        progressBar_volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                logger.info("滑动位置=" + progress)
                // Only drags by the user reach setVolume. The value that renderUiData sets
                // programmatically also fires this callback but is filtered out here.
                if (fromUser) {
                    mFamilyVoiceRoomViewModel.setVolume(progress)
                }
            }
        })

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers are bound before the adapter is attached to the RecyclerView. This is harmless
        // because mAdapterDelegate is lazy and is created on first use either way.
        bindViewModel()

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapterDelegate
        mAdapterDelegate.setEmptyView(emptyViewDelegate)
        val text1 = "1.导入歌曲后再语音房可播放高音质的音乐"
        val text2 = "2.请勿上传违禁歌曲和包含不良内容的音频"
        // The index of the three-character highlighted phrase in the first line. The colour and
        // bold spans both cover [startNum, startNum + 3), and the phrase sits before the joining
        // newline, so the index is valid in the combined text.
        val startNum = text1.indexOf("高音质")
        val _text = "$text1\n$text2"
        val _ssBuilder = SpannableStringBuilder(_text)
        val _colorSpan = ForegroundColorSpan(ChatUtils.parseColorSafe("#FF5D5D"))
        _ssBuilder.setSpan(_colorSpan, startNum, startNum + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        _ssBuilder.setSpan(StyleSpan(Typeface.BOLD), startNum, startNum + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        emptyViewDelegate.findViewById<TextView>(R.id.tv_empty_tips).text = _ssBuilder
        emptyViewDelegate.findViewById<TextView>(R.id.tv_import_music).clickHandler {
            openMusicPicker()
        }
        val layoutInflater = LayoutInflater.from(this)
        // Adds a spacer footer below the last row, inflated without a parent like the empty view.
        mAdapterDelegate.addFooterView(layoutInflater.inflate(R.layout.view_bottom_holder, null))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers return without adding anything.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1002 -> {
                    // Any exception while reading the picker result is logged and swallowed, so a
                    // bad selection leaves the playlist unchanged.
                    try {
                        // 音频选择结果回调
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val list = ArrayList<LocalMusic>()

                        for (media in selectList) {
                            logger.info("media title=" + media.fileName + " path=" + media.path)
                            // Each picked file becomes a LocalMusic entry built from its file
                            // name, path and duration, with two empty string fields and the
                            // current user's id.
                            list.add(LocalMusic(media.fileName, media.path, media.duration, "", "", UserSession.getUserId()))
                        }
                        // addMusic is skipped when nothing was selected.
                        if (selectList.size > 0) {
                            mFamilyVoiceRoomViewModel.addMusic(list)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger.info("音乐返回出错了")
                    }

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is read before super.onCreate, so familyId is already set when the base class
        // setup runs.
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        super.onCreate(savedInstanceState)

    }

    companion object {

        /**
         * Launches this screen, passing the id under IntentParamKey.ID. When no id is given it
         * defaults to 0, the same value onCreate falls back to.
         */
        fun start(activity: Activity, id: Long = 0) {
            val intent = Intent(activity, SelectMusicActivity::class.java)
            intent.putExtra(IntentParamKey.ID.name, id)
            activity.startActivity(intent)
        }
    }
}
