/*
 * Holds the state of the post detail screen: the post id, the reply paging, the comment target and
 * the LiveData observers read. Each public action launches a coroutine in viewModelScope that
 * calls requestForViewModel with a request block and, mostly, an error handler defined beside this
 * class. Those blocks read fields such as postId, page, pageSize and replyTarget and publish into
 * the LiveData here. Several getters are second names for one LiveData, so observing either name
 * yields the same updates.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.net.services.PostService
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * The post detail screen: the post, its comments and their replies. The request bodies are the
 * pieces beside this file (queryDetailBlock, commentListLambda, postCommentLambda ...).
 */
class DynamicDetailViewModel : BaseViewModel() {

    /**
     * Built on first read by the initializer objects handed to lazy, then reused for the life of
     * the view model.
     */
    val postService: PostService by lazy(DynamicServiceProvider)
    val socialApi: SocialApi by lazy(CommentServiceProvider)

    /**
     * Stays 0 until initPostId runs.
     */
    var postId = 0L

    // the comment whose replies are paged (secondCommentList)
    var commentId = 0L

    // comment list offset, advanced by commentListLambda
    var page = 0
    /**
     * Fixed at 20 items per page of comments.
     */
    val pageSize = 20

    // the comment being answered; null posts a top-level comment
    var replyTarget: DynamicComment? = null

    // set once this screen changed the post; the list is told on close
    var needRefreshResult = false

    /** The loaded post detail. */
    val detailInfo: MutableLiveData<DynamicDetailInfo> by lazy(DetailInfoLiveData)
    /**
     * Both getters return the same detailInfo instance, not a copy.
     */
    val detailInfoLiveData get() = detailInfo
    val postDetail get() = detailInfo

    /** The result of a detail load. */
    val dynamicDetail: MutableLiveData<ReactiveData<DynamicDetailInfo>> by lazy(DetailInfoReactiveLiveData)
    /**
     * Same instance as dynamicDetail.
     */
    val detailResultLiveData get() = dynamicDetail

    val commentList: MutableLiveData<RootListData<DynamicComment>> by lazy(CommentListLiveData)
    val secondCommentsLiveData: MutableLiveData<RootListData<DynamicComment>> by lazy(CommentListLiveDataProvider)
    val newComment: MutableLiveData<DynamicComment> by lazy(NewCommentLiveData)
    val selectedComment: MutableLiveData<DynamicComment> by lazy(SelectedCommentLiveData)

    /** A comment whose praise changed. */
    val activeComment: MutableLiveData<DynamicComment> by lazy(ActiveCommentLiveData)
    /**
     * Same instance as activeComment.
     */
    val commentLiveData get() = activeComment

    /** The post's comment count. */
    val likeCount: MutableLiveData<Long> by lazy(LikeCountLiveData)

    /**
     * Only stores the id; nothing is loaded until loadPost or loadComments is called.
     */
    fun initPostId(id: Long) {
        postId = id
    }

    /**
     * Overwrites the flag, so a later call with false clears an earlier true.
     */
    fun finishUpdate(changed: Boolean) {
        needRefreshResult = changed
    }

    /**
     * The block receives this parameter, not the postId field. Only an INIT load asks
     * requestForViewModel for load state; a refresh does not.
     */
    fun loadPost(postId: Long, queryType: QueryType) {
        viewModelScope.launch {
            requestForViewModel(
                request = { queryDetailBlock(postId) },
                error = { queryDetailErrorHandler(it) },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    /**
     * Any type other than LOAD_MORE resets page to 0 before the coroutine starts, so the request
     * always sees the reset. LOAD_MORE keeps the offset commentListLambda advanced.
     */
    fun loadComments(queryType: QueryType) {
        if (queryType != QueryType.LOAD_MORE) {
            page = 0
        }
        viewModelScope.launch {
            requestForViewModel(request = { commentListLambda() }, error = { commentListErrorHandler(it) })
        }
    }

    fun postComment(content: String) {
        viewModelScope.launch {
            requestForViewModel(request = { postCommentLambda(content) }, error = { postCommentErrorHandler(it) })
        }
    }

    fun deleteComment(comment: DynamicComment) {
        viewModelScope.launch {
            requestForViewModel(request = { deleteCommentLambda(comment) }, error = { deleteCommentErrorHandler(it) })
        }
    }

    fun praiseComment(comment: DynamicComment) {
        viewModelScope.launch {
            requestForViewModel(request = { praiseCommentBlock(comment) }, error = { praiseCommentErrorHandler(it) })
        }
    }

    /**
     * Passes no error handler, unlike praiseComment.
     */
    fun cancelPraiseComment(comment: DynamicComment) {
        viewModelScope.launch {
            requestForViewModel(request = { cancelPraiseCommentLambda(comment) })
        }
    }

    /**
     * commentId is set before the request, so the reply handlers know which first-level comment
     * they page. The block receives the page argument, not the page field.
     */
    fun secondCommentList(firstCommentId: Long, page: Int) {
        commentId = firstCommentId
        viewModelScope.launch {
            requestForViewModel(
                request = { secondCommentListBlock(firstCommentId, page) },
                error = { secondCommentListErrorHandler(it) }
            )
        }
    }
}
