/*
 * Keeps a device identifier in two places: a shared-preferences entry under "UUID" and a
 * source.txt file in a jiuliao folder on external storage, so each copy can restore the other.
 * getUuid builds a new value and writes it to both. resolveUuid reads both and prefers a valid,
 * non-empty file value. It then copies the chosen value into whichever store differs. File access
 * happens only when storage is mounted and write permission is granted, and exceptions there are
 * printed and skipped.
 */
package com.jalvitra.shimi.comn.helper

import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.CallManager
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.SharedPrefs
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Random
import java.util.regex.Pattern
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * 用于 区分用户来源
 * **/
object DeviceUuid {

    /**
     * Accepts one or more ASCII letters, digits or hyphens only, so file content with any other
     * character, even a trailing newline, fails the match.
     */
    private val uuidPattern = "^[A-Za-z0-9\\-]+$"

    /**
     * 读取文件
     * */
    private fun readFileText(file: File):String{
        // A missing file gives an empty string, which resolveUuid treats as no stored id.
        if(!file.exists()){
            return ""
        }
        var result = ""
        val fr = FileReader(file)
        try {
            result = fr.readText()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        finally {
            try {
                fr.close()
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
        return result
    }
    /**
     * 向文件中写入数据
     * */
    private fun writeFileText(s:String,file: File){
        // Parent folders and the file are created first; if the file still does not exist, the
        // write is skipped silently.
        if(!file.exists()){
            file.parentFile.mkdirs()
            file.createNewFile()
        }
        if(!file.exists()) return
        val fr = FileWriter(file)
        try {
            fr.flush()
            fr.write(s)
            fr.close()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        finally {
            try {
                fr.close()
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取设备id
     * **/
    fun getUuid():String{
        val ic = CommonInit.instance
        var s = ""
        if(ic.deviceId.length > 0){
            s = CallManager.encodePassword(ic.deviceId)
        }
        else{
            val random = Random()
            // The random form is the prefix, a hyphen, one digit 0–9, then a number from 1000000
            // to 9999998; digit 3 and 4521876 give prefix + "-34521876".
            s = UrlHelper.getSourcePrefix() + "-" + random.nextInt(10).toString() + (random.nextInt(8999999) + 1000000).toString()
        }
        // Saved to preferences before the file write, so the id is kept even when storage or
        // permission is unavailable.
        SharedPrefs.saveString("UUID",s)
        try {
            if(FileCacheUtils.isSdCardMounted()){
                if(ContextCompat.checkSelfPermission(CommonInit.instance.context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    // 有读写权限 且为可写的
                    val sourceFile = File(Environment.getExternalStorageDirectory().path + "/jiuliao/","source.txt")
                    writeFileText(s,sourceFile)
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        return s
    }

    /**
     * 解析设备id
     * **/
    fun resolveUuid():String{
        var inFile = ""
        try {
            if(FileCacheUtils.isSdCardMounted()){
                if(ContextCompat.checkSelfPermission(CommonInit.instance.context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    // 有读写权限 且为可写的
                    val sourceFile = File(Environment.getExternalStorageDirectory().path + "/jiuliao/","source.txt")
                    inFile = readFileText(sourceFile)
                    // Rejected content is cleared so the preference copy is used below.
                    if(inFile.length > 0 && !Pattern.matches(uuidPattern,inFile)){
                        // 非法数据哟
                        inFile = ""
                        LogUtils.log("从外部读取的uuid非法了-  内部="+SharedPrefs.loadString("UUID",""))
                    }
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        val outPid = SharedPrefs.loadString("UUID","")
        // Matching copies need no sync; when both are empty this returns an empty string and no
        // new id is generated.
        if(inFile == outPid) return inFile
        var tPid = inFile.ifEmpty { outPid }
        // True only when the file value was empty or rejected and preferences hold a value, which
        // is then written to the file.
        if(tPid != inFile){
            try {
                if(FileCacheUtils.isSdCardMounted()){
                    if(ContextCompat.checkSelfPermission(CommonInit.instance.context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        val sourceFile = File(Environment.getExternalStorageDirectory().path + "/jiuliao/","source.txt")
                        writeFileText(tPid,sourceFile)
                    }
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Reached when the file value won, so it replaces the preference copy.
        if(tPid != outPid){
            SharedPrefs.saveString("UUID",tPid)
        }
        return tPid
    }
}
