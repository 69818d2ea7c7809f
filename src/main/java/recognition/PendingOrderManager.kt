package recognition

import com.pospalai.AIRecognizer

/** Holds the on-device recognizer once the AI engine has been set up; null until then. */
object PendingOrderManager {
    var recognizer: AIRecognizer? = null
}
