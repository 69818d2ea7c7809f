package download

/** Told whether a model download brought a new file (true) or not (false). */
interface DownloadCallback {
    fun onResult(downloaded: Boolean)
}
