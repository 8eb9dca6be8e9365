package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.DynamicComment

// Creates a new MutableLiveData for the comment list.
internal object CommentListLiveDataProvider : () -> MutableLiveData<RootListData<DynamicComment>> {
  /**
   * Every call builds a fresh instance, so two calls give unrelated LiveData objects.
   */
  override fun invoke() = MutableLiveData<RootListData<DynamicComment>>()
}
