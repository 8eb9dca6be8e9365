/*
 * Declares the Retrofit endpoints for circles and posts. They cover listing and describing
 * circles; the home, hot, circle and per-user post feeds; post detail and publishing; praising and
 * un-praising posts and comments; and the reward and praise lists of a post. Each method is a
 * suspend POST that sends one @Body form, which Retrofit serializes into the request, and returns
 * the shared Root envelope. Most paths sit under social/group or social/post, and listActPosts is
 * the one under act/post.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicGroup
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.DynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicZanItemBean
import com.jalvitra.shimi.comn.bean.beans.HomeDynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.MyGroupInfo
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicResult
import com.jalvitra.shimi.comn.bean.forms.CircleGroupTypeForm
import com.jalvitra.shimi.comn.bean.forms.CommentIdForm
import com.jalvitra.shimi.comn.bean.forms.GroupPostForm
import com.jalvitra.shimi.comn.bean.forms.HomePostForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.PostDetailForm
import com.jalvitra.shimi.comn.bean.forms.PostForm
import com.jalvitra.shimi.comn.bean.forms.PostListsForm
import com.jalvitra.shimi.comn.bean.forms.PostZanForm
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Praise and cancel come in pairs that share one form type, PostForm for posts and CommentIdForm
 * for comments, so both halves of a pair send the same fields. GroupPostForm feeds both
 * listGroupPosts and getGroupDetail. PostZanForm feeds both listPostRewards and listPostPraises,
 * which also share the DynamicListInfo<DynamicZanItemBean> result. listHomePosts and listActPosts
 * share the HomeDynamicListInfo result although their forms differ. groupChoose alone defaults to
 * a fresh VoidForm, so it can be called with no argument.
 */
interface PostService {
    //列出我的圈子
    @POST("social/group/list")
    suspend fun listGroups(@Body form: CircleGroupTypeForm): Root<MyGroupInfo>?

    @POST("social/group/postList")
    suspend fun listGroupPosts(@Body form: GroupPostForm): Root<RootListData<DynamicItemBean>>?

    //圈子详情
    @POST("social/group/detail")
    suspend fun getGroupDetail(@Body form: GroupPostForm): Root<DynamicGroup>?

    //首页列表
    @POST("social/post/list")
    suspend fun listHomePosts(@Body form: HomePostForm): Root<HomeDynamicListInfo>?

    //热门动态列表
    @POST("act/post/list")
    suspend fun listActPosts(@Body form: OffsetForm): Root<HomeDynamicListInfo>?

    //动态详情
    @POST("social/post/postDetail")
    suspend fun getPostDetail(@Body form: PostDetailForm): Root<DynamicDetailInfo>?

    //发布动态
    @POST("social/post/pubPost")
    suspend fun publishPost(@Body form: PublishStateForm): Root<PublishDynamicResult>?

    //点赞动态
    @POST("social/post/postPraise")
    suspend fun praisePost(@Body form: PostForm): Root<VoidResult>?

    //取消点赞
    @POST("social/post/cancelPraisePost")
    suspend fun cancelPostPraise(@Body form: PostForm): Root<VoidResult>?

    //我的动态列表
    @POST("social/post/userPost")
    suspend fun listUserPosts(@Body form: PostListsForm): Root<DynamicListInfo<DynamicItemBean>>?

    //动态赞赏列表
    @POST("social/post/rewardList")
    suspend fun listPostRewards(@Body form: PostZanForm): Root<DynamicListInfo<DynamicZanItemBean>>?

    //动态点赞列表
    @POST("social/post/praiseList")
    suspend fun listPostPraises(@Body form: PostZanForm): Root<DynamicListInfo<DynamicZanItemBean>>?

    //点赞评论
    @POST("social/post/commentPraise")
    suspend fun praiseComment(@Body form: CommentIdForm): Root<VoidResult>?

    //取消点赞评论
    @POST("social/post/cancelCommentPraise")
    suspend fun cancelCommentPraise(@Body form: CommentIdForm): Root<VoidResult>?

    //推荐圈子
    @POST("social/group/choose")
    suspend fun groupChoose(@Body form: VoidForm = VoidForm()): Root<RootListData<CircleGroup>>?

}
