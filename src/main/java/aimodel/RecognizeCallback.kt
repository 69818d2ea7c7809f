package aimodel

import com.pospalai.bean.response.BaseAiResponse

/** Outcome of one AI recognition: the engine's response, or an error message. */
interface RecognizeCallback {
    fun onSuccess(baseAiResponse: BaseAiResponse)

    fun error(msg: String?)
}
