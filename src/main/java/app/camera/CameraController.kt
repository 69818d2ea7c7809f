/*
 * Opens the device's first camera into the surface of a UVC texture view and hands out the view's
 * current frame as a bitmap. startPreview stops any earlier preview and sets the opening flag. It
 * then opens the camera at once when the surface already exists, or later from the surface
 * listener. open clears the flag in every outcome. The camera and view are shared state, and
 * stopPreview and open are synchronized on the object. After release, captureBitmap returns null
 * until a preview starts again.
 */
package app.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Size
import android.view.TextureView
import camera.CameraCallback
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import com.serenegiant.usb.widget.UVCCameraTextureView

/** The detection camera: previews into a texture view and hands out the current frame. */
@Suppress("DEPRECATION")
object CameraController {

    /**
     * Returns the object itself, for callers that expect an instance getter.
     */
    val instance: CameraController
        get() = this

    private var camera: Camera? = null
    private var textureView: UVCCameraTextureView? = null

    @Volatile
    private var opening = false

    /**
     * True from startPreview until open finishes or the preview is stopped; if the surface never
     * becomes available it stays true.
     */
    fun isBusy(): Boolean = opening

    fun isCameraConnected(): Boolean = Camera.getNumberOfCameras() > 0

    /**
     * Starts a preview whose callback ignores every event, so a missing camera is not reported to
     * the caller.
     */
    fun attach(activity: Activity?, view: UVCCameraTextureView) {
        startPreview(activity, view, object : CameraCallback {
            override fun onSupportedSize(sizes: List<Size>) {}

            override fun onStartPreview() {}

            override fun onFrame(rgb: ByteArray, frameSize: Size) {}

            override fun onError(errorInfo: String) {}

            override fun onClosed() {}
        })
    }

    fun startPreview(activity: Activity?, view: UVCCameraTextureView, callback: CameraCallback) {
        // A missing or finishing activity starts nothing and leaves any running preview as it is.
        if (activity == null || activity.isFinishing) {
            return
        }
        // Releases a camera held by an earlier preview before another one is opened.
        stopPreview()
        opening = true
        textureView = view
        view.onResume()
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                open(activity, surface, callback)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning true lets the texture view release the surface itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                stopPreview()
                callback.onClosed()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        // When the surface already exists, the listener's available callback is not expected, so
        // open is called here directly.
        val surface = view.surfaceTexture
        if (view.isAvailable && surface != null) {
            open(activity, surface, callback)
        }
    }

    @Synchronized
    private fun open(activity: Activity, surface: SurfaceTexture, callback: CameraCallback) {
        try {
            if (!isCameraConnected()) {
                callback.onError(activity.getString(R.string.connect_camera_first))
                return
            }
            val opened = Camera.open(0)
            camera = opened
            callback.onSupportedSize(opened.parameters.supportedPreviewSizes.map { Size(it.width, it.height) })
            opened.setPreviewTexture(surface)
            opened.startPreview()
            callback.onStartPreview()
        } catch (e: Exception) {
            releaseCamera()
            callback.onError(activity.getString(R.string.connect_camera_first))
        } finally {
            opening = false
        }
    }

    /** The frame now shown in the preview, or null when no preview is running. */
    fun captureBitmap(): Bitmap? {
        val view = textureView ?: return null
        // Needs an open camera and a view that still has its surface; view.bitmap gives a copy of
        // the frame now shown.
        if (camera == null || !view.hasSurface()) {
            return null
        }
        return view.bitmap
    }

    @Synchronized
    fun stopPreview() {
        releaseCamera()
        opening = false
    }

    /** Stops the preview and lets go of the view it was shown in. */
    fun release() {
        stopPreview()
        textureView?.surfaceTextureListener = null
        textureView = null
    }

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
