package cn.valririo.www.http.faceDetect

/** Progress (0..100) and outcome of a face model download and install. */
interface MoodelUpdateCallback {
    fun updateProgress(progress: Int)

    fun failure(msg: String)

    fun success()
}
