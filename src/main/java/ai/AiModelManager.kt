package ai

import aimodel.AiModelInfo
import aimodel.AiModelParams

/** Holds the parameters of the AI model once one is loaded; null until then. */
object AiModelManager {
    var modelParams: AiModelParams? = null

    /** The loaded model's info, or null before one is loaded. */
    fun getModelInfo(): AiModelInfo? = modelParams?.modelInfo
}
