package cn.valririo.www.http.faceDetect

/** Progress and outcome of a face library sync. */
interface QueryFaceApiListener {
    fun success()

    fun error(msg: String)

    fun onProgress(progress: Int)
}
