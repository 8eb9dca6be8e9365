/*
 * Downloads one URL into a file on disk and reports the outcome to a DownloadListener. The
 * constructor builds a Retrofit client whose OkHttp stack carries a DownloadInterceptor that
 * shares the same listener, and whose RxJava 3 adapter subscribes calls on the io scheduler.
 * download calls onStart on the caller's thread, streams the response body to disk on an io
 * thread, and then calls onSuccess or onFail on the Android main thread.
 */
package com.jalvitra.shimi.comn.utils

import com.jalvitra.shimi.comn.download.DownloadApi
import com.jalvitra.shimi.comn.download.DownloadInterceptor
import com.jalvitra.shimi.comn.download.DownloadListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class FileDownloader(baseUrl: String, var listener: DownloadListener) {

    private val tag = "DownloadUtils"

    private val timeoutSeconds = 15

    var downloading: Boolean = false
    private val retrofit: Retrofit

    init {
        val interceptor = DownloadInterceptor(listener)
        val build = OkHttpClient.Builder().addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
        this.retrofit =
            Retrofit.Builder().baseUrl(baseUrl).client(build).addCallAdapterFactory(
                RxJava3CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            ).build()
    }

    private fun toInputStream(body: ResponseBody): InputStream {
        return body.byteStream()
    }

    private fun writeStreamToFile(
        folder: String, fileName: String, inputStream: InputStream,
    ): File? {
        return writeToFile(inputStream, folder, fileName)
    }

    /**
     * A null or missing file is reported with the literal text "FileNotFoundException", which is
     * also the message a failed open carries out of writeToFile.
     */
    private fun notifyDownloaded(file: File?) {
        if (file != null && file.exists()) {
            listener.onSuccess(file.path)
        } else {
            listener.onFail("FileNotFoundException")
        }
    }

    private fun notifyError(throwable: Throwable) {
        // A throwable with no message yields the text "null", because toString is called on a
        // nullable String.
        listener.onFail(throwable.message.toString())
    }

    /**
     * 将文件流写入
     *
     * @param inputStream 流
     */
    private fun writeToFile(
        inputStream: InputStream,
        folder: String,
        fileName: String,
    ): File? {
        // Folders are created on demand; if they cannot be, opening the output stream below fails
        // with FileNotFoundException.
        val file = File(folder)
        if (!file.exists()) {
            file.mkdirs()
        }
        val outputFile = File(folder + "/" + fileName)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        return try {
            inputStream.use {
                FileOutputStream(outputFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var byteRead: Int
                    // Copies in 1024-byte chunks until read returns -1; for example, a 2,500-byte
                    // body read in full chunks is written as 1024, 1024 and 452 bytes.
                    while (inputStream.read(buffer).also { byteRead = it } != -1) {
                        outputStream.write(buffer, 0, byteRead)
                    }
                }
            }
            outputFile
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // This catch must come before the IOException one, since FileNotFoundException is a
            // subclass of IOException and would otherwise never reach this branch.
            throw IOException("FileNotFoundException", e)
        } catch (e: IOException) {
            e.printStackTrace()
            throw IOException("IOException", e)
        }
    }

    fun download(url: String, folder: String, fileName: String) {
        listener.onStart()
        val downloadApi = retrofit.create(DownloadApi::class.java)
        // Errors from the request, the stream and the disk copy all end in notifyError; the last
        // observeOn moves both callbacks onto the main thread, so listener code may touch the UI.
        downloadApi.download(url).map { p: ResponseBody ->
            this.toInputStream(
                p
            )
        }
            .observeOn(Schedulers.io())
            .map { p: InputStream ->
                this.writeStreamToFile(
                    folder, fileName, p
                )
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { file: File? ->
                    this.notifyDownloaded(
                        file
                    )
                }, { throwable: Throwable ->
                    this.notifyError(
                        throwable
                    )
                })
    }

}
