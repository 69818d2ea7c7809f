// Stand-in for the vendor AI SDK's tflite model loader (model.DetectModelLoader), which fetches a shop's detection model from the model server; no model can be fetched for this build, so a download never brings a file.
package model

import android.content.Context
import android.os.Environment
import download.DownloadCallback
import java.io.File

class DetectModelLoader(context: Context, private val localPath: String, private val server: String) :
    OfflineModel("tflite", context) {

    override fun getRootPath(): String = localPath

    /** Asks the model server for the shop's model of this version; reports whether a file came. */
    fun download(version: String?, shopAccount: String, callback: DownloadCallback) {
        callback.onResult(false)
    }

    companion object {
        /** Folder the downloaded tflite model is kept in. */
        fun getLocalPath(): String =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "tfliteModel"
    }
}
