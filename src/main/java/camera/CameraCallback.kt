package camera

import android.util.Size

/** Events of a camera preview started by CameraController. */
interface CameraCallback {
    fun onSupportedSize(sizes: List<Size>)

    fun onStartPreview()

    fun onFrame(rgb: ByteArray, frameSize: Size)

    fun onError(errorInfo: String)

    fun onClosed()
}
