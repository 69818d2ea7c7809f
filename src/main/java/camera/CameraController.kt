package camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Size
import android.view.TextureView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import com.serenegiant.usb.widget.UVCCameraTextureView

/** The detection camera: previews into a texture view and hands out the current frame. */
@Suppress("DEPRECATION")
object CameraController {

    private var camera: Camera? = null
    private var textureView: UVCCameraTextureView? = null

    @Volatile
    private var opening = false

    fun isBusy(): Boolean = opening

    fun startPreview(activity: Activity?, view: UVCCameraTextureView, callback: CameraCallback) {
        if (activity == null || activity.isFinishing) {
            return
        }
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

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                stopPreview()
                callback.onClosed()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        val surface = view.surfaceTexture
        if (view.isAvailable && surface != null) {
            open(activity, surface, callback)
        }
    }

    @Synchronized
    private fun open(activity: Activity, surface: SurfaceTexture, callback: CameraCallback) {
        try {
            if (Camera.getNumberOfCameras() == 0) {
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
    fun getPreviewBitmap(): Bitmap? {
        val view = textureView ?: return null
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

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
