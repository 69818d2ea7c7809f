/*
 * Hands the model to the shared task executor, which runs FaceModelUnzipTask and reports to the
 * listener.
 */
package face.download

import callback.CommonApiListener
import com.pospalface.bean.model.FaceModel
import task.TaskExecutor

object FaceModelUpdater {

    fun downloadModel(model: FaceModel, commonApiListener: CommonApiListener) {
        TaskExecutor.getInstance().execute(FaceModelUnzipTask(model, commonApiListener))
    }
}
