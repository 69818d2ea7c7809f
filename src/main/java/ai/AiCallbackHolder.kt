package ai

import aimodel.RecognizeCallback

/** The callback the AI screen on top wants recognition results on; null when none is waiting. */
object AiCallbackHolder {
    private var current: RecognizeCallback? = null

    @JvmStatic
    fun setCallback(callback: RecognizeCallback?) {
        current = callback
    }
}
