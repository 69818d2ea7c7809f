package ai

import aimodel.AiModelParams

/** Holds the parameters of the AI model once one is loaded; null until then. */
object AiModelManager {
    var modelParams: AiModelParams? = null
}
