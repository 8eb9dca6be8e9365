/*
 * Requests home town data from the user service with the locally saved version and stores the
 * unwrapped result directly in homeTown, with no success or error wrapper.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.bean.forms.HomeTownVersionForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 * 籍贯数据查询与处理动作（协程方式）
 * 说明：
 *  - 读取本地版本号，组装 HomeTownVersionForm（版本号为 0 时不带版本）
 *  - 调用籍贯接口，使用 unwrapRoot 解除业务数据包装
 *  - 成功后直接写入 homeTown LiveData；失败由 HomeTownQueryErrorHandler 处理
 */
class HomeTownQueryAction(private val model: FamilyCreateViewModel) {
    suspend operator fun invoke() {
        // A missing preference defaults to 0, which means no saved version.
        val version = SharedPrefs.loadInt("Province_City_Version", 0)
        val homeTownVersionForm =
            if (version == 0) HomeTownVersionForm() else HomeTownVersionForm(version)

        val response = model.homeTownService.initHomeTown(homeTownVersionForm)
        val root = response.unwrapRoot()
        model.homeTown.value = root
    }
}
