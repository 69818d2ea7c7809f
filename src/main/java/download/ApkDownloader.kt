package download

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Downloads a new version's APK and installs it. Stand-in: the update backend never offers a new
 * version here, so download() fetches nothing and reports no progress.
 */
class ApkDownloader(private val context: Context) {

    /** Progress of a download, in bytes, and its completion. */
    interface ProgressListener {
        fun onProgress(currentByte: Int, totalByte: Int)

        fun success()
    }

    private var listener: ProgressListener? = null
    private var apkFile: File? = null

    fun setProgressListener(listener: ProgressListener?) {
        this.listener = listener
    }

    /** Names the target file [fileName].apk in the app's download folder; nothing is fetched. */
    fun download(url: String, edition: String, fileName: String, appName: String) {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        apkFile = File(dir, "$fileName.apk")
    }

    /** Opens the system installer for the downloaded APK, when there is one. */
    fun install() {
        val file = apkFile ?: return
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    fun cancel() {
        listener = null
    }

    fun release() {
        listener = null
        apkFile = null
    }
}
