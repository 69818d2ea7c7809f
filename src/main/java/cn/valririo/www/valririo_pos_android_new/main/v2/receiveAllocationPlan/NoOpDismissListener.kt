/*
 * A shared listener for NumberKeypadDialog that does nothing when the dialog is dismissed.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan

import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog

//内部对象为 NumberKeypadDialog 的 DismissListener 提供一个不做任何操作的监听器
internal object NoOpDismissListener : NumberKeypadDialog.DismissListener {
    override fun onDismiss() {
        // 不执行任何操作
    }
}
