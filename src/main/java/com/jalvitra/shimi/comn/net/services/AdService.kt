/*
 * Declares Retrofit suspend POST endpoints for fetching ad configuration and claiming an ad award.
 * Each sends a form body and returns the payload wrapped in Root, and adConfig defaults to an
 * empty form.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.ADConfigBeanNew
import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.forms.AdOrderForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import retrofit2.http.Body
import retrofit2.http.POST

interface AdService {

    @POST("social/ai/ad/adConfig")
    suspend fun adConfig(
        @Body body: EmptyForm = EmptyForm()
    ): Root<ADConfigBeanNew>

    @POST("social/ai/ad/adAward")
    suspend fun adAward(
        @Body body: AdOrderForm
    ): Root<AdAward>

}
