/*
 * Decides whether the device looks rooted by running a chain of separate checks and stopping at
 * the first positive one. The checks are the ro.secure system property read through reflection,
 * known su file paths, a write-then-read round trip on a file directly under /data, and
 * installed-package lookups against two fixed package lists. The helpers that catch exceptions
 * turn them into a negative result (null, 1 or false), so only positive evidence makes isRooted
 * return true.
 */
package com.jalvitra.shimi.comn.utils.device

import android.content.Context
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object RootDetector {


    /**
     * A match on any one of these names in hasAnyPackage is enough for isRooted to return true.
     */
    private val suPackages =     listOf(
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su"
    )

  /**
   * Checked last, only after every earlier check in isRooted has come back negative.
   */
  private val rootManagerPackages =     listOf(
        "com.devadvance.rootcloak",
        "com.devadvance.rootcloakplus",
        "de.robv.android.xposed.installer",
        "com.saurik.substrate",
        "com.zachspong.temprootremovejb",
        "com.amphoras.hidemyroot",
        "com.amphoras.hidemyrootadfree",
        "com.formyhm.hiderootPremium",
        "com.formyhm.hideroot"
    )

    /**
     * 通过反射获取系统属性，比如 ro.secure
     */
    private fun getSystemProperty(propName: String): String? {
        // SystemProperties is reached through reflection. A missing class or method, or any other
        // Throwable, yields null, which the caller treats as not suspicious.
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            get.invoke(null, propName) as String?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * 检查 ro.secure 属性值是否可疑
     */
    private fun getRoSecureValue(): Int {
        val prop = getSystemProperty("ro.secure")
        // Only the exact string "0" maps to 0; null or any other value maps to 1. For example, "1"
        // gives 1.
        return if (prop != null && "0" == prop) 0 else 1
    }

    /**
     * 检查一组包名是否存在
     */
    private fun hasAnyPackage(packages: List<String>, context: Context): Boolean {
        return packages.any { pkg ->
            try {
                // getPackageInfo throws when the package is not installed, so reaching the next
                // line means it exists. Any exception counts as absent.
                context.packageManager.getPackageInfo(pkg, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * 检查常见 su 可执行文件是否存在
     */
    private fun hasSuBinary(): Boolean {
        val suPaths = arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/su/bin/su"
        )
        // Stops at the first path that exists.
        return suPaths.any { File(it).exists() }
    }

    /**
     * 读取文件内容为字符串
     */
    private fun readFileText(filePath: String): String? {
        return try {
            val file = File(filePath)
            file.inputStream().use { inputStream ->
            val buffer = ByteArray(1024)
            var len: Int
            val output = ByteArrayOutputStream()
            // Copies chunks of up to 1024 bytes until read returns -1 at end of stream.
            while (inputStream.read(buffer).also { len = it } > 0) {
                output.write(buffer, 0, len)
            }
            // Decodes as UTF-8, the same encoding writeFileText uses, so the round-trip comparison
            // matches byte for byte.
            output.toByteArray().toString(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 写入文件内容
     */
    private fun writeFileText(filePath: String, content: String): Boolean {
        return try {
            // Opening creates the file or truncates an existing one. Any failure here yields
            // false.
            val outputStream = FileOutputStream(filePath)
            outputStream.write(content.toByteArray(Charsets.UTF_8))
            outputStream.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检测能否写入 /data 根目录
     */
    @Synchronized
   fun canWriteToDataRoot(): Boolean {
    // Every call uses this fixed path, and @Synchronized keeps concurrent calls from interleaving
    // their writes and reads on it.
    val path = "/data/su_test"
    val content = "test_ok"

    return try {
        // 尝试写入
        val writeSuccess = writeFileText(path, content)

        // The write result is only logged. The answer comes from reading the file back and
        // comparing it with content.
        if (writeSuccess) {
            // 打印写入结果日志
            log("写入成功")
        } else {
            log("写入失败")
        }

        // 读取文件内容
        val fileContent = readFileText(path)

        // 判断是否和写入内容匹配
        content == fileContent
    } catch (e: Exception) {
        // 异常处理
        e.printStackTrace()
        false
    }
}
    /**
     * 综合检测 Root 状态
     */
    fun isRooted(): Boolean {
        // 1. 检查 ro.secure 属性
        if (getRoSecureValue() == 0) return true

        // 2. 检查 su 可执行文件
        if (hasSuBinary()) return true

        // 3. 检查能写 /data 根目录
        if (canWriteToDataRoot()) return true

        // The context is fetched only here, after the property, file and write checks, because
        // only the package lookups need it.
        val applicationContext = CommonInit.instance.context
        // 4. 检查已知 su 包
        if (hasAnyPackage(suPackages, applicationContext)) return true

        // 5. 检查 Root 管理工具包
        if (hasAnyPackage(rootManagerPackages, applicationContext)) return true

        return false
    }
}
