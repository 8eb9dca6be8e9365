/*
 * Shows photos in a grid fed by the activity-scoped HomePageViewModel. Each homePageInfo emission
 * merges the cover pictures from picList with latestPostPic into one list. It then switches the
 * state pager between empty, content and error, and replaces the adapter data. Tapping a photo
 * opens ImageActivity at that position, with every adapter entry resolved through UrlHelper.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.ui.image.ImageActivity
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.PhotoAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.fragment_photo_album.*

class PhotoAlbumFragment : BaseFragment() {

    // Scoped to the host activity, so this fragment shares one instance, and its loaded data, with
    // the activity and any other fragments that use it.
    private val homePageViewModel: HomePageViewModel by activityViewModels()

    private val adapter: PhotoAdapter by lazy {
        PhotoAdapter(R.layout.item_photo_album).apply {
            // The position indexes adapter.data, and the URL list is mapped from that same list in
            // the same order, so the preview opens on the tapped photo.
            setOnItemClickListener { _, _, position ->
                ImageActivity.launchPreview(
                    requireActivity(),
                    position,
                    adapter.data.map {
                        UrlHelper.resolveUrl(it)
                    }
                )
            }
        }
    }

    private lateinit var gridLayoutManager: GridLayoutManager


    companion object {
        fun createInstance() = PhotoAlbumFragment()
    }

    override fun getLayoutId() = R.layout.fragment_photo_album

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        rv_photos.adapter = adapter

        rv_photos.addItemDecoration(
            GridLayoutSpaceItemDecoration2(dp2px(8f))
        )
        gridLayoutManager = GridLayoutManager(context, 3)
        rv_photos.layoutManager = gridLayoutManager

        state_pager_view.setBackground(resources.getDrawable(R.drawable.bg_white_14))
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // synthetic views are not touched after that.
        homePageViewModel.homePageInfo.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                val photos = ArrayList<String>()
                val picList = info.picList
                val latestPostPic = info.latestPostPic

                // Covers come first, then the latest post pictures, and duplicates are kept; for
                // example, 2 covers and 3 post pictures give 5 cells.
                photos.addAll(picList.map { it.coverPic })
                photos.addAll(latestPostPic)

                if (photos.isEmpty()) {
                    state_pager_view.setVisible()
                    state_pager_view.showEmpty(message = "暂无数据")
                    gridLayoutManager.spanCount = 1
                } else {
                    state_pager_view.setGone()
                    state_pager_view.showContent()
                    gridLayoutManager.spanCount = 3
                }
                // This also runs for an empty list, which clears any photos shown before.
                adapter.setNewInstance(photos)
            } else {
                // 获取失败，显示错误页
                state_pager_view.setVisible()
                // A null value leaves the adapter data and spanCount as they were.
                state_pager_view.showError()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
