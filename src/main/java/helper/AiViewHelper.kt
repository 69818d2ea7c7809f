package helper

import ai.recognizer.ModelHelper
import aisync.AiSyncService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import model.SyncModel
import request.ResultCallback

/** View-side helpers of the AI screens: capturing a view's picture and the model and sync dialogs. */
object AiViewHelper {

    /** Draws the view as it is laid out into a new bitmap of its size. */
    @JvmStatic
    fun captureBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Tells that the model's files must be fetched before recognition can start. The files come
     * from the recognition vendor, which this device cannot reach, so the callback gets an error.
     * With force the dialog cannot be cancelled.
     */
    @JvmStatic
    fun showModelDialog(activity: BaseActivity?, model: ModelHelper, force: Boolean, callback: ResultCallback?) {
        val message = "识别模型未下载或需要更新，请联系服务商下载模型：" + model.rootPath
        if (activity != null) {
            val dialog = WarningDialogFragment.newInstance(message)
            dialog.setHideCancel(force)
            dialog.show(activity)
        }
        callback?.error(message)
    }

    /**
     * Asks before the synced model's learned data is fetched again, because learning commands are
     * still waiting; confirming starts the sync.
     */
    @JvmStatic
    fun showSyncDialog(activity: BaseActivity, model: SyncModel) {
        val dialog = WarningDialogFragment.newInstance("还有未完成的学习任务，是否立即同步识别数据？")
        dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
            override fun onConfirm(data: Intent?) {
                AiSyncService.resetStudyList(model)
            }

            override fun onDismiss() {
            }

            override fun onCancel() {
            }
        })
        dialog.show(activity)
    }
}
