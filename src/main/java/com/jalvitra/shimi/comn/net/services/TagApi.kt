/*
 * Declares a Retrofit service whose suspend methods each POST a form object as the JSON-style
 * request body to a relative path and return a Root wrapper around a typed payload. Retrofit
 * generates the implementation and resolves each path against the base URL of the Retrofit
 * instance that creates it. Callers must invoke these from a coroutine.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AuthPic
import com.jalvitra.shimi.comn.bean.beans.AuthTagPicInfo
import com.jalvitra.shimi.comn.bean.beans.FilterTagBean
import com.jalvitra.shimi.comn.bean.beans.ManagerListData
import com.jalvitra.shimi.comn.bean.beans.ManagerParentTagBean
import com.jalvitra.shimi.comn.bean.beans.MyTagListData
import com.jalvitra.shimi.comn.bean.beans.TagDetailBean
import com.jalvitra.shimi.comn.bean.beans.TagUserPicListBean
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.LogForm
import com.jalvitra.shimi.comn.bean.forms.MyTagForm
import com.jalvitra.shimi.comn.bean.forms.TagApplyForm
import com.jalvitra.shimi.comn.bean.forms.TagDetailForm
import com.jalvitra.shimi.comn.bean.forms.TagForm
import com.jalvitra.shimi.comn.bean.forms.TagListForm
import com.jalvitra.shimi.comn.bean.forms.TagUserForm
import retrofit2.http.Body
import retrofit2.http.POST

interface TagApi {
    @POST("social/user/tag/my")
    suspend fun listMyTags(@Body form: MyTagForm): Root<MyTagListData>

    @POST("social/user/tag/manageList")
    suspend fun manageList(@Body form: EmptyForm = EmptyForm()): Root<ManagerListData>

    @POST("social/user/tag/saveManage")
    suspend fun saveManage(@Body form: TagListForm): Root<VoidResult>

    /**
     * likeTag and cancelLike take the same TagForm and both return a ManagerParentTagBean rather
     * than a void result.
     */
    @POST("social/user/tag/like")
    suspend fun likeTag(@Body form: TagForm): Root<ManagerParentTagBean>

    @POST("social/user/tag/cancelLike")
    suspend fun cancelLike(@Body form: TagForm): Root<ManagerParentTagBean>

    @POST("social/user/tag/apply")
    suspend fun applyTag(@Body form: TagApplyForm): Root<AuthPic>

    @POST("social/user/tag/authDetail")
    suspend fun getAuthDetail(@Body form: TagForm): Root<AuthTagPicInfo>

    @POST("social/user/tag/deleteAuthPic")
    suspend fun deleteAuthPic(@Body form: LogForm): Root<VoidResult>

    @POST("social/user/tag/likeDetail")
    suspend fun getLikeDetail(@Body form: TagDetailForm): Root<TagDetailBean>

    @POST("social/user/tag/authPic")
    suspend fun getAuthPics(@Body form: TagUserForm): Root<TagUserPicListBean>

    /**
     * praiseTag and cancelPraise take the same TagUserForm as getAuthPics but return only
     * VoidResult.
     */
    @POST("social/user/tag/praise")
    suspend fun praiseTag(@Body form: TagUserForm): Root<VoidResult>

    @POST("social/user/tag/cancelPraise")
    suspend fun cancelPraise(@Body form: TagUserForm): Root<VoidResult>

    /**
     * This is the only call under social/friend rather than social/user/tag, and its VoidForm
     * default works like the one on manageList.
     */
    @POST("social/friend/home/searchConfig")
    suspend fun searchConfig(@Body form: VoidForm = VoidForm()): Root<FilterTagBean>
}
