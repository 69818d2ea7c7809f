package camera

import android.util.Size

/** Events of the AI camera preview, including the periodic auto-detect tick. */
interface CameraListener {
    fun onError(msg: String)

    fun onSupportedSize(sizes: List<Size>)

    fun onStartPreview()

    fun onPreviewFrame(data: ByteArray, previewSize: Size)

    fun onAutoDetect()
}
