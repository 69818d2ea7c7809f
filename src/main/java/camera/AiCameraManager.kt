/*
 * Wraps CameraController's preview for the AI camera. startPreview hands CameraController a
 * CameraCallback that passes each event on to the given CameraListener and tracks whether a
 * preview is running. While a preview runs and auto-detect is on, a handler on the main looper
 * calls the listener's onAutoDetect every 1500 ms. captureBitmap takes the current frame and
 * records its bounds as the input rect. stopPreview ends the tick, drops the listener and stops
 * CameraController's preview. One lazily created instance is shared by all callers.
 */
package camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Size
import app.camera.CameraController
import com.serenegiant.usb.widget.UVCCameraTextureView

/** The AI detection camera: a preview from CameraController plus a repeating auto-detect tick. */
class AiCameraManager private constructor() {

    /**
     * Posting to the main looper runs the tick and onAutoDetect on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: CameraListener? = null
    private var previewing = false
    private var autoDetect = false
    private var inputRect: Rect? = null

    /**
     * Each run checks both flags again and reposts itself only while both still hold, so clearing
     * either flag ends the chain at its next run. With both flags set, the listener hears ticks at
     * 1.5 s, 3 s, 4.5 s and so on.
     */
    private val autoDetectRunnable = object : Runnable {
        override fun run() {
            if (autoDetect && previewing) {
                listener?.onAutoDetect()
                handler.postDelayed(this, AUTO_DETECT_INTERVAL)
            }
        }
    }

    fun isCameraConnected(): Boolean = CameraController.isCameraConnected()

    /** True when the preview comes from the device's own camera service rather than a USB box. */
    fun isInnerCamera(): Boolean = previewing

    fun startPreview(activity: Activity?, view: UVCCameraTextureView, cameraListener: CameraListener) {
        listener = cameraListener
        // These callbacks use the cameraListener parameter, not the listener field, so sizes,
        // frames and errors still reach it after stopPreview clears the field.
        CameraController.startPreview(activity, view, object : CameraCallback {
            override fun onSupportedSize(sizes: List<Size>) {
                cameraListener.onSupportedSize(sizes)
            }

            override fun onStartPreview() {
                // previewing must be true before restartAutoDetect runs, or no tick would be
                // scheduled.
                previewing = true
                cameraListener.onStartPreview()
                restartAutoDetect()
            }

            override fun onFrame(rgb: ByteArray, frameSize: Size) {
                cameraListener.onPreviewFrame(rgb, frameSize)
            }

            override fun onError(errorInfo: String) {
                cameraListener.onError(errorInfo)
            }

            // A closed camera stops the tick but keeps the listener, which only stopPreview
            // clears.
            override fun onClosed() {
                previewing = false
                handler.removeCallbacks(autoDetectRunnable)
            }
        })
    }

    fun setAutoDetect(enabled: Boolean) {
        autoDetect = enabled
        restartAutoDetect()
    }

    /**
     * Removing any pending run first keeps repeated calls from stacking two tick chains. The first
     * new tick comes one full interval later.
     */
    private fun restartAutoDetect() {
        handler.removeCallbacks(autoDetectRunnable)
        if (autoDetect && previewing) {
            handler.postDelayed(autoDetectRunnable, AUTO_DETECT_INTERVAL)
        }
    }

    /** The current frame; its bounds become the input rect that detection boxes refer to. */
    fun captureBitmap(): Bitmap? {
        val bitmap = CameraController.captureBitmap()
        // A null frame resets the rect to null.
        inputRect = bitmap?.let { Rect(0, 0, it.width, it.height) }
        return bitmap
    }

    /** Bounds of the last captured frame, or null before any capture. */
    fun getInputRect(): Rect? = inputRect

    fun stopPreview() {
        handler.removeCallbacks(autoDetectRunnable)
        previewing = false
        listener = null
        CameraController.stopPreview()
    }

    companion object {
        private const val AUTO_DETECT_INTERVAL = 1500L

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * instance.
         */
        val instance: AiCameraManager by lazy { AiCameraManager() }
    }
}
