/*
 * Reacts to an image upload: success starts a family update with the uploaded URL and the stored
 * id, name and intro; failure shows a toast and writes an error into createResult.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.bean.forms.FamilyEditForm
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * OSS 上传回调处理
 * 说明：
 *  - 上传成功后触发家庭信息更新；失败则写入创建结果错误
 */
class FamilyCreateUploadCallback(
    private val familyId: Long,
    private val name: String,
    private val intro: String,
    private val model: FamilyCreateViewModel
) : OssUploader.UploadCallback {

    override fun onResult(code: Int, url: String?) {
        // Code 1 without a URL still takes the failure branch, because the edit form needs the
        // image address.
        if (code == 1 && url != null) {
            log("图片上传oss成功结果的：$url")
            val form = FamilyEditForm(familyId, name, intro, url)
            model.familyUpdate(form)
        } else {
            ToastUtils.show("上传失败，请稍后重试")
            model.createResult.value = Exception("上传失败").toErrorData()
        }
    }

    override fun onProgress(current: Long, total: Long) {
        log("上传进度：$current/$total")
    }
}
