/*
 * Shows the intimacy level and value between the user and the home page's user. It fetches them
 * once when the sheet's views are set up. The request runs through HomePageViewModel's scope and
 * socialApi, using that view model's userId as the friend id. The result goes into a LiveData
 * owned by this fragment, and an observer writes it into the two text views.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.PrivateIntimateInfo
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.coroutines.launch

/** The intimacy between the signed-in user and the shown user, as a bottom sheet of the home page. */
class IntimacyFragment : BaseBottomSheetFragment() {
    private val homePageViewModel: HomePageViewModel by activityViewModels()
    /**
     * Local to this sheet, so each opening starts empty and shows nothing until the request
     * answers.
     */
    private val intimateInfo = MutableLiveData<PrivateIntimateInfo?>()

    override fun getLayoutId(): Int = R.layout.frag_intimacy

    override fun initViews() {
        // A null result leaves the text views as the layout set them.
        intimateInfo.observe(this) { info ->
            info ?: return@observe
            requireView().findViewById<TextView>(R.id.tv_intimate_level).text = "Lv.${info.intimateLevel}"
            requireView().findViewById<TextView>(R.id.tv_intimate_num).text = "亲密度 ${info.intimateNum}"
        }
        // The request runs in the activity-scoped view model's scope and reads its userId. The
        // friend shown is whichever user that view model currently holds.
        homePageViewModel.viewModelScope.launch {
            homePageViewModel.requestForViewModel({
                intimateInfo.value = homePageViewModel.socialApi
                    .fetchIntimateInfo(FriendIdForm(friendUserId = homePageViewModel.userId)).unwrapRoot()
            })
        }
    }

    /**
     * Runs after super.onStart so the sheet's container exists. It makes the container transparent
     * so only this layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }
}
