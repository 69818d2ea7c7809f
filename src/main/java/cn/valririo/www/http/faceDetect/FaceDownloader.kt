/*
 * Downloads a face model's zip to model.downloadLocalPath on a new thread, reporting percent
 * progress, and then passes the model to FaceModelUpdater to install. The volatile cancelled flag
 * is shared between cancel() and the worker thread. It is checked before each read and again
 * before the updater's results are passed on, so a cancelled run deletes its partial file and
 * never reports success or failure.
 */
package cn.valririo.www.http.faceDetect

import callback.CommonApiListener
import com.pospalface.bean.model.FaceModel
import face.download.FaceModelUpdater
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Downloads a face model's zip to its local path on a background thread, then unzips it into place. */
class FaceDownloader {
    /**
     * This flag is volatile because cancel() runs on another thread while the worker reads the
     * flag in its loop.
     */
    @Volatile
    private var cancelled = false

    fun downloadAndUpdate(model: FaceModel, callback: MoodelUpdateCallback) {
        // Each call resets the flag, so a cancel() made before this call is lost. Two downloads
        // running at once share this one flag.
        cancelled = false
        Thread {
            val url = model.downloadUrl
            // A null or empty URL fails right away, before any file or connection is made.
            if (url.isNullOrEmpty()) {
                callback.failure("人脸模型下载地址为空")
                return@Thread
            }
            val target = File(model.downloadLocalPath)
            target.parentFile?.mkdirs()
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                // contentLengthLong is -1 when the server sends no length, and the progress update
                // below is then skipped.
                val total = connection.contentLengthLong
                var done = 0L
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            // A cancel found between reads deletes the partial file and ends the
                            // thread with no callback. The use blocks still close both streams,
                            // and finally still disconnects.
                            if (cancelled) {
                                target.delete()
                                return@Thread
                            }
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                // Multiplying before dividing in Long avoids int overflow. For
                                // example, done = 3,276,800 of total = 6,553,600 gives 50.
                                callback.updateProgress((done * 100 / total).toInt())
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception during the transfer removes the partial file, so a later run
                // starts clean, and then reports the exception text.
                target.delete()
                callback.failure("人脸模型下载失败：$e")
                return@Thread
            } finally {
                connection?.disconnect()
            }
            // The install starts only after the whole file is written. Its results are dropped if
            // cancel() was called while it ran.
            FaceModelUpdater.downloadModel(model, object : CommonApiListener {
                override fun success() {
                    if (!cancelled) {
                        callback.success()
                    }
                }

                override fun error(msg: String?) {
                    if (!cancelled) {
                        callback.failure(msg ?: "")
                    }
                }
            })
        }.start()
    }

    fun cancel() {
        cancelled = true
    }
}
