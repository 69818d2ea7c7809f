package recognition

import ai.AiModelManager
import ai.recognizer.ModelHelper
import aimodel.AiModelInfo
import aimodel.AiModelParams
import aimodel.RecognizeCallback
import android.content.Context
import app.config.AppConfig
import com.pospalai.AIRecognizer
import com.pospalai.bean.request.BaseAiRequest
import engine.ModelLoadCallback
import model.SyncModel
import java.io.File

/** Holds the on-device recognizer once the AI engine has been set up; null until then. */
object PendingOrderManager {
    var recognizer: AIRecognizer? = null

    /** Learned-data sync state of the loaded model: set for a synced model, null otherwise. */
    var dataSync: DataSyncState? = null

    /** The model the engine was last loaded with; null for the default engine. */
    var currentModel: ModelHelper? = null

    /** The engine that learns fresh-food pictures picked by the cashier. */
    val freshEngine: AIRecognizer by lazy { AIRecognizer() }

    /** The engine that learns flower pictures picked by the cashier. */
    val flowersEngine: AIRecognizer by lazy { AIRecognizer() }

    /**
     * Starts the engine on the model's files. Missing files, or (with checkUpdate) a model whose
     * version differs from the one the server announced, go to onModelUpdate so the model is
     * downloaded first. A synced model starts with its learned data still to be fetched.
     */
    fun loadModel(context: Context, model: ModelHelper, checkUpdate: Boolean, callback: ModelLoadCallback) {
        val files = File(model.rootPath).listFiles()
        val outdated = checkUpdate && AppConfig.modelVersion != null && AppConfig.modelVersion != model.version
        if (files == null || files.isEmpty() || outdated) {
            callback.onModelUpdate(model)
            return
        }
        val engine = AIRecognizer()
        recognizer = engine
        currentModel = model
        dataSync = if (model is SyncModel) DataSyncState().apply { isSyncRequired = true } else null
        AiModelManager.modelParams = AiModelParams(AiModelInfo(AppConfig.bakeAiModelType, engine.categories))
        callback.success()
    }

    /** Starts the engine without a model of the shop's own. */
    fun initDefaultEngine() {
        recognizer = AIRecognizer()
        currentModel = null
        dataSync = null
    }

    /** Recognizes the request's picture; without a started engine it reports an error. */
    fun recognize(request: BaseAiRequest, callback: RecognizeCallback) {
        val engine = recognizer
        if (engine == null) {
            callback.error("AI引擎未启动")
            return
        }
        val response = engine.recognize(request)
        if (response == null) {
            callback.error("识别失败")
        } else {
            callback.onSuccess(response)
        }
    }
}
