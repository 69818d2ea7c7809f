/*
 * Shows a progress dialog that cannot be dismissed by the user and starts downloading a face model
 * as soon as it is constructed, then reports the outcome to the caller's callback. The init block
 * binds every view before startDownload runs, because the download callback writes to the progress
 * bar and percent label. Progress updates are posted to the label, so they run on the UI thread.
 * Success and failure dismiss the dialog if it is still showing and then forward to the caller.
 * The cancel label stops the downloader and reports its own failure.
 */
package face.download

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.valririo.www.http.faceDetect.FaceDownloader
import cn.valririo.www.http.faceDetect.MoodelUpdateCallback
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.ClickUtil
import com.pospalface.bean.model.FaceModel

class FaceModelDownloadDialog(
    private val context: Context,
    model: FaceModel,
    callback: MoodelUpdateCallback?
) : Dialog(context, R.style.TransParentDialogStyle), View.OnClickListener {

    private var callback: MoodelUpdateCallback? = null
    /**
     * Kept as a field so both a restart and the cancel button can reach the running download.
     */
    private var downloader: FaceDownloader? = null
    private val progressBar: ProgressBar
    private val percentText: TextView
    private val titleText: TextView
    private val cancelLayout: LinearLayout
    private val cancelText: TextView

    init {
        setContentView(R.layout.dialog_face_model_download)

        this.callback = callback
        this.progressBar = findViewById<ProgressBar>(R.id.pb_progress)!!
        this.percentText = findViewById<TextView>(R.id.tv_percent)!!
        this.titleText = findViewById<TextView>(R.id.title_tv)!!
        this.cancelLayout = findViewById<LinearLayout>(R.id.cancel_ll)!!
        this.cancelText = findViewById<TextView>(R.id.cancel_tv)!!
        cancelText.setOnClickListener(this)
        // Back presses and outside touches do not close the dialog, so it closes only on success,
        // failure or the cancel label.
        setCancelable(false)

        startDownload(model)
    }

    private fun startDownload(model: FaceModel) {
        // Any running download is cancelled before a new one starts
        downloader?.cancel()
        downloader = FaceDownloader()
        downloader?.downloadAndUpdate(model, object : MoodelUpdateCallback {
            override fun updateProgress(progress: Int) {
                // Posting to the view keeps the progress bar and text updates on the UI thread,
                // whichever thread calls updateProgress.
                percentText.post(object : Runnable {
                    override fun run() {
                        progressBar.progress = progress
                        percentText.text = "$progress%"
                    }
                })
            }

            override fun failure(msg: String) {
                if (isShowing) {
                    dismiss()
                }
                callback?.failure(msg)
            }

            override fun success() {
                if (isShowing) {
                    dismiss()
                }
                callback?.success()
            }
        })
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.cancel_tv) {
            // Rapid repeated taps are ignored so one cancellation is not reported to the callback
            // twice.
            if (ClickUtil.isFastClick()) return
            downloader?.cancel()
            // Manual cancellation reaches the caller as a failure, through the same path as a
            // download error.
            callback?.failure("手动取消")
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun setTitleText(title: String) {
        titleText.text = title
    }

    fun setCancelVisible(enable: Boolean) {
        // INVISIBLE keeps the cancel area's space in the layout, so hiding it does not shift the
        // other views.
        cancelLayout.visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }
}
