/*
 * Extracts a downloaded face model zip into the model's target folder and reports one success or
 * one error to the listener, running as a Runnable. Extraction goes first into a sibling temporary
 * folder ending in .unzip. After that, the target folder is cleared except for the model's kept
 * files, the extracted tree is copied over it and the temporary folder is removed. The downloaded
 * zip is deleted after a successful unzip, after an exception and when the file is empty.
 */
package face.download

import callback.CommonApiListener
import cn.valririo.www.util.FileUtil2
import com.pospalface.bean.model.FaceModel
import log.Logger
import app.record.LogRecorder
import net.lingala.zip4j.ZipFile
import java.io.File
import java.nio.charset.Charset

internal class FaceModelUnzipTask(private val model: FaceModel, private val listener: CommonApiListener) : Runnable {
    override fun run() {
        val startTime = System.currentTimeMillis()
        val toFloderPath = model.toFloderPath
        Logger.i("dev---->fromPath = " + model.downloadLocalPath)
        Logger.i("dev---->toFloderPath = " + toFloderPath)
        // The zip password itself is kept out of the log
        Logger.i("dev---->zik = " + if (model.ziK.isNullOrEmpty()) "" else "******")
        Logger.i("dev---->unZip....path = " + model.downloadLocalPath)
        val fromPathFile = File(model.downloadLocalPath)
        // A zero-length file counts as missing and falls through to the error branch.
        if (fromPathFile.exists() && fromPathFile.length() > 0) {
            val toPathFile = File(toFloderPath)
            // The temporary folder sits beside the target; for a target of models/face it is
            // models/face.unzip.
            val tempFile = File(toPathFile.absolutePath + ".unzip")
            try {
                val zipFile = ZipFile(fromPathFile)
                // Entry names in the archive are decoded with the GBK charset.
                zipFile.setCharset(Charset.forName("GBK"))
                if (!zipFile.isValidZipFile()) {
                    listener.error("人脸模型：压缩文件不合法,可能被损坏.")
                    return
                }
                if (zipFile.isEncrypted()) {
                    // ziK is used as the password only when the archive reports that it is
                    // encrypted.
                    val password = model.ziK.toCharArray()
                    zipFile.setPassword(password)
                }
                // Leftovers from an earlier run are removed before extracting, so the temp folder
                // holds only this archive's contents.
                tempFile.deleteRecursively()
                tempFile.mkdirs()
                zipFile.extractAll(tempFile.absolutePath)
                // Clear the target folder except for the files the model wants kept
                if (toPathFile.exists()) {
                    FileUtil2.deleteFilesExcept(toPathFile, model.keepFileNames)
                }
                if (!toPathFile.exists()) {
                    toPathFile.mkdirs()
                }
                // Overwrite is on, so extracted files replace kept files that have the same name.
                tempFile.copyRecursively(toPathFile, true)
                tempFile.deleteRecursively()
                Logger.i("dev---->unZip 解压成功 耗时：" + (System.currentTimeMillis() - startTime))
                if (fromPathFile.exists()) {
                    fromPathFile.delete()
                }
                listener.success()
            } catch (e: Exception) {
                // On any exception the temporary folder and the downloaded zip are removed, and
                // the error text includes the exception.
                tempFile.deleteRecursively()
                if (fromPathFile.exists()) {
                    fromPathFile.delete()
                }
                LogRecorder.getInstance().record("人脸模型解压异常：", e.toString())
                listener.error("人脸模型解压异常：$e")
            }
        } else {
            if (fromPathFile.exists()) {
                fromPathFile.delete()
            }
            LogRecorder.getInstance().record("人脸模型找不到zip包：", fromPathFile.absolutePath)
            listener.error("人脸模型找不到指定zip包：" + fromPathFile.absolutePath)
        }
    }
}
