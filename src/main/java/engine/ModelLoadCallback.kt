package engine

import ai.recognizer.ModelHelper

/**
 * Outcome of loading a recognition model: the model's files are missing or outdated and must be
 * downloaded first (onModelUpdate), the engine failed to start (error), or it is ready (success).
 */
interface ModelLoadCallback {
    fun onModelUpdate(model: ModelHelper)

    fun error(msg: String?)

    fun success()
}
