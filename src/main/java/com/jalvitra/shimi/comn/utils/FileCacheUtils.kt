/*
 * Provides file and media helpers for an Android app: it measures file and folder sizes, zips and
 * unzips, copies directories, saves bitmaps to app storage or the gallery, and serializes objects
 * into the cache folder. Many helpers choose a base folder by checking
 * Environment.getExternalStorageState() and fall back to the internal cacheDir or filesDir.
 * Copying runs through a chain: the public copyDirectory overloads check their inputs and build an
 * exclusion list, copyFilesInDirectory walks the tree, and copyFileContents moves the bytes
 * through FileChannel. Sizes come from readFileSize or getDirectorySize and are then passed to
 * convertSizeUnit or formatFileSize. The object holds no mutable state, and only
 * createFileIfNeeded and deleteRecursively are synchronized on it.
 */
package com.jalvitra.shimi.comn.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Enumeration
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object FileCacheUtils {

    /**
     * Size of the read buffer addToZip uses when it streams one file into the archive.
     */
    private const val BUFFER_SIZE = 2048
    private const val KB = 1024L
    /**
     * Byte multipliers: KB is 1024 and MB is 1024 * 1024 = 1,048,576. The gigabyte divisor is
     * written inline as 1024 * 1024 * 1024 wherever it is needed.
     */
    private const val MB = 1048576L

    /**
     * Upper bound for one transferFrom call in copyFileContents: 30 * 1024 * 1024 = 31,457,280
     * bytes. A 70 MiB file therefore takes at least three calls, of 30, 30 and 10 MiB.
     */
    private const val CHUNK_SIZE = 30 * 1024 * 1024L
    private const val APP_FOLDER_NAME = "jiuliao"
    /**
     * Unit codes that select the divisor in convertSizeUnit. Other code reaches them through
     * getUnitB to getUnitGB, and any other value makes convertSizeUnit return 0.0.
     */
    private const val UNIT_B = 1
    private const val UNIT_KB = 2
    private const val UNIT_MB = 3
    private const val UNIT_GB = 4


    /**
     * The folder name wrapped in slashes, so it can be placed directly between a root path and a
     * file name.
     */
    const val APP_DIR  = "/$APP_FOLDER_NAME/"
    const val SOURCE_FILE_NAME: String = "source.txt"

    /**
     * Reports a file's size as the Int from available() on a freshly opened stream, widened to
     * Long. As a side effect, a path that does not exist is created as an empty file and reported
     * as 0.
     */
    @Throws(Exception::class)
    private fun readFileSize(file: File): Long {
        var size: Long = 0
        if (file.exists()) {
            val fis = FileInputStream(file)
            size = fis.use { it.available().toLong() }
        } else {
            file.createNewFile()
        }
        return size
    }

    /**
     * Adds up the sizes of all regular files below the folder, recursing into subfolders. For
     * example, a.txt of 100 bytes plus sub/b.txt of 50 bytes gives 150. Missing entries are
     * created by readFileSize.
     */
    @Throws(Exception::class)
    private fun getDirectorySize(file: File): Long {
        var size: Long = 0
        val fileLst = file.listFiles()
        for (f in fileLst) {
            size += if (f.isDirectory) {
                getDirectorySize(f)
            } else {
                readFileSize(f)
            }
        }
        return size
    }

    /**
     * Writes one file, or a whole tree, into the open archive. root is the entry-name prefix: a
     * subfolder extends it with its own name and a separator, and a file becomes root + name. For
     * example, logs/day/1.txt zipped from folder logs becomes the entry "logs/day/1.txt". Folders
     * get no entry of their own, so an empty folder leaves nothing in the archive.
     */
    private fun addToZip(
        zipOutputStream: ZipOutputStream,
        file: File,
        root: String
    ) {
        if (file.isDirectory) {
            val list = file.listFiles()
            for (tmpFile in list) {
                if (tmpFile.isDirectory) {
                    addToZip(
                        zipOutputStream,
                        tmpFile,
                        root + tmpFile.name + File.separator
                    )
                } else {
                    addToZip(zipOutputStream, tmpFile, root)
                }
            }
        } else {
            val buff = ByteArray(BUFFER_SIZE)
            val bufferedInputStream = BufferedInputStream(
                FileInputStream(file)
            )
            // The finally block closes the input even when a write fails; the exception itself
            // still reaches zipFiles, which catches it.
            try {
                zipOutputStream.putNextEntry(ZipEntry(root + file.name))
                var size: Int
                while (bufferedInputStream.read(buff).also { size = it } != -1) {
                    zipOutputStream.write(buff, 0, size)
                }
            } finally {
                bufferedInputStream.close()
            }
        }
    }

    /**
     * 将Bitmap保存到媒体库中
     *
     * @param bitmapName 显示名称
     * @param bitmap 要保存的图片
     */
    private fun saveBitmapToMediaStore(bitmapName: String, bitmap: Bitmap) {
        // Inserts a MediaStore row first and then writes into the Uri it returns. Any failure is
        // printed and rethrown, and saveBitmapToGallery turns that into false.
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, bitmapName)
            //存放的目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, RELATIVE_PATH places the image under DCIM. Earlier versions put the
                // public Pictures folder path into the DATA column instead.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/")
            } else {
                values.put(
                    MediaStore.MediaColumns.DATA,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                )
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/PNG")
            val uri: Uri? =
                CommonInit.instance.context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            // A null Uri from insert becomes an IOException. The catch below prints it and
            // rethrows it the same way as any other failure.
            if (uri != null) {
                val outputStream: OutputStream? =
                    CommonInit.instance.context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                    outputStream.flush()
                    outputStream.close()
                }
            } else throw IOException("Insert failed")
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 扫描完成的回调
     */
    private fun onScanCompleted(path: String, uri: Uri?) {
        // Receives the callback from scanMediaFile and only logs the scanned path and the Uri the
        // scanner assigned.
        log("path=$path uri=$uri")
    }

    /**
     * 更新图库
     */
    fun scanMediaFile(context: Context, path: String, mimeTypes: Array<String>? = null) {
        // From KitKat on, the single path is handed to MediaScannerConnection. On older versions,
        // ACTION_MEDIA_MOUNTED is broadcast for the file's parent folder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, arrayOf(path), mimeTypes) { p, uri ->
                onScanCompleted(
                    p,
                    uri
                )
            }
        } else {
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(File(path).parentFile)
                )
            )
        }
    }

    /**
     * 将json字符串转成文件
     * @param json 需要保存的json数据
     * @param fileName 需要保存的文件名
     */
    fun writeJsonToFile(
        c: Context, json: String, fileName: String, isAppend: Boolean
    ) {
        // Uses the external cache when storage is mounted, otherwise the internal cache. If
        // externalCacheDir is null, File(null, fileName) resolves fileName on its own.
        val cachePath: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            c.externalCacheDir
        } else {
            c.cacheDir
        }
        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            val file = File(cachePath, fileName)
            val fileIsExits = file.exists()
            // Opens in append mode when isAppend is true, otherwise truncates. The existence check
            // above is taken first because opening the stream creates the file.
            fos = FileOutputStream(file, isAppend)
            //创建输出流
            oos = ObjectOutputStream(fos)
            // Only when appending to a file that already existed is the channel cut back
            // Int.SIZE_BYTES (4) bytes from its current position before the string is written. A
            // new file, or an overwrite, is left as written.
            if (isAppend && fileIsExits) {
                //删除末尾 字符串标记
                val fileChannel = fos.channel
                fileChannel.truncate(fileChannel.position() - Int.SIZE_BYTES)
            }
            //将json字符串写入文件
            oos.writeObject(json)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                oos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 保存JPG图片到app的files目录
     */
    fun saveJpg(bitmap: Bitmap, fileName: String, context: Context, quality: Int = 100): File? {
        // The target path is the app files folder + "/" + fileName + ".jpg", for example photo
        // becomes <files>/photo.jpg. An existing file is reused and overwritten. Write errors are
        // only printed, so the returned File may be empty or null when createFileIfNeeded failed.
        val file = createFileIfNeeded(getAppFilesPath(context) + "/" + fileName + ".jpg")
        val fos: FileOutputStream?
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * 当做对象来进行序列化写入到文件
     * @param bean 可以是任何可序列化的对象
     * @param fileName 要保存的文件名
     */
    fun writeObjectToFile(c: Context, bean: Any, fileName: String) {
        // Writes bean with Java serialization into the same cache folder that readObjectFromFile
        // and deleteCacheFile use, replacing any earlier content. A bean that is not Serializable
        // causes NotSerializableException, an IOException, which is only printed.
        val cachePath: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            c.externalCacheDir
        } else {
            c.cacheDir
        }
        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            val file = File(cachePath, fileName)
            fos = FileOutputStream(file)
            oos = ObjectOutputStream(fos)
            if (!file.exists()) file.mkdirs()
            oos.writeObject(bean)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                oos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 向文件中添加内容
     *
     * @param content 内容
     * @param filePath 文件路径
     */

    fun appendToFile(content: String, filePath: String) {
        // Appends text through FileWriter in append mode, creating the file if needed. Every
        // Throwable is caught and printed, so a failure never reaches the caller.
        var fileWriter: FileWriter? = null
        try {
            fileWriter = FileWriter(filePath, true)
            fileWriter.write(content)
            fileWriter.flush()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                fileWriter?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 保存PNG图片到app的files目录
     */
    fun savePng(bitmap: Bitmap, fileName: String, context: Context, quality: Int = 100): File? {
        // The PNG twin of saveJpg: same folder and the same error handling, with the ".png"
        // suffix.
        val file = createFileIfNeeded(getAppFilesPath(context) + "/" + fileName + ".png")
        val fos: FileOutputStream?
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * 压缩文件或者文件夹
     */
    fun zipFiles(files: Array<File?>?, zipFilePath: String): Boolean {
        // A null array throws, but null or missing elements inside it are skipped silently.
        if (files == null) {
            throw NullPointerException("fs == null")
        }

        var isSuccess = false
        var zipOutputStream: ZipOutputStream? = null
        try {
            zipOutputStream = ZipOutputStream(
                BufferedOutputStream(
                    FileOutputStream(zipFilePath)
                )
            )

            // A top-level folder is prefixed with its own name, while a plain file lands at the
            // archive root. For example, folder a and file b.txt give "a/..." entries plus
            // "b.txt".
            for (f in files) {
                if (f == null || !f.exists()) continue
                if (f.isDirectory) {
                    addToZip(zipOutputStream, f, f.name + File.separator)
                } else {
                    addToZip(zipOutputStream, f, "")
                }
            }
            // Set only after every element was added, so any exception in the loop leaves the
            // result false. The archive file may still exist partly written.
            isSuccess = true
            zipOutputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the last entry and then the whole stream, which writes the zip central
            // directory. A close error is printed without changing the result.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.closeEntry()
                    zipOutputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return isSuccess
    }

    /**
     * 清空包下文件
     */
    fun clearFilesInDir(dir: File) {
        // Deletes only regular files directly inside dir. Subfolders and everything in them stay,
        // and failed deletes are ignored.
        if (dir.isDirectory) {
            // 获得内部文件数组
            val subFiles: Array<File?> = dir.listFiles()
            for (file in subFiles) {
                if (file!!.isFile) {
                    // 删除文件
                    file.delete()
                }
            }
        }
    }

    /**
     * Swallows only IOException from close. Any other exception type still propagates.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: IOException) {
            // ignore
        }
    }

    /**
     * Copies a whole directory to a new location preserving the file dates.
     */
    @Throws(IOException::class)
    fun copyDirectory(srcDir: File?, destDir: File?) {
        // Full copy with dates preserved and no filter.
        copyDirectory(srcDir, destDir, true)
    }

    /**
     * Copies a filtered directory to a new location preserving the file dates.
     */
    @Throws(IOException::class)
    fun copyDirectoryFiltered(srcDir: File?, destDir: File?, filter: FileFilter?) {
        // Filtered copy with dates preserved. The filter is applied at every level of the walk.
        copyDirectory(srcDir, destDir, filter, true)
    }

    /**
     * Copies the contents of the source directory into the destination directory,
     * which is created if it does not exist. Existing content is merged, the source
     * taking precedence.
     *
     * @param filter the filter to apply, null means copy all directories and files
     * @param preserveFileDate true if the file date of the copy should be the same as the original
     */
    @Throws(IOException::class)
    fun copyDirectory(
        srcDir: File?,
        destDir: File?,
        filter: FileFilter?,
        preserveFileDate: Boolean
    ) {
        // All checks run before anything is written, so an invalid call leaves the destination
        // untouched.
        if (srcDir == null) {
            throw NullPointerException("Source must not be null")
        }
        if (destDir == null) {
            throw NullPointerException("Destination must not be null")
        }
        if (!srcDir.exists()) {
            throw FileNotFoundException("Source '$srcDir' does not exist")
        }
        if (!srcDir.isDirectory) {
            throw IOException("Source '$srcDir' exists but is not a directory")
        }
        // Compares canonical paths, so two spellings of one folder, such as one containing "..",
        // are still rejected.
        if (srcDir.canonicalPath == destDir.canonicalPath) {
            throw IOException("Source '$srcDir' and destination '$destDir' are the same")
        }

        // Cater for destination being directory within the source directory
        var exclusionList: MutableList<String>? = null
        // When the destination lies under the source, the source's children are listed up front
        // and the canonical paths their copies will get are recorded. For src /a with child x and
        // dest /a/b, /a/b/x is excluded, so when the walk later enters /a/b it does not copy the
        // new copy again.
        if (destDir.canonicalPath.startsWith(srcDir.canonicalPath)) {
            val srcFiles = if (filter == null) srcDir.listFiles() else srcDir.listFiles(filter)
            if (srcFiles != null && srcFiles.isNotEmpty()) {
                exclusionList = ArrayList(srcFiles.size)
                for (srcFile in srcFiles) {
                    val copiedFile = File(destDir, srcFile.name)
                    exclusionList.add(copiedFile.canonicalPath)
                }
            }
        }
        // A null exclusionList means nothing is skipped.
        copyFilesInDirectory(srcDir, destDir, filter, preserveFileDate, exclusionList)
    }

    /**
     * Copies a whole directory to a new location.
     *
     * @param preserveFileDate true if the file date of the copy
     * should be the same as the original
     */
    @Throws(IOException::class)
    fun copyDirectory(srcDir: File?, destDir: File?, preserveFileDate: Boolean) {
        // Delegates with a null filter, so every file and folder is copied.
        copyDirectory(srcDir, destDir, null, preserveFileDate)
    }

    @Throws(IOException::class)
    fun copyDirectoryInto(sourceDir: File?, destinationParentDir: File?) {
        // A source that does not exist passes these checks; copyDirectory then throws
        // FileNotFoundException for it.
        if (sourceDir == null) {
            throw NullPointerException("Source must not be null")
        }
        if (sourceDir.exists() && !sourceDir.isDirectory) {
            throw IllegalArgumentException("Source '$sourceDir' is not a directory")
        }
        if (destinationParentDir == null) {
            throw NullPointerException("Destination must not be null")
        }
        if (destinationParentDir.exists() && !destinationParentDir.isDirectory) {
            throw IllegalArgumentException("Destination '$destinationParentDir' is not a directory")
        }
        // The source becomes a subfolder of the same name, for example /x/photos copied into /y
        // gives /y/photos.
        val destinationDir = File(destinationParentDir, sourceDir.name)
        copyDirectory(sourceDir, destinationDir, true)
    }

    /**
     * Copies a file to a new location, optionally preserving the file date.
     * The directory holding the destination file is created if it does not exist.
     * If the destination file exists, then this method will overwrite it.
     *
     * @param srcFile an existing file to copy, must not be `null`
     * @param destFile the new file, must not be `null`
     * @param preserveFileDate true if the file date of the copy
     * should be the same as the original
     */
    @Throws(IOException::class)
    @JvmOverloads
    fun copyFile(srcFile: File?, destFile: File?, preserveFileDate: Boolean = true) {
        // These checks use canonical paths as copyDirectory does, then the bytes are handed to
        // copyFileContents.
        if (srcFile == null) {
            throw NullPointerException("Source must not be null")
        }
        if (destFile == null) {
            throw NullPointerException("Destination must not be null")
        }
        if (!srcFile.exists()) {
            throw FileNotFoundException("Source '$srcFile' does not exist")
        }
        if (srcFile.isDirectory) {
            throw IOException("Source '$srcFile' exists but is a directory")
        }
        if (srcFile.canonicalPath == destFile.canonicalPath) {
            throw IOException("Source '$srcFile' and destination '$destFile' are the same")
        }
        val parentFile = destFile.parentFile
        if (parentFile != null) {
            // mkdirs returns false both on failure and when the folder already exists, so
            // isDirectory decides which case applies.
            if (!parentFile.mkdirs() && !parentFile.isDirectory) {
                throw IOException("Destination '$parentFile' directory cannot be created")
            }
        }
        // An existing writable file is overwritten; a read-only one stops the copy before any byte
        // is written.
        if (destFile.exists() && !destFile.canWrite()) {
            throw IOException("Destination '$destFile' exists but is read-only")
        }
        copyFileContents(srcFile, destFile, preserveFileDate)
    }

    /**
     * Copies a file to a file of the same name in the destination directory,
     * preserving the file date.
     */
    @Throws(IOException::class)
    fun copyFileToDir(srcFile: File, destDir: File?) {
        // Preserves the file date by delegating with true.
        copyFileToDir(srcFile, destDir, true)
    }

    @Throws(IOException::class)
    fun copyFileToDir(srcFile: File, destDir: File?, preserveFileDate: Boolean) {
        if (destDir == null) {
            throw NullPointerException("Destination must not be null")
        }
        // A destination folder that does not exist yet is allowed, because copyFile creates the
        // parent folders.
        if (destDir.exists() && !destDir.isDirectory) {
            throw IllegalArgumentException("Destination '$destDir' is not a directory")
        }
        val destFile = File(destDir, srcFile.name)
        copyFile(srcFile, destFile, preserveFileDate)
    }

    /**
     * Synchronized on the object so that two threads cannot race between the isFile check and
     * createNewFile. It returns an existing file untouched. It returns null for an empty path, for
     * a bare name with no parent such as "a.txt", for a parent that cannot be made, for a path
     * that is a folder, or when createNewFile throws.
     */
    @Synchronized
    fun createFileIfNeeded(path: String): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val downFile = File(path)
        if (downFile.isFile) {
            return downFile
        }
        val parentFile = downFile.parentFile
        if (parentFile == null || !parentFile.isDirectory && !parentFile.mkdirs()) {
            return null
        }
        try {
            if (downFile.createNewFile()) {
                return downFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the File whenever the path exists, even if it is a regular file. It returns null
     * when the path is empty or mkdirs fails.
     */
    fun createDirIfNeeded(path: String): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val downFile = File(path)
        if (downFile.exists()) {
            return downFile
        }
        try {
            if (downFile.mkdirs()) {
                return downFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取上传时生成的文件路径
     */
    fun getUploadFile(context: Context, photoName: String): File {
        // Builds "/upload/<photoName>" under the external storage root when it is mounted,
        // otherwise under cacheDir. Only the parent folder is created, not the file.
        val filePath = File.separator + "upload" + File.separator + photoName
        val tmpFile = if (isSdCardMounted()) {
            File(Environment.getExternalStorageDirectory(), filePath)
        } else {
            File(context.cacheDir, filePath)
        }
        if (!tmpFile.parentFile.exists()) {
            tmpFile.parentFile.mkdirs()
        }
        return tmpFile
    }

    /**
     * Deletes depth-first and stops at the first child that fails, leaving the rest in place. A
     * null argument counts as success.
     */
    @Synchronized
    fun deleteRecursively(file: File?): Boolean {
        if (file == null) {
            return true
        }
        if (file.isDirectory) {
            val files: Array<File?>? = file.listFiles()
            if (files != null) {
                for (subFile in files) {
                    if (!deleteRecursively(subFile)) {
                        return false
                    }
                }
            }
        }
        // True when the path is already gone, or when delete succeeds.
        return !(file.exists() && !file.delete())
    }


    /**
     * Picks the same base folder as writeObjectToFile, so it removes what that method wrote. The
     * result of delete is ignored.
     */
    fun deleteCacheFile(c: Context, fileName: String) {
        val cachePath: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            c.externalCacheDir
        } else {
            c.cacheDir
        }

        try {
            val file = File(cachePath, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Lists the source before touching the destination, so an unreadable source throws before any
     * folder is made. The filter is applied at each level, and excluded canonical paths are
     * skipped.
     */
    @Throws(IOException::class)
    private fun copyFilesInDirectory(
        srcDir: File, destDir: File, filter: FileFilter?,
        preserveFileDate: Boolean, exclusionList: MutableList<String>?
    ) {
        val srcFiles = if (filter == null) srcDir.listFiles() else srcDir.listFiles(filter)
        if (srcFiles == null) { // null if abstract pathname does not denote a directory, or if an I/O error occurs
            throw IOException("Failed to list contents of $srcDir")
        }
        if (destDir.exists()) {
            if (!destDir.isDirectory) {
                throw IOException("Destination '$destDir' exists but is not a directory")
            }
        } else {
            if (!destDir.mkdirs() && !destDir.isDirectory) {
                throw IOException("Destination '$destDir' directory cannot be created")
            }
        }
        // The destination must be writable before any child is copied.
        if (!destDir.canWrite()) {
            throw IOException("Destination '$destDir' cannot be written to")
        }
        for (srcFile in srcFiles) {
            val dstFile = File(destDir, srcFile.name)
            if (exclusionList == null || !exclusionList.contains(srcFile.canonicalPath)) {
                if (srcFile.isDirectory) {
                    copyFilesInDirectory(srcFile, dstFile, filter, preserveFileDate, exclusionList)
                } else {
                    copyFileContents(srcFile, dstFile, preserveFileDate)
                }
            }
        }

        // The folder date is set after its children are written, because writing into a folder
        // changes its modification time.
        if (preserveFileDate) {
            destDir.setLastModified(srcDir.lastModified())
        }
    }


    @Throws(IOException::class)
    private fun copyFileContents(srcFile: File, destFile: File, preserveFileDate: Boolean) {
        // An existing regular file is overwritten, because FileOutputStream opens it truncated.
        if (destFile.exists()) {
            if (destFile.isDirectory) {
                throw IOException("Destination '$destFile' exists but is a directory")
            }
        }
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var input: FileChannel? = null
        var output: FileChannel? = null
        try {
            fis = FileInputStream(srcFile)
            fos = FileOutputStream(destFile)
            input = fis.channel
            output = fos.channel
            val size = input.size()
            var pos: Long = 0
            var count: Long
            // transfer in chunks of at most CHUNK_SIZE bytes
            while (pos < size) {
                // Each step asks for at most CHUNK_SIZE bytes and advances pos by what
                // transferFrom actually moved. For 70 MiB, the requests are 30, 30 and 10 MiB.
                count = if (size - pos > CHUNK_SIZE) CHUNK_SIZE else size - pos
                pos += output.transferFrom(input, pos, count)
            }
        } finally {
            // Closes channels before their streams. closeQuietly keeps one failing close from
            // skipping the others.
            closeQuietly(output)
            closeQuietly(fos)
            closeQuietly(input)
            closeQuietly(fis)
        }
        // The length check runs after the streams are closed, so the destination size is final; a
        // short copy becomes an IOException.
        if (srcFile.length() != destFile.length()) {
            throw IOException("Failed to copy full contents from '$srcFile' to '$destFile'")
        }
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified())
        }
    }

    /**
     * 判断文件是否存在
     */

    fun fileExists(strFile: String): Boolean {
        // An exception from File or exists() counts as "not there".
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * 转换文件大小单位(b/kb/mb/gb)
     */
    private fun convertSizeUnit(fileS: Long, sizeType: Int): Double {
        val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        var fileSizeLong = 0.0
        when (sizeType) {
            UNIT_B -> fileSizeLong = df.format(fileS.toDouble()).toDouble()
            UNIT_KB -> fileSizeLong =
                df.format(fileS.toDouble() / KB).toDouble()

            UNIT_MB -> fileSizeLong =
                df.format(fileS.toDouble() / MB).toDouble()

            UNIT_GB -> fileSizeLong =
                df.format(fileS.toDouble() / (1024 * 1024 * 1024)).toDouble()

            else -> {}
        }
        return fileSizeLong
    }

    /**
     * 格式化文件大小
     */
    private fun formatFileSize(fileS: Long): String {
        // Uses the default locale, so the decimal separator can differ from convertSizeUnit.
        // Examples: 0 gives "0B", 500 gives "500.00B", 1536 gives "1.50KB", and 3 * MB gives
        // "3.00MB".
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        if (fileS == 0L) {
            return "0B"
        }
        fileSizeString = if (fileS < KB) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < MB) {
            df.format(fileS.toDouble() / KB) + "KB"
        } else if (fileS < 1024 * 1024 * 1024) {
            df.format(fileS.toDouble() / MB) + "MB"
        } else {
            df.format(fileS.toDouble() / (1024 * 1024 * 1024)) + "GB"
        }
        return fileSizeString
    }

    fun isSdCardMounted(): Boolean {
        // True only when the primary external storage reports MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /** The folder at [path], made when missing; null when it can't be made. */
    fun createOrExistsDir(path: String): File? = File(path).takeIf { it.isDirectory || it.mkdirs() }

    /**
     * 缓存文件夹
     */
    fun getCachePath(context: Context): String {
        // Uses the external cache when storage is mounted or not removable, falling back to
        // cacheDir when externalCacheDir is null.
        val cachePath: String
        cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            context.externalCacheDir?.path ?: context.cacheDir.path
        } else {
            context.cacheDir.path
        }
        return cachePath
    }

    /**
     * 获取app下的文件下面的 files目录下 卸载会删除
     */
    fun getAppFilesPath(context: Context?): String? {
        // Prefers getExternalFilesDir(null) when storage is mounted, otherwise filesDir, and
        // creates the folder. It returns null when context is null or the folder cannot be made.
        // The path has no trailing slash, so saveJpg and savePng add "/".
        var directory: File? = null
        if (context == null) {
            return null
        }

        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // 首选：存在外置SD存储器
            val absPath = context.getExternalFilesDir(null)
            if (absPath != null) {
                val dataPath = absPath.absolutePath
                if (!TextUtils.isEmpty(dataPath)) {
                    directory = File(dataPath)
                }
            }
        }
        if (directory == null) {
            // 次选：使用内置存储器
            val filesDir = context.filesDir
            if (filesDir != null) {
                val dataPath = filesDir.absolutePath
                if (!TextUtils.isEmpty(dataPath)) {
                    directory = File(dataPath)
                }
            }
        }
        // 检测目录是否正常生成
        if (directory == null) {
            return null
        }

        // 确保该目录存在
        if (!directory.exists()) {
            directory.mkdirs()
            if (!directory.exists()) {
                return null
            }
        }
        return directory.absolutePath.toString()
    }

    /**
     * Measures the file or folder and converts the size with convertSizeUnit. Errors leave the
     * size at 0, and a path that does not exist is created empty by readFileSize.
     */
    fun getFileSizeInUnit(filePath: String, sizeUnit: Int): Double {
        val file = File(filePath)
        var fileSize: Long = 0
        try {
            fileSize = if (file.isDirectory) {
                getDirectorySize(file)
            } else {
                readFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertSizeUnit(fileSize, sizeUnit)
    }


    /**
     * Same selection rule as getCachePath, applied to the files folder. Unlike getAppFilesPath, it
     * does not create anything.
     */
    fun getFilesPath(context: Context): String {
        val filePath: String
        filePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || Environment.isExternalStorageRemovable() == false
        ) {
            context.getExternalFilesDir(null)?.path ?: context.filesDir.path
        } else {
            context.filesDir.path
        }
        return filePath
    }

    fun getFileExtension(file: String): String {
        // Takes the text after the last dot, so "archive.tar.gz" gives "gz" and "README" gives "".
        return file.substringAfterLast('.', "")
    }

    /**
     * Retrieve, or create if it does not exist, the directory with the provided directory name on the
     * external storage directory, or in the external cache directory if no SD card is mounted.
     *
     * @param directory the directory name to retrieve or create
     * @return the directory with the provided name
     */
    fun getOrCreateExternalDir(context: Context, directory: String): File {
        val filePath = File.separator + directory
        // The fallback here is externalCacheDir, not cacheDir as in getUploadFile.
        val tmpFile = if (isSdCardMounted()) {
            File(Environment.getExternalStorageDirectory(), filePath)
        } else {
            File(context.externalCacheDir, filePath)
        }
        if (!tmpFile.exists()) {
            tmpFile.mkdirs()
        }
        return tmpFile
    }

    /**
     * 如果文件存在就先删除再创建
     */
    fun createNewFile(path: String, name: String): File? {
        // Makes the folder, removes any old file of that name, and creates an empty one. Null
        // comes back only when createNewFile throws.
        createDirIfNeeded(path)
        val file = File(path, name)
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Turns backslashes into slashes, splits the name on them and drops trailing empty segments.
     * It then creates all leading segments as folders under baseDir and returns a File for the
     * last segment without creating it. For example, "/out" with "a\\b\\c.txt" creates /out/a/b
     * and returns /out/a/b/c.txt.
     */
    fun createFileWithDirs(baseDir: String, absFileName: String): File {

        val normalizedName = absFileName.replace("\\", "/")
        val dirs = normalizedName.split("/")
        val xx = dirs.dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        var ret = File(baseDir)
        var substr: String? = null
        if (xx.size > 1) {
            for (i in 0 until xx.size - 1) {
                substr = xx[i]
                ret = File(ret, substr)
            }

            if (!ret.exists()) ret.mkdirs()
            substr = xx[xx.size - 1]
            ret = File(ret, substr)
            return ret
        } else {
            return File(ret, normalizedName)
        }
    }

    /**
     * Exposes the private constants to code outside this object.
     */
    fun getAppFolderName(): String = APP_FOLDER_NAME
    fun getUnitB(): Int = UNIT_B
    fun getUnitKB(): Int = UNIT_KB
    fun getUnitMB(): Int = UNIT_MB
    fun getUnitGB(): Int = UNIT_GB

    /**
     * 读取序列化对象
     * @param fileName 读取的文件名
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> readObjectFromFile(c: Context, fileName: String): T? {
        // Reads from the same cache folder as writeObjectToFile and returns null when the file is
        // missing or reading fails. The cast to T is unchecked and erased, so a wrong type shows
        // up only where the caller uses the result.
        val cachePath: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            c.externalCacheDir
        } else {
            c.cacheDir
        }
        var fileInputStream: FileInputStream? = null
        var objectInputStream: ObjectInputStream? = null
        try {
            val file = File(cachePath, fileName)
            if (!file.exists()) return null
            fileInputStream = FileInputStream(file)
            objectInputStream = ObjectInputStream(fileInputStream)
            return objectInputStream.readObject() as T
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both streams are closed whether reading succeeded or not.
            fileInputStream?.close()
            objectInputStream?.close()
        }
        return null
    }

    /**
     * 将bitmap图像保存到相冊
     */
    fun saveBitmapToGallery(
        bitmap: Bitmap, bitName: String
    ): Boolean {
        // Below Q, the target path is external storage DCIM/Camera for two specific Build.BRAND
        // values and plain DCIM otherwise, always ending in bitName + ".png".
        var fileName: String?
        val brand = android.os.Build.BRAND
        fileName = if (brand == "xiaomi") { // 小米手机
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName + ".png"
        } else if (brand.equals("Huawei", ignoreCase = true)) {
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName + ".png"
        } else {
            Environment.getExternalStorageDirectory().path + "/DCIM/" + bitName + ".png"
        }
        // From Q on, the image goes only through MediaStore, and false is returned when that
        // save fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return try {
                saveBitmapToMediaStore(bitName, bitmap)
                true
            } catch (e: Exception) {
                false
            }
        }
        "" + brand
        // createFileIfNeeded makes the parent folders; the file it produced is then removed so
        // that FileOutputStream writes a fresh one.
        val photoFile = createFileIfNeeded(fileName) ?: File(fileName)
        if (photoFile.exists()) {
            photoFile.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(photoFile)
            // use closes the stream after compress. The MediaStore row is added only when compress
            // reports success.
            if (fileOutputStream.use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        90, it
                    )
                }
            ) {
                fileOutputStream.flush()
                fileOutputStream.close()
                // Below Q the written file itself is registered, so the scan below finds the same
                // entry; insertImage would add a decoded copy as a second one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, photoFile.absolutePath)
                    values.put(
                        MediaStore.Images.Media.MIME_TYPE,
                        "image/png"
                    )
                    CommonInit.instance
                        .context
                        .contentResolver
                        .insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                } else {
                    MediaStore.Images.Media.insertImage(
                        CommonInit.instance.context
                            .contentResolver, photoFile.absolutePath,
                        bitName, null
                    )
                }
            }
        } catch (localFileNotFoundException: FileNotFoundException) {
            // Every failure path logs and returns false before the scan broadcast.
            Log.e(
                "FileNotFoundException",
                "FileNotFoundException:$localFileNotFoundException"
            )
            localFileNotFoundException.printStackTrace()
            return false
        } catch (localIOException: IOException) {
            Log.e("IOException", "IOException:$localIOException")
            localIOException.printStackTrace()
            return false
        } catch (e: Exception) {
            Log.e("IOException", "IOException:" + e.message)
            e.printStackTrace()
            return false
        }
        CommonInit.instance.context
            .sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$fileName")
                )
            )
        return true
    }

    /**
     * 解压一个压缩文档 到指定位置
     *
     * @param zipFile 压缩包的路径
     * @param folderPath 解压的目录
     */
    fun unzipFile(zipFile: String, folderPath: String): Boolean {
        // Opens the archive and returns false if it cannot be read.
        val inZip: ZipFile
        try {
            inZip = ZipFile(zipFile)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        val zipEntryEnumeration: Enumeration<*> = inZip.entries()
        var zipEntry: ZipEntry? = null
        while (zipEntryEnumeration.hasMoreElements()) {
            zipEntry = zipEntryEnumeration.nextElement() as ZipEntry
            try {
                // Each entry is checked before anything is written for it. An entry that resolves
                // outside folderPath, such as "../x", ends the whole extraction with false, and
                // entries already written stay on disk.
                if (!isWithinDir(folderPath, zipEntry.name)) {
                    closeQuietly(inZip)
                    return false
                }
            } catch (e: IOException) {
                closeQuietly(inZip)
                return false
            }
            if (zipEntry.isDirectory) {
                // Folder entries are joined to folderPath by plain concatenation, so folderPath
                // needs a trailing separator. mkdir creates only the last level.
                val unzipFilePath = folderPath + zipEntry.getName()
                unzipFilePath.trim { it <= ' ' }
                File(unzipFilePath).mkdir()
            } else {
                val fileName = zipEntry.name
                // File entries go through createFileWithDirs, which creates any missing parent
                // folders under folderPath.
                val photoFile = FileCacheUtils.createFileWithDirs(folderPath, fileName)

                val outputStream: java.io.BufferedOutputStream?
                try {
                    val fileOutputStream = FileOutputStream(photoFile)
                    outputStream = BufferedOutputStream(fileOutputStream)
                } catch (localFileNotFoundException: FileNotFoundException) {
                    closeQuietly(inZip)
                    return false
                }
                // Copies in 1024-byte blocks until read returns -1, then closes both streams for
                // this entry.
                try {
                    val inputStream =
                        BufferedInputStream(inZip.getInputStream(zipEntry));
                    val data = ByteArray(1024);
                    var count = inputStream.read(data, 0, 1024);
                    while (count != -1) {
                        outputStream.write(data, 0, count);
                        count = inputStream.read(data, 0, 1024);
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (e: IOException) {
                    // A failed copy closes the output and the archive and returns false, keeping
                    // files already extracted.
                    closeQuietly(outputStream)
                    closeQuietly(inZip)
                    return false
                }
            }
        }
        try {
            // Returns true only when every entry was written and the archive closed cleanly.
            inZip.close()
        } catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, and accepts the base
     * itself or anything below base + separator. With base /data/out, "sub/a.txt" passes and
     * "../x" (giving /data/x) fails. The separator suffix stops /data/out2 from matching
     * /data/out.
     */
    @Throws(IOException::class)
    private fun isWithinDir(baseDir: String, entryName: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(base, entryName.replace("\\", "/")).canonicalFile
        return target.path == base.path || target.path.startsWith(base.path + File.separator)
    }

    /**
     * Same measuring as getFileSizeInUnit, but returns the text from formatFileSize; errors give
     * "0B".
     */
    fun getFormattedFileSize(filePath: String): String {
        val file = File(filePath)
        var fileSize: Long = 0
        try {
            fileSize = if (file.isDirectory) {
                getDirectorySize(file)
            } else {
                readFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return formatFileSize(fileSize)
    }

}
