package com.jalvitra.shimi.app.update

import androidx.core.content.pm.PackageInfoCompat
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.DownloadManager
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * One version check: asks the server for the latest release and, when it is newer than the
 * installed app, offers it in VersionUpdateDialog and downloads the APK on OK.
 *
 * onStart runs when a check begins. onResult(true) means the update is being downloaded,
 * onResult(false) that there is nothing to install (no newer version, no screen to ask on, or the
 * user declined). onError runs when the check request fails. All run on the main thread.
 */
class UpdateChecker(
    private val onStart: () -> Unit,
    private val onResult: (Boolean) -> Unit,
    private val onError: () -> Unit
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun start() {
        onStart()
        scope.launch {
            val info = try {
                ApiClient.createService(VersionApi::class.java).latestVersion().unwrapRoot<VersionInfo>()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                onError()
                return@launch
            }
            offer(info)
        }
    }

    private fun offer(info: VersionInfo) {
        val context = CommonInit.instance.context
        val installed = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        val activity = CommonInit.instance.currentActivity
        LogUtils.log("版本检查：当前 $installed，最新 ${info.versionCode}")
        if (info.versionCode <= installed || info.downloadUrl.isEmpty() || activity == null) {
            onResult(false)
            return
        }
        // A forced update can't be dismissed; its dialog stays open while the APK downloads.
        val dialog = VersionUpdateDialog(activity, !info.forceUpdate)
        dialog.showUpdateInfo(
            info.versionInfo,
            info.versionNum,
            info.versionDate,
            info.forceUpdate,
            VersionUpdateDialog.UpdateCallbacks(
                onCancel = { onResult(false) },
                onOk = {
                    if (DownloadSettingsHelper.checkDownloaderAndPrompt(context)) {
                        DownloadManager.startApkDownload(info.downloadUrl)
                        onResult(true)
                    } else {
                        onResult(false)
                    }
                }
            )
        )
    }

    internal interface VersionApi {
        @POST("user/app/checkVersion")
        suspend fun latestVersion(@Body form: EmptyForm = EmptyForm()): Root<VersionInfo>
    }
}

/**
 * The latest release as the server gives it.
 */
class VersionInfo {
    var versionCode: Long = 0
    var versionNum: String = ""
    var versionInfo: String = ""
    var versionDate: String = ""
    var forceUpdate: Boolean = false
    var downloadUrl: String = ""
}
